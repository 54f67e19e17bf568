/*
 * Requests one record from ASK_DETAIL by id and hands the parsed reply straight to the
 * MyQADetailDataCallBack. The class also holds an item list and an info object that other code
 * stores and reads through the accessors. The request path never writes those two fields, so they
 * hold only what callers set.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.MyQADetailBean;
import com.tortavex.xue.model.bean.MyQADetailResponseBean;
import com.tortavex.xue.model.dataaction.MyQADetailDataAction;
import com.tortavex.xue.model.datacallback.MyQADetailDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;

public class MyQADetailDataSupport extends BaseDataSupport implements MyQADetailDataAction {

    public static final String TAG = MyQADetailDataSupport.class.getSimpleName();

    private MyQADetailDataCallBack mMyQADetailDataCallBack;

    /**
     * Starts as an empty list, so getDatalist returns a non-null list until setDatalist stores
     * something else.
     */
    private ArrayList<MyQADetailBean.MyQADetailItem> mDatalist = new ArrayList<MyQADetailBean.MyQADetailItem>();

    /**
     * Null until setMyQADetailInfo is called.
     */
    private MyQADetailBean.MyQADetailInfo mMyQADetailInfo;

    public MyQADetailDataSupport(MyQADetailDataCallBack myQADetailDataCallBack){
        mMyQADetailDataCallBack = myQADetailDataCallBack;
    }

    @Override
    public void init() {

    }

    @Override
    public void requestData(int id, int page) {
        UrlConstant urlConstant = new UrlConstant();
        HashMap<String,String> map = new HashMap<String,String>();
        // The int id is turned into a String because the parameter map holds only strings.
        map.put("id",String.valueOf(id));
        TOkHttpClientManager.getAsync(urlConstant.ASK_DETAIL, new TOkHttpClientManager.ResultCallback<MyQADetailResponseBean>(){

            /**
             * 请求失败
             *
             * @param request
             * @param e
             */
            @Override
            public void onError(Request request, Exception e) {
                // There is no null check here, so the callback must be non-null before a request
                // is made.
                mMyQADetailDataCallBack.netError();
            }

            /**
             *
             * 请求成功时调用此回调函数
             * @param response
             */
            @Override
            public void onResponse(MyQADetailResponseBean response) {
                // The reply is passed on as is; checking its contents is up to setResponse.
                mMyQADetailDataCallBack.setResponse(response);
            }
        }, TAG, map);
    }

    public void setDatalist(ArrayList<MyQADetailBean.MyQADetailItem> datalist) {
        mDatalist = datalist;
    }

    public ArrayList<MyQADetailBean.MyQADetailItem> getDatalist() {
        return mDatalist;
    }

    public MyQADetailBean.MyQADetailInfo getMyQADetailInfo() {
        return mMyQADetailInfo;
    }

    public void setMyQADetailInfo(MyQADetailBean.MyQADetailInfo myQADetailInfo) {
        this.mMyQADetailInfo = myQADetailInfo;
    }
}
