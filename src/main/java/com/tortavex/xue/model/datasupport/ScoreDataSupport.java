/*
 * Fetches one page of score records with a GET and passes the parsed ScoreBean, or a network
 * error, to the callback supplied at construction.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.ScoreBean;
import com.tortavex.xue.model.dataaction.ScoreDataAction;
import com.tortavex.xue.model.datacallback.BaseDataCallBack;
import com.tortavex.xue.model.datacallback.ScoreDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

public class ScoreDataSupport extends BaseDataSupport implements ScoreDataAction {

    /**
     * 回调接口
     */
    private ScoreDataCallBack mCallBack = null;
    private static String TAG = "ScoreDataSupport";

    /**
     * The cast runs at construction, so a callback that is not a ScoreDataCallBack throws
     * ClassCastException here rather than when a reply arrives.
     */
    public ScoreDataSupport(BaseDataCallBack callBack) {
        mCallBack = (ScoreDataCallBack) callBack;
    }

    @Override
    public void init() {

    }

    /**
     * 从网络获取积分记录列表
     *
     * @param skip 偏移量
     * @param max  最大数
     */
    @Override
    public void getData(int skip, int max) {
        UrlConstant urlConstant = new UrlConstant();
        // Both numbers are sent as text, skip as the offset and max as psize; getData(20, 10)
        // sends skip=20 and psize=10.
        TOkHttpClientManager.RequestParam[] param = {
                new TOkHttpClientManager.RequestParam("skip", skip + ""),
                new TOkHttpClientManager.RequestParam("psize", max + "")
        };
        TOkHttpClientManager.getAsync(urlConstant.SHOP_SCORE_GET, new TOkHttpClientManager.ResultCallback<ScoreBean>() {

            @Override
            public void onError(Request request, Exception e) {
                mCallBack.netError();
            }

            @Override
            public void onResponse(ScoreBean response) {
                mCallBack.setResponseData(response);
            }
        }, TAG, param);
    }
}
