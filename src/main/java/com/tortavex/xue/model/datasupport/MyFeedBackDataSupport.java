/*
 * Loads feedback entries in pages of ten and hands each parsed page to a MyFeedBackDataCallBack
 * together with the caller's clearData flag.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.MyFeedBackItemBean;
import com.tortavex.xue.model.bean.MyFeedBackResponseBean;
import com.tortavex.xue.model.dataaction.MyFeedBackDataAction;
import com.tortavex.xue.model.datacallback.MyFeedBackDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyFeedBackDataSupport extends BaseDataSupport implements MyFeedBackDataAction {

    /**
     * Created here and only returned by getMyFeedBackItemBeans; requestData does not fill it.
     */
    private ArrayList<MyFeedBackItemBean> mMyFeedBackItemBeans = new ArrayList<>();

    private MyFeedBackDataCallBack mMyFeedBackDataCallBack;

    private static final String TAG = MyFeedBackDataSupport.class.getSimpleName();


    public MyFeedBackDataSupport(MyFeedBackDataCallBack callBack) {
        mMyFeedBackDataCallBack = callBack;
    }

    @Override
    public void requestData(int skip, final boolean clearData) {
        Map params = new HashMap<>();
        params.put("skip", String.valueOf(skip));
        params.put("psize", "10");
        TOkHttpClientManager.getAsync(new UrlConstant().MY_FEEDBACK_LIST, new TOkHttpClientManager.ResultCallback<MyFeedBackResponseBean>() {
            @Override
            public void onResponse(MyFeedBackResponseBean myFeedBackResponseBean) {
                mMyFeedBackDataCallBack.setResponse(myFeedBackResponseBean, clearData);
            }

            // Failures are ignored, so the callback hears nothing when a request fails.
            @Override
            public void onError(Request request, Exception e) {

            }
        }, TAG, params);
    }

    public ArrayList<MyFeedBackItemBean> getMyFeedBackItemBeans() {
        return mMyFeedBackItemBeans;
    }

    @Override
    public void init() {

    }
}
