/*
 * Fetches a shop activity's details and adds goods to the cart over HTTP, reporting each outcome
 * to the callback passed to the constructor. Both requests go through TOkHttpClientManager with
 * anonymous ResultCallback handlers, which forward either the parsed bean or an error to that one
 * callback. Neither handler checks the callback for null, so a non-null callback must be supplied
 * before either request is made.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.ActivityDetailBean;
import com.tortavex.xue.model.bean.AddCartBean;
import com.tortavex.xue.model.dataaction.ActivityDetailDataAction;
import com.tortavex.xue.model.datacallback.ActivityDetailDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class ActivityDetailDataSupport extends BaseDataSupport implements ActivityDetailDataAction {
    private ActivityDetailDataCallBack mCallBack = null;
    /**
     * Passed as the tag of each request, so requests issued from this class share the simple class
     * name.
     */
    public static final String TAG = ActivityDetailDataSupport.class.getSimpleName();

    public ActivityDetailDataSupport(ActivityDetailDataCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Required by the base class; nothing needs preparing here.
     */
    @Override
    public void init() {

    }

    /**
     * Sends the id as a query parameter; a failure calls the no-argument netError, and the parsed
     * bean goes to setData unchecked.
     */
    @Override
    public void getActivityData(String id) {
        // A new UrlConstant is built on each call only to read the endpoint field.
        String url  = new UrlConstant().SHOP_ACTIVITY_GET;
        TOkHttpClientManager.get(url, new TOkHttpClientManager.ResultCallback<ActivityDetailBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mCallBack.netError();
            }

            @Override
            public void onResponse(ActivityDetailBean response) {
                mCallBack.setData(response);
            }
        }, TAG, new TOkHttpClientManager.RequestParam("id", id));
    }

    /**
     * Posts the goods ids as the single form field gids.
     */
    @Override
    public void addToCart(String goodsIds) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("gids", goodsIds);
        TOkHttpClientManager.postAsync(new UrlConstant().SHOP_CART_ADD,
                new TOkHttpClientManager.ResultCallback<AddCartBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Reports with code 2, so the callback can tell a cart failure apart from
                        // an activity fetch failure, which uses the no-argument form.
                        mCallBack.netError(2);
                    }

                    @Override
                    public void onResponse(AddCartBean response) {
                        mCallBack.setAddCartResult(response);
                    }
                }, TAG, map);
    }
}
