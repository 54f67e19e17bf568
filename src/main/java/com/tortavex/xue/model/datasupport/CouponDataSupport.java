/*
 * Loads the user's coupon list and redeems a coupon code, reporting both through one
 * CouponDataCallBack. getCouponData sends a single GET and addCoupon sends a POST. Each hands its
 * response bean straight to the callback, and neither result is stored here.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.CouponAddBean;
import com.tortavex.xue.model.bean.CouponBean;
import com.tortavex.xue.model.dataaction.CouponDataAction;
import com.tortavex.xue.model.datacallback.CouponDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券数据类
 */
public class CouponDataSupport extends BaseDataSupport implements
        CouponDataAction {
    public static final String TAG = CouponDataSupport.class.getSimpleName();
    // 回传接口
    private CouponDataCallBack mCallBack = null;

    /**
     * 构造方法
     *
     * @param callBack 回传接口
     */
    public CouponDataSupport(CouponDataCallBack callBack) {
        super();
        mCallBack = callBack;
    }

    @Override
    public void init() {

    }

    @Override
    public void getCouponData(int over) {
        Map<String, Object> params = new HashMap<String, Object>();
        // over is passed through unchanged to select which coupons are listed.
        params.put("over", over);
        // Only one page is ever requested: up to 50 coupons starting at offset 0, so any coupons
        // beyond the first 50 are never loaded.
        params.put("psize", 50);
        params.put("skip", 0);
        TOkHttpClientManager.getAsync(new UrlConstant().SHOP_COUPON_LIST,
                new TOkHttpClientManager.ResultCallback<CouponBean>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        mCallBack.netError();
                    }

                    @Override
                    public void onResponse(CouponBean response) {
                        mCallBack.setCouponData(response);
                    }

                }, TAG, params);
    }

    @Override
    public void addCoupon(String num) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("num", num);
        TOkHttpClientManager.postAsync(new UrlConstant().SHOP_COUPON_ADD,
                new TOkHttpClientManager.ResultCallback<CouponAddBean>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // The argument 1 lets the callback tell a failed redemption apart from a
                        // failed list load, which calls the no-argument netError.
                        mCallBack.netError(1);
                    }

                    @Override
                    public void onResponse(CouponAddBean response) {
                        mCallBack.setCoupon(response);
                    }

                }, TAG, params);
    }
}
