/*
 * Keeps question-and-answer list state for two parallel views, the all-questions hall and the
 * user's own questions, and fetches their pages from the ask-list endpoint. Each public method
 * takes a type, flag or param string: "0" selects the hall side and any other value selects the
 * "my" side. List callbacks are registered per sid through setDataCallBack, and requestData later
 * looks them up by the decimal string of its sid, so registration must come before the reply
 * arrives or the result is dropped. Cached pages sit in two maps from sid to a growing list,
 * filled by putData and read back by getData.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.QuestionItemBean;
import com.tortavex.xue.model.bean.QuestionListResponseBean;
import com.tortavex.xue.model.dataaction.MyQADataAction;
import com.tortavex.xue.model.datacallback.BaseDataCallBack;
import com.tortavex.xue.model.datacallback.QuestionListDataCallBack;
import com.tortavex.xue.model.datacallback.QuestionSubDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuestionDataSupport extends BaseDataSupport implements MyQADataAction {

    /**
     * Tag
     */
    private final String TAG = QuestionDataSupport.class.getSimpleName();

    /**
     * 所有已提问回调接口列表
     */
    private HashMap<String, QuestionListDataCallBack> mQAHallCallBackList = new HashMap<String, QuestionListDataCallBack>();

    /**
     * 我的已提问回调接口列表
     */
    private HashMap<String, QuestionListDataCallBack> mQAMyCallBackList = new HashMap<String, QuestionListDataCallBack>();

    /**
     * 有关课程回调接口
     */
    private QuestionSubDataCallBack mQuestionSubDataCallBack;

    /**
     * 我的提问课程回调接口
     */
    private QuestionSubDataCallBack mMyQuestionSubDataCallBack;

    /**
     * 所有问答列表集合
     */
    private Map<Integer, ArrayList<QuestionItemBean>> mListMap = new HashMap<>();

    /**
     * 我的问答列表集合
     */
    private Map<Integer, ArrayList<QuestionItemBean>> mMyListMap = new HashMap<>();

    /**
     * 提问课程集合
     */
    private ArrayList<QuestionListResponseBean.SubjectBean> mSubjectBeans = new ArrayList<QuestionListResponseBean.SubjectBean>();

    /**
     * 跳转提问的 Url
     */
    private String mUrl = "";

    /**
     * 提问课程集合， 我
     */
    private ArrayList<QuestionListResponseBean.SubjectBean> mMySubjectBean = new ArrayList<QuestionListResponseBean.SubjectBean>();

    /**
     * 购买的课程
     */
    private ArrayList<QuestionListResponseBean.SubjectBean> mBuyedSubjectBean = new ArrayList<QuestionListResponseBean.SubjectBean>();

    /**
     * Nothing to set up here, since every field is initialized where it is declared.
     */
    @Override
    public void init() {
    }

    /**
     * 设置对应的列表回调接口
     *
     * @param callBack 回调接口
     * @param s        sid
     * @param type     type
     */
    public void setDataCallBack(BaseDataCallBack callBack, String s, String type) {
        // Subject callbacks are single slots, so a second registration for the same side replaces
        // the first; s is not used in this branch.
        if (callBack instanceof QuestionSubDataCallBack) {
            if (type.equals("0")) {
                mQuestionSubDataCallBack = (QuestionSubDataCallBack) callBack;
            } else {
                mMyQuestionSubDataCallBack = (QuestionSubDataCallBack) callBack;
            }
        } else if (callBack instanceof QuestionListDataCallBack) {
            // List callbacks are keyed by s, which must equal String.valueOf(sId) as used later by
            // requestData; a repeated key replaces the earlier callback, and a callback of any
            // other type is ignored.
            if (type.equals("0")) {
                mQAHallCallBackList.put(s, (QuestionListDataCallBack) callBack);
            } else {
                mQAMyCallBackList.put(s, (QuestionListDataCallBack) callBack);
            }
        }
    }

    /**
     * 提问列表数据存贮
     *
     * @param id id
     * @param lst     数据
     */
    public void putData(int id, ArrayList<QuestionItemBean> lst, String type) {
        if (type.equals("0")) {
            // The first page for an id is stored as the caller's own list object, and later pages
            // are appended to it, so that object grows. Example: putData(5, [a, b], "0") then
            // putData(5, [c], "0") leaves mListMap[5] as the first list, now [a, b, c].
            if (mListMap.get(id) == null) {
                mListMap.put(id, lst);
            } else {
                mListMap.get(id).addAll(lst);
            }
        } else {
            // Same store-then-append rule as the hall side.
            if (mMyListMap.get(id) == null) {
                mMyListMap.put(id, lst);
            } else {
                mMyListMap.get(id).addAll(lst);
            }
        }
    }

    /**
     * 提问列表数据获取
     *
     * @param id id
     * @return 数据
     */
    public ArrayList<QuestionItemBean> getData(int id, String type) {
        // Returns the stored list itself, not a copy, so edits by the caller show up in the cache;
        // null means nothing has been stored for that id on that side.
        if (type.equals("0")) {
            if (null == mListMap || null == mListMap.get(id)) {
                return null;
            }
            return mListMap.get(id);
        } else {
            if (null == mMyListMap || null == mMyListMap.get(id)) {
                return null;
            }
            return mMyListMap.get(id);
        }
    }

    /**
     * 提问列表数据清空
     *
     * @param sId sId
     */
    public void clearData(int sId, String type) {
        if (type.equals("0")) {
            if (null == mListMap || null == mListMap.get(sId)) {
                return;
            }
            // Empties the list but keeps its key, so the next putData for this sId appends to this
            // same, now empty, list instead of storing a new one.
            mListMap.get(sId).clear();
        } else {
            if (null == mMyListMap || null == mMyListMap.get(sId)) {
                return;
            }
            mMyListMap.get(sId).clear();
        }
    }

    /**
     * Fetches one page for sId starting at skip. type is sent to the server as "my", while flag
     * alone chooses which callback map receives the reply; isClear and sId are only passed through
     * to setResponse.
     */
    @Override
    public void requestData(final String type, final int sId, int skip, final boolean isClear, final String flag) {
        // Example: sId 12, skip 20, type "1" sends sid=12, skip=20 and my=1.
        Map map = new HashMap();
        map.put("sid", String.valueOf(sId));
        map.put("skip", String.valueOf(skip));
        map.put("my", type);
        TOkHttpClientManager.getAsync(new UrlConstant().ASK_LIST, new TOkHttpClientManager.ResultCallback<QuestionListResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (flag.equals("0")) {
                    // The lookup uses String.valueOf(sId), so sId 12 becomes key "12"; with no
                    // callback under that key the error is dropped.
                    if (null != mQAHallCallBackList.get(String.valueOf(sId))) {
                        mQAHallCallBackList.get(String.valueOf(sId)).netError();
                    }
                } else {
                    if (null != mQAMyCallBackList.get(String.valueOf(sId))) {
                        mQAMyCallBackList.get(String.valueOf(sId)).netError();
                    }
                }
            }

            @Override
            public void onResponse(QuestionListResponseBean response) {
                // Same flag split as onError; a reply for an sid with no registered callback is
                // discarded.
                if (flag.equals("0")) {
                    // 所有的等于
                    if (null != mQAHallCallBackList.get(String.valueOf(sId))) {
                        mQAHallCallBackList.get(String.valueOf(sId)).setResponse(response, isClear, sId);
                    }
                } else {
                    // 我的等于
                    if (null != mQAMyCallBackList.get(String.valueOf(sId))) {
                        mQAMyCallBackList.get(String.valueOf(sId)).setResponse(response, isClear, sId);
                    }
                }
            }
        }, TAG, map);
    }

    /**
     * Fetches the ask-list with only the my parameter and feeds the subject callbacks rather than
     * the per-sid list callbacks; param picks the hall slot for "0" and the "my" slot otherwise.
     */
    @Override
    public void requestData(String type, final String param) {
        Map map = new HashMap();
        map.put("my", type);
        TOkHttpClientManager.getAsync(new UrlConstant().ASK_LIST, new TOkHttpClientManager.ResultCallback<QuestionListResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (param.equals("0")) {
                    mQuestionSubDataCallBack.netError();
                } else {
                    mMyQuestionSubDataCallBack.netError();
                }
            }

            @Override
            public void onResponse(QuestionListResponseBean response) {
                if (param.equals("0")) {
                    // The second argument is always true for this request, on both sides.
                    mQuestionSubDataCallBack.setResponse(response, true);
                } else {
                    mMyQuestionSubDataCallBack.setResponse(response, true);
                }
            }
        }, TAG, map);
    }

    /**
     * 获得课程集合
     *
     * @return 课程集合
     */
    public ArrayList<QuestionListResponseBean.SubjectBean>  getSubjectBeans(String param) {
        // Returns the field itself, so edits by the caller change the cached subject list.
        if (param.equals("0")) {
            return mSubjectBeans;
        } else {
            return mMySubjectBean;
        }
    }

    /**
     * 设置课程集合
     *
     * @param mSubjectBeans 课程集合
     */
    public void setSubjectBeans(ArrayList<QuestionListResponseBean.SubjectBean> mSubjectBeans, String param) {
        // Replaces the reference for the chosen side with the list passed in, without copying it.
        if (param.equals("0")) {
            this.mSubjectBeans = mSubjectBeans;
        } else {
            this.mMySubjectBean  = mSubjectBeans;
        }
    }

    /**
     * 获得购买过的课程集合
     * @return 购买过的课程集合
     */
    public ArrayList<QuestionListResponseBean.SubjectBean> getBuyedSubjectBean() {
        // Purchased subjects have one list with no hall or "my" split.
        return mBuyedSubjectBean;
    }

    /**
     * 设置购买的课程
     * @param buyedSubjectBean 购买的课程集合
     */
    public void setBuyedSubjectBean(ArrayList<QuestionListResponseBean.SubjectBean> buyedSubjectBean) {
        this.mBuyedSubjectBean = buyedSubjectBean;
    }

    /**
     * 获取跳转提问的跳转 Url
     * @return Url
     */
    public String getUrl() {
        // Empty string until setUrl is called.
        return mUrl;
    }

    /**
     * 设置跳转提问的 Url
     * @param mUrl Url
     */
    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
