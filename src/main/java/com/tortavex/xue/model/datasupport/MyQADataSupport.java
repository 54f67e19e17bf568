/*
 * Fetches question lists over HTTP and keeps a per-subject cache of question items. Listeners
 * register through setDataCallBack: a single list callback, or any number of per-subject callbacks
 * keyed by name. The two-argument requestData routes results to the single callback. The
 * three-argument form looks up the per-subject callback under the subject id as a string, so such
 * a listener must register with exactly that string as its name. The request methods do not touch
 * the cache; callers fill it through putData, getData and clearData.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.MyQAResponseBean;
import com.tortavex.xue.model.bean.QAItemBean;
import com.tortavex.xue.model.dataaction.MyQAFragmentDataAction;
import com.tortavex.xue.model.datacallback.BaseDataCallBack;
import com.tortavex.xue.model.datacallback.MyQADataCallBack;
import com.tortavex.xue.model.datacallback.MyQAFragmentDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyQADataSupport extends BaseDataSupport implements MyQAFragmentDataAction {

    private final String TAG = MyQADataSupport.class.getSimpleName();
    MyQADataCallBack mMyQADataCallBack;
    /**
     * Keyed by callBackName; registering again under the same name replaces the earlier callback.
     */
    HashMap<String , MyQAFragmentDataCallBack> mMyQAFragmentCallBackList = new HashMap<>();
    private Map<Integer, ArrayList<QAItemBean>> mListMap = new HashMap<>();
    private ArrayList<MyQAResponseBean.SubjectBean> mSubjectBeans = new ArrayList<>();

    /**
     * Dispatches on the runtime type; a callback implementing neither interface is ignored, and
     * the name is used only for the per-subject kind.
     */
    public void setDataCallBack(BaseDataCallBack dataCallBack, String callBackName) {
        if(dataCallBack instanceof MyQADataCallBack){
            mMyQADataCallBack = (MyQADataCallBack) dataCallBack;
        }else if(dataCallBack instanceof MyQAFragmentDataCallBack){
            mMyQAFragmentCallBackList.put(callBackName , (MyQAFragmentDataCallBack) dataCallBack);
        }
    }

    @Override
    public void init() {
    }

    /**
     * The first list for a subject is stored by reference and later lists are appended to it. For
     * example, putting 20 items and then 20 more leaves one 40-item list, and that list is the
     * caller's original object.
     */
    public void putData(int sid , ArrayList<QAItemBean> list){
        if(mListMap.get(sid) == null){
            mListMap.put(sid , list);
        }else{
            mListMap.get(sid).addAll(list);
        }
    }

    /**
     * Returns the cached list itself, so callers that clear or change it change the cache; returns
     * null when the subject has no entry.
     */
    public  ArrayList<QAItemBean> getData(int sid){
        ArrayList<QAItemBean> list = null;
        if(mListMap != null && mListMap.get(sid) != null){
            list = mListMap.get(sid);
        }else{
            return null;
        }
        return list;
    }

    /**
     * Empties the list in place and keeps the map entry, so getData afterwards returns an empty
     * list rather than null.
     */
    public void clearData(int sid){
        if(mListMap.get(sid) != null){
            mListMap.get(sid).clear();
        }
    }

    @Override
    public void requestData(int type, int skip , final boolean isClear) {
        Map m = new HashMap();
        m.put("sid" , String.valueOf(type));
        m.put("skip" , String.valueOf(skip));
        final int sid = type;
        TOkHttpClientManager.post(new UrlConstant().ASK_LIST, new TOkHttpClientManager.ResponseCallback<MyQAResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if(mMyQAFragmentCallBackList.get(String.valueOf(sid)) != null){
                    mMyQAFragmentCallBackList.get(String.valueOf(sid)).netError();
                }
            }

            @Override
            public void onResponse(MyQAResponseBean response) {
                if(mMyQAFragmentCallBackList.get(String.valueOf(sid)) != null){
                    mMyQAFragmentCallBackList.get(String.valueOf(sid)).setResponse(response , isClear , sid);
                }
            }
        }, TAG, m);
    }

    @Override
    public void requestData(int skip, final boolean isClear) {
        Map m = new HashMap();
        m.put("skip" , String.valueOf(skip));
        TOkHttpClientManager.post(new UrlConstant().ASK_LIST, new TOkHttpClientManager.ResponseCallback<MyQAResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mMyQADataCallBack.netError();
            }

            @Override
            public void onResponse(MyQAResponseBean response) {
                mMyQADataCallBack.setResponse(response , isClear);
            }
        }, TAG, m);
    }

    public ArrayList<MyQAResponseBean.SubjectBean> getSubjectBeans() {
        return mSubjectBeans;
    }

    /**
     * Replaces the list reference rather than copying its entries.
     */
    public void setSubjectBeans(ArrayList<MyQAResponseBean.SubjectBean> mSubjectBeans) {
        this.mSubjectBeans = mSubjectBeans;
    }
}
