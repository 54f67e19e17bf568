/*
 * Re-reads an order from SHOP_ORDER_GET, the endpoint OrderDetailDataSupport also uses, so the
 * caller can check the order's status after paying. The reply goes unchanged to setResponse and a
 * network failure to netError.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.OrderDetailBean;
import com.tortavex.xue.model.dataaction.PaySuccessDataAction;
import com.tortavex.xue.model.datacallback.PaySuccessDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class PaySuccessDataSupport extends BaseDataSupport implements PaySuccessDataAction {

    private PaySuccessDataCallBack mCallBack = null;

    public PaySuccessDataSupport(PaySuccessDataCallBack callBack) {
        mCallBack = callBack;
    }

    public static final String TAG = PaySuccessDataSupport.class.getSimpleName();

    @Override
    public void init() {

    }

    @Override
    public void checkPayStatus(String orderId) {
        Map<String, String> map = new HashMap<String, String>();
        // Here the id is sent as a map entry, while OrderDetailDataSupport sends it as a
        // RequestParam; both use the key "id".
        map.put("id", orderId);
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
                        // Forwarded whole with no state check; the callback reads the payment
                        // status from the OrderDetailBean itself.
                        mCallBack.setResponse(response);
                    }
                }
                , TAG, map);
    }
}
