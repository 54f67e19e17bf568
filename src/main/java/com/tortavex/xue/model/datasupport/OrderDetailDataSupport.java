/*
 * Loads one order's detail from SHOP_ORDER_GET and cancels or deletes it through SHOP_ORDER_STATE,
 * passing parameters as RequestParam objects after the tag instead of a map. Results go to
 * OrderDetailDataCallBack. Unlike OrderDataSupport, the state-change reply is forwarded whole to
 * netCancelSuccess for both cancel and delete, so the success check is left to the callback.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.OrderDetailBean;
import com.tortavex.xue.model.dataaction.OrderDetailDataAction;
import com.tortavex.xue.model.datacallback.OrderDetailDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

public class OrderDetailDataSupport extends BaseDataSupport implements OrderDetailDataAction {

    private OrderDetailDataCallBack mCallBack = null;

    public OrderDetailDataSupport(OrderDetailDataCallBack callBack) {
        mCallBack = callBack;
    }

    public static final String TAG = OrderDetailDataSupport.class.getSimpleName();

    @Override
    public void init() {

    }

    @Override
    public void getOrderDetailData(int orderId) {
        // The int orderId is sent as a string; for example, 57 becomes id="57".
        TOkHttpClientManager.getAsync(new UrlConstant().SHOP_ORDER_GET, new TOkHttpClientManager.ResultCallback<OrderDetailBean>() {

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
                    public void onResponse(OrderDetailBean response) {
                        // The detail reply is forwarded as is; there is no null or state check.
                        mCallBack.netSuccess(response);
                    }
                }
                , TAG
                , new TOkHttpClientManager.RequestParam("id", "" + orderId));
    }

    @Override
    public void cancelOrDeleteOrder(String orderId, boolean isCancel) {
        // One endpoint covers both actions. isCancel true sends state "9" and false sends "4", the
        // same values OrderDataSupport uses.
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
                        // Also called after a delete, so the callback cannot tell which action
                        // finished from the method name alone.
                        mCallBack.netCancelSuccess(response);
                    }
                }
                , TAG
                , new TOkHttpClientManager.RequestParam("id","" + orderId)
                // state 9: cancel, 4: delete
                , new TOkHttpClientManager.RequestParam("state", isCancel ? "9" : "4"));
    }
}
