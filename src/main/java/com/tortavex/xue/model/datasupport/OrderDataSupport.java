/*
 * Loads pages of the user's shop orders and changes an order's state to cancelled or deleted,
 * reporting through OrderDataCallBack. Cancel and delete post to the same SHOP_ORDER_STATE
 * endpoint. They differ only in the state value, 9 or 4, and in which success method they call.
 * Both send failed replies to deleteOrCancelError, while network failures go to netError.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.OrderBean;
import com.tortavex.xue.model.dataaction.OrderDateAction;
import com.tortavex.xue.model.datacallback.OrderDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class OrderDataSupport extends BaseDataSupport implements OrderDateAction {

    private OrderDataCallBack mCallBack = null;

    public OrderDataSupport(OrderDataCallBack callBack) {
        mCallBack = callBack;
    }

    public static final String TAG = OrderDataSupport.class.getSimpleName();

    @Override
    public void init() {

    }

    @Override
    public void getOrderData(int skip, int state, int psize) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("skip", "" + skip);
        map.put("state", "" + state);
        map.put("psize", "" + psize);
        TOkHttpClientManager.getAsync(new UrlConstant().SHOP_ORDER_LIST, new TOkHttpClientManager.ResultCallback<OrderBean>() {

                    /**
                     * 请求失败
                     *
                     * @param request
                     * @param e
                     */
                    @Override
                    public void onError(Request request, Exception e) {
                        mCallBack.netError();
                    }

                    /**
                     * 请求成功时调用此回调函数
                     *
                     * @param response
                     */
                    @Override
                    public void onResponse(OrderBean response) {
                        // The order list reply is forwarded as is, with no state check.
                        mCallBack.setDataList(response);
                    }
                }
                , TAG, map);
    }

    @Override
    public void cancelOrder(String ordid) {
        // Declared as a raw Map, which lets the Integer state value sit beside the String id.
        Map map = new HashMap<String, String>();
        map.put("id", ordid);
        // state 9: cancel
        map.put("state", 9);
        TOkHttpClientManager.postAsync(new UrlConstant().SHOP_ORDER_STATE, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {

            /**
             * 请求失败
             *
             * @param request
             * @param e
             */
            @Override
            public void onError(Request request, Exception e) {
                mCallBack.netError();
            }

            /**
             * 请求成功时调用此回调函数
             *
             * @param response
             */
            @Override
            public void onResponse(BaseResponseBean response) {

                // A reply counts as success only when it is non-null with state > 0. A null reply,
                // or one with state 0 for example, goes to deleteOrCancelError.
                if (response != null && response.state > 0) {
                    mCallBack.cancelSuccess();
                } else {
                    mCallBack.deleteOrCancelError();
                }
            }
        }, TAG, map);
    }

    @Override
    public void deleteOrder(String ordid) {
        Map map = new HashMap<String, String>();
        map.put("id", ordid);
        // state 4: delete
        map.put("state", 4);
        TOkHttpClientManager.postAsync(new UrlConstant().SHOP_ORDER_STATE, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {

            /**
             * 请求失败
             *
             * @param request
             * @param e
             */
            @Override
            public void onError(Request request, Exception e) {
                mCallBack.netError();
            }

            /**
             * 请求成功时调用此回调函数
             *
             * @param response
             */
            @Override
            public void onResponse(BaseResponseBean response) {

                // The same test as cancelOrder, but a good reply goes to deleteSuccess.
                if (response != null && response.state > 0) {
                    mCallBack.deleteSuccess();
                } else {
                    mCallBack.deleteOrCancelError();
                }
            }
        }, TAG, map);
    }
}
