/*
 * Submits a shop order built from buyer details and goods and address ids to SHOP_ORDER_ADD, and
 * requests the rank-3 location list. Both requests report through the OrderConfirmDataCallBack
 * given at construction. The location list arrives as a raw String for the callback to parse.
 * Neither handler checks the callback for null.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.OrderConfirmSubmitBean;
import com.tortavex.xue.model.dataaction.OrderConfirmDataAction;
import com.tortavex.xue.model.datacallback.OrderConfirmDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class OrderConfirmDataSupport extends BaseDataSupport implements OrderConfirmDataAction {

    /**
     * Used without null checks in every handler, so it must be non-null.
     */
    private OrderConfirmDataCallBack mCallBack = null;

    public OrderConfirmDataSupport(OrderConfirmDataCallBack callBack) {
        mCallBack = callBack;
    }

    public static final String TAG = OrderConfirmDataSupport.class.getSimpleName();

    @Override
    public void init() {

    }

    @Override
    public void pay(String realName, String phone, String qq, String province, String goodsIds, String addressIds, String couponid, String remark, boolean isSchoolOrder) {
        Map<String, String> map = new HashMap<String, String>();
        // The goods ids, address ids and phone are put in as given, with no substitution for null.
        map.put("gids", goodsIds);
        map.put("aids", addressIds);
        map.put("phone", phone);
        // The coupon key is added only when an id is given; otherwise the request carries no
        // coupon entry at all.
        if (couponid != null) {
            map.put("coupon", couponid);
        }
        // The isqjt entry is sent as "1" only for school orders; for other orders the key is
        // absent rather than "0".
        if (isSchoolOrder) {
            map.put("isqjt", "1");
        }
        // Optional text fields are swapped for "" so their keys are always present; for example, a
        // null remark is sent as intro="".
        if (qq == null) qq = "";
        map.put("qq", qq);
        if (realName == null) realName = "";
        map.put("realname", realName);
        if (province == null) province = "";
        // The province argument is sent under the key "address".
        map.put("address", province);
        if (remark == null) remark = "";
        map.put("intro", remark);
        TOkHttpClientManager.postAsync(new UrlConstant().SHOP_ORDER_ADD, new TOkHttpClientManager.ResultCallback<OrderConfirmSubmitBean>() {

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
            public void onResponse(OrderConfirmSubmitBean response) {
                mCallBack.SubmitOrderSuccess(response);
            }
        }, TAG, map);
    }

    @Override
    public void getCity() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("rank", "3");
        // Typed as ResultCallback<String>, so the raw body text is delivered unparsed.
        TOkHttpClientManager.getAsync(new UrlConstant().LOCATION_LIST, new TOkHttpClientManager.ResultCallback<String>() {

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
                    public void onResponse(String response) {
                        mCallBack.setCityResponse(response);
                    }
                }
                , TAG, map);
    }
}
