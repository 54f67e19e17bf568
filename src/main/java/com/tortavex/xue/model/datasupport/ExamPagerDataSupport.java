/*
 * Wraps the exam-sheet network calls: loading or creating a sheet, submitting answers, collecting
 * and uncollecting, deleting wrong-answer entries, comments, error reports and pause/resume. Every
 * call goes through TOkHttpClientManager and hands its result to one of three callback kinds
 * registered by setDataCallBack. The instance also keeps state for the exam screens: the last
 * loaded SheetBean, a timer count, a result map, answer-card entries, an explanation flag and the
 * current page and sub-page indexes. Every request carries TAG, so cancleRequest drops them
 * together. Many handlers call mExamPagerDataCallBack without a null check, so an
 * ExamPagerDataCallBack must be registered before those requests.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.SheetBean;
import com.tortavex.xue.model.bean.SheetResponseBean;
import com.tortavex.xue.model.bean.VideoCommunityBean;
import com.tortavex.xue.model.dataaction.AnswerCardDataAction;
import com.tortavex.xue.model.dataaction.DivideExamDataAction;
import com.tortavex.xue.model.dataaction.ExamPagerDataAction;
import com.tortavex.xue.model.dataaction.NormalExamDataAction;
import com.tortavex.xue.model.datacallback.AnswerCardDataCallBack;
import com.tortavex.xue.model.datacallback.BaseDataCallBack;
import com.tortavex.xue.model.datacallback.ExamPagerDataCallBack;
import com.tortavex.xue.model.datacallback.NormalExamDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExamPagerDataSupport extends BaseDataSupport implements ExamPagerDataAction, NormalExamDataAction, DivideExamDataAction, AnswerCardDataAction {
    /**
     * Static and shared by every instance, so cancelling by this tag affects requests from all
     * instances of this class.
     */
    public static final String TAG = ExamPagerDataSupport.class.getSimpleName();

    /**
     * Receives sheet load/create, collect, uncollect, delete, error-report and pause results, plus
     * commit results when fromType is 0.
     */
    private ExamPagerDataCallBack mExamPagerDataCallBack;

    /**
     * Keys are question ids as decimal strings; requestComment and writeComment look up
     * String.valueOf(id), so qid 57 must be registered as "57". Registering the same key again
     * replaces the earlier callback.
     */
    private HashMap<String,NormalExamDataCallBack> mNormalExamDataCallBackArrayList = new HashMap<String,NormalExamDataCallBack>(); // key qid

    /**
     * Receives commit results only when commitResult is called with a non-zero fromType.
     */
    private AnswerCardDataCallBack mAnswerCardDataCallBack;

    /**
     * Null until a sheet request succeeds or setSheetBean is called.
     */
    private SheetBean mSheetBean;

    private long mTimerCount;

    /**
     * Never read or written by this class itself; callers fill and read it through getResultMap.
     */
    private Map<Integer,ArrayList<Integer>> mResultMap = new HashMap<Integer, ArrayList<Integer>>();

    /**
     * Handed out by reference through getAnswerCardNumBeans; this class never modifies it.
     */
    ArrayList<AnswerCardNumBean> mAnswerCardNumBeans = new ArrayList<AnswerCardNumBean>();

    private boolean isShowExplain = false; // 是否显示解析

    private int mCurrentSelectIndex; // 当前页的position
    private int mCurrentSelectSubIndex;

    /**
     * The instanceof checks run in order, so an object implementing several callback interfaces is
     * stored only in the first matching slot. The key is used only for NormalExamDataCallBack. Any
     * other type is ignored.
     */
    public void setDataCallBack(BaseDataCallBack dataCallBack, String key) {
        if (dataCallBack instanceof ExamPagerDataCallBack){
            mExamPagerDataCallBack = (ExamPagerDataCallBack) dataCallBack;
        }else if (dataCallBack instanceof NormalExamDataCallBack){
            mNormalExamDataCallBackArrayList.put(key, (NormalExamDataCallBack)dataCallBack);
        }else if (dataCallBack instanceof AnswerCardDataCallBack){
            mAnswerCardDataCallBack = (AnswerCardDataCallBack)dataCallBack;
        }
    }

    /**
     * Always sends id. Type, sid and any positive bid/cid/nid are added only when fromType is 2 or
     * 3. Example: fromType 2, bid 0, cid 5, nid 0, sid 9 sends id, type=2, cid=5 and sid=9. Any
     * other fromType sends only id, plus doagain=1 when isComeback is true.
     */
    @Override
    public void requestData(int qid, int fromType, int bid, int cid, int nid, int sid, boolean isComeback) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("id", String.valueOf(qid));
        if (fromType == 3 || fromType == 2){
            params.put("type", String.valueOf(fromType));
            if (bid > 0){
                params.put("bid", String.valueOf(bid));
            }
            if (cid > 0){
                params.put("cid", String.valueOf(cid));
            }
            if (nid > 0){
                params.put("nid", String.valueOf(nid));
            }
            params.put("sid", String.valueOf(sid));
        }
        if (isComeback){
            params.put("doagain", "1");
        }

        TOkHttpClientManager.getAsync(new UrlConstant().SHEET_QUESTION_LIST, new TOkHttpClientManager.ResultCallback<SheetResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mExamPagerDataCallBack.netError();
            }

            @Override
            public void onResponse(SheetResponseBean inSheetResponseBean) {
                // The sheet is stored before the callback runs, so the receiver can read it
                // through getSheetBean. A null body keeps the old sheet, but null is still
                // forwarded.
                if (inSheetResponseBean != null){
                    mSheetBean = inSheetResponseBean.res;
                }
                mExamPagerDataCallBack.setResponse(inSheetResponseBean);
            }
        }, TAG, params);
    }

    /**
     * Unlike requestData, this sends all six ids unconditionally, zeros included.
     */
    @Override
    public void requestCreateSheetData(int stype, int qtype, int sid, int bid, int cid, int nid) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("stype", String.valueOf(stype));
        params.put("qtype", String.valueOf(qtype));
        params.put("sid", String.valueOf(sid));
        params.put("bid", String.valueOf(bid));
        params.put("cid", String.valueOf(cid));
        params.put("nid", String.valueOf(nid));
        TOkHttpClientManager.getAsync(new UrlConstant().CREATE_SHEET, new TOkHttpClientManager.ResultCallback<SheetResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mExamPagerDataCallBack.netError();
            }

            @Override
            public void onResponse(SheetResponseBean inSheetResponseBean) {
                // As in requestData, a null body leaves the previous sheet in place but is still passed on.
                if (inSheetResponseBean != null){
                    mSheetBean = inSheetResponseBean.res;
                }
                mExamPagerDataCallBack.setResponse(inSheetResponseBean);
            }
        }, TAG, params);
    }

    /**
     * Answers are posted as the given string, with nowNum as ptime. fromType 0 routes the outcome
     * to the exam pager callback; any other value routes it to the answer-card callback. If the
     * chosen callback is not registered, the outcome is dropped.
     */
    @Override
    public void commitResult(int sheetId, int sid, long nowNum, String result, final int fromType) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("id", String.valueOf(sheetId));
        params.put("sid", String.valueOf(sid));
        params.put("answers", result);
        params.put("ptime", nowNum+"");

        TOkHttpClientManager.postAsync(new UrlConstant().COMMIT_SHEET, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (fromType == 0){
                    if (mExamPagerDataCallBack != null)
                        mExamPagerDataCallBack.netError();
                }else {
                    if (mAnswerCardDataCallBack != null)
                        mAnswerCardDataCallBack.netError();
                }

            }

            @Override
            public void onResponse(BaseResponseBean response) {
                if (fromType == 0){
                    if (mExamPagerDataCallBack != null)
                        mExamPagerDataCallBack.setCommitResponse(response);
                }else {
                    if (mAnswerCardDataCallBack != null)
                        mAnswerCardDataCallBack.setCommitResponse(response);
                }
            }
        }, TAG, params);
    }

    /**
     * The qid is posted as fid with type 1. It is captured so the response handler can tell the
     * callback which question changed.
     */
    @Override
    public void decollectSheet(final int qid, int sid) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("fid", String.valueOf(qid));
        params.put("type", "1");
        params.put("sid", String.valueOf(sid));
        TOkHttpClientManager.postAsync(new UrlConstant().DECOLLECT_SHEET, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mExamPagerDataCallBack.netError();
            }

            @Override
            public void onResponse(BaseResponseBean response) {
                mExamPagerDataCallBack.setDeCollectResponse(response, qid);
            }
        }, TAG, params);
    }

    /**
     * The qid is posted as fid. Success and failure both go to the exam pager callback, which is
     * not told the qid.
     */
    @Override
    public void deleteWrongSheet(int qid, int sid) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("fid", String.valueOf(qid));
        params.put("sid", String.valueOf(sid));
        TOkHttpClientManager.postAsync(new UrlConstant().DELETE_WRONG_SHEET, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mExamPagerDataCallBack.netError();
            }

            @Override
            public void onResponse(BaseResponseBean response) {
                mExamPagerDataCallBack.setDeleteWrongResponse(response);
            }
        }, TAG, params);
    }

    /**
     * Same fields as decollectSheet plus sheetid; the qid is passed back with the response.
     */
    @Override
    public void collectSheet(final int qid, int sid, int sheetId) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("fid", String.valueOf(qid));
        params.put("type", "1");
        params.put("sid", String.valueOf(sid));
        params.put("sheetid", String.valueOf(sheetId));
        TOkHttpClientManager.postAsync(new UrlConstant().COLLECT_SHEET, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mExamPagerDataCallBack.netError();
            }

            @Override
            public void onResponse(BaseResponseBean response) {
                mExamPagerDataCallBack.setCollectResponse(response, qid);
            }
        }, TAG, params);
    }

    /**
     * Asks for 4 comments of ftype 6 on this question. The result goes to the callback registered
     * under the qid, and is silently dropped if none is registered.
     */
    @Override
    public void requestComment(final int qid) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("fid", String.valueOf(qid));
        params.put("ftype", String.valueOf(6));
        params.put("psize", "4"); // 每页数量
        TOkHttpClientManager.getAsync(new UrlConstant().COURSE_COMMENT_LIST, new TOkHttpClientManager.ResultCallback<VideoCommunityBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mNormalExamDataCallBackArrayList.get(String.valueOf(qid)) != null)
                    mNormalExamDataCallBackArrayList.get(String.valueOf(qid)).netError();
            }

            @Override
            public void onResponse(VideoCommunityBean response) {
                if (mNormalExamDataCallBackArrayList.get(String.valueOf(qid)) != null)
                    mNormalExamDataCallBackArrayList.get(String.valueOf(qid)).setCommentResponse(response);
            }
        }, TAG, params);
    }

    /**
     * fid doubles as the callback-map key, so it must be the question id used at registration.
     */
    @Override
    public void writeComment(final int fid, String content) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("fid", String.valueOf(fid));
        params.put("ftype", String.valueOf(6));
        params.put("content", content);
        TOkHttpClientManager.postAsync(new UrlConstant().COURSE_COMMENT_ADD, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mNormalExamDataCallBackArrayList.get(String.valueOf(fid)) != null)
                    mNormalExamDataCallBackArrayList.get(String.valueOf(fid)).netError();
            }

            @Override
            public void onResponse(BaseResponseBean response) {
                if (mNormalExamDataCallBackArrayList.get(String.valueOf(fid)) != null)
                    mNormalExamDataCallBackArrayList.get(String.valueOf(fid)).setWriteCommentResponse(response);
            }
        }, TAG, params);
    }

    /**
     * Posts the same fid/ftype/content fields as writeComment, but to the error-report endpoint,
     * and reports to the exam pager callback.
     */
    @Override
    public void commitWrongInfo(int qid, String content) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("fid", String.valueOf(qid));
        params.put("ftype", String.valueOf(6));
        params.put("content", content);
        TOkHttpClientManager.postAsync(new UrlConstant().COURSE_DEBUG_ADD, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mExamPagerDataCallBack.netError();
            }

            @Override
            public void onResponse(BaseResponseBean response) {
                mExamPagerDataCallBack.setCommitWrongResponse(response);
            }
        }, TAG, params);
    }

    /**
     * Type 1 selects the pause endpoint and type 2 the resume endpoint.
     */
    @Override
    public void pauseAndResume(final int qid, final int type) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("id", String.valueOf(qid));
        String url = "";
        if (type == 1){
            url = new UrlConstant().SHEET_PAUSE;
        }else if (type == 2) {
            url = new UrlConstant().SHEET_RESUME;
        }
        TOkHttpClientManager.postAsync(url, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
            // Failures are not reported for either pause or resume.
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(BaseResponseBean response) {
                // Only pause responses reach the callback, together with the qid; resume responses
                // are discarded.
                if (type == 1)
                    mExamPagerDataCallBack.setPauseResponse(response,qid);
            }
        }, TAG, params);
    }

    /**
     * Cancels every pending request this class issued, since all of them carry TAG.
     */
    @Override
    public void cancleRequest() {
        TOkHttpClientManager.cancelTag(TAG);
    }

    //--------------------------------- get and set ---------------------------------
    public SheetBean getSheetBean() {
        return mSheetBean;
    }

    /**
     * Overwritten again by the next successful sheet load or create.
     */
    public void setSheetBean(SheetBean sheetBean) {
        mSheetBean = sheetBean;
    }

    public void setTimerCount(long timerCount) {
        mTimerCount = timerCount;
    }

    public long getTimerCount() {
        return mTimerCount;
    }

    /**
     * No setup is needed; the fields are initialised at declaration.
     */
    @Override
    public void init() {
    }

    /**
     * Returns the live map, so changes made by callers are seen by every holder of this instance.
     */
    public Map<Integer, ArrayList<Integer>> getResultMap() {
        return mResultMap;
    }

    public ArrayList<AnswerCardNumBean> getAnswerCardNumBeans() {
        return mAnswerCardNumBeans;
    }

    public boolean isShowExplain() {
        return isShowExplain;
    }

    public void setIsShowExplain(boolean isShowExplain) {
        this.isShowExplain = isShowExplain;
    }

    public int getCurrentSelectIndex() {
        return mCurrentSelectIndex;
    }

    /**
     * Stores the page position only; nothing here checks that it is within the sheet's range.
     */
    public void setCurrentSelectIndex(int currentSelectIndex) {
        mCurrentSelectIndex = currentSelectIndex;
    }

    public int getCurrentSelectSubIndex() {
        return mCurrentSelectSubIndex;
    }

    public void setCurrentSelectSubIndex(int currentSelectSubIndex) {
        mCurrentSelectSubIndex = currentSelectSubIndex;
    }
}
