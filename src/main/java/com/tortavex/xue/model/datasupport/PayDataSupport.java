/*
 * Asks SHOP_ORDER_PAY to start payment of an order with the chosen pay type. The parsed PayBean
 * goes to paySuccess, and a network failure goes to netError. Neither handler checks the callback
 * for null.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.PayBean;
import com.tortavex.xue.model.dataaction.PayDataAction;
import com.tortavex.xue.model.datacallback.PayDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class PayDataSupport extends BaseDataSupport implements PayDataAction {

    private PayDataCallBack mCallBack = null;

    public PayDataSupport(PayDataCallBack callBack) {
        mCallBack = callBack;
    }

    public static final String TAG = PayDataSupport.class.getSimpleName();

    @Override
    public void init() {

    }

    @Override
    public void pay(int payType, String orderId) {
        Map<String, String> map = new HashMap<String, String>();
        // The int pay type is sent as a decimal string; for example, 2 becomes paytype="2".
        map.put("paytype", "" + payType);
        map.put("id", orderId);
        TOkHttpClientManager.postAsync(new UrlConstant().SHOP_ORDER_PAY, new TOkHttpClientManager.ResultCallback<PayBean>() {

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
                    public void onResponse(PayBean response) {
                        // paySuccess fires for every reply that arrives, so the callback must
                        // inspect the PayBean to learn whether the payment was accepted.
                        mCallBack.paySuccess(response);
                    }
                }
                , TAG, map);
    }
}
