/*
 * Shows the outcome of a payment whose details arrive in the intent's "data" bundle.
 * queryPayStatus treats statuses 27 and 26 as failure at once, and asks the server about any other
 * status by order id. setResponse then treats order state 1 as paid. In that case it shows the
 * payment info, posts message 4 with an OrderListBean of the order, and adds any earned score to
 * the stored user scores. Any other reply calls showLoading on the view. readIntent must run
 * before queryPayStatus because it supplies status and orderId.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.tortavex.xue.model.bean.OrderDetailBean;
import com.tortavex.xue.model.bean.OrderListBean;
import com.tortavex.xue.model.datacallback.PaySuccessDataCallBack;
import com.tortavex.xue.model.datasupport.PaySuccessDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.PaySuccessContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.PayCallBack;
import com.tortavex.xue.view.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

public class PaySuccessPresenter extends BaseController implements PaySuccessDataCallBack, PaySuccessContract {

    public static final String TAG = "an";
    //view 支付结果显示
    private PayCallBack successView = null;
    //状态 成功或失败
    private int status = 0;

    private String price = null;

    private String number = null;

    private String time = null;

    private String payWay = null;

    private PaySuccessDataSupport successSupport = null;

    private String orderId = null;

    @Override
    public void attachView(BaseCallBack view) {
        // The view must implement PayCallBack.
        successView = (PayCallBack) view;
        successSupport = new PaySuccessDataSupport( this );
    }

    @Override
    public void detachView(BaseCallBack view) {
    }

    @Override
    public void setView(ActivityNavigator activity) {
        view = activity;
    }

    @Override
    public void readIntent(Intent intent) {
        Bundle bundle = intent.getBundleExtra("data");
        // A missing "data" bundle makes this throw, and a missing "status" reads as 0.
        status = bundle.getInt("status");
        price = bundle.getString("price");
        number = bundle.getString("number");
        time = bundle.getString("time");
        payWay = bundle.getString("way");
        orderId = bundle.getString("oid");
    }

    @Override
    public void setResponse(OrderDetailBean bean) {
        //状态为1表示已付款
        if ( bean != null && bean.getRes() != null ) {
            // The order state string must parse as an int, and only 1 counts as paid.
            if ( Integer.parseInt( bean.getRes().getInfo().getState() ) == 1 ) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "支付成功");
                trackEvent("gw_done", map);
                successView.showPayInfo(price, number, time, payWay);

                Message msg = new Message();
                // Message 4 carries the order id under "id" and a serialized OrderListBean under
                // "data", built from the order's state, number, price, goods and id.
                msg.what = 4;
                OrderListBean orderListBean = new OrderListBean();
                orderListBean.setState(bean.getRes().getInfo().getState());
                orderListBean.setOrdersn( bean.getRes().getInfo().getOrdersn() );
                orderListBean.setPrice( bean.getRes().getInfo().getPrice() );
                orderListBean.goods = bean.getRes().getList();
                orderListBean.setId(bean.getRes().getInfo().getId());
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getRes().getInfo().getId());
                bundle.putSerializable("data", orderListBean);
                msg.setData(bundle);
                EventBusManager.getInstance().post(msg);

                //有学分, 显示提示
                if (bean.getRes().getScore() != null) {
                    //增加 学分显示
                    UserInfoManager.getInstance().getUserInfo().setScores(
                        (Integer.parseInt(UserInfoManager.getInstance().getUserInfo().getScores()) + bean.getRes().getScore().getScores()) + "");
                    // The score update just above parses the stored scores as an int and adds the
                    // earned amount, so "120" plus 30 becomes "150". The server's message is then
                    // shown as a toast.
                    Toast.makeText(XApplication.getInstance(), bean.getRes().getScore().getMsg(), Toast.LENGTH_SHORT).show();
                }

            } else {
                //未付款
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "支付失败");
                trackEvent("gw_done", map);
                successView.showLoading();
            }

        }else {
            // A null reply or null res gets the same toast and showLoading call as a network
            // error.
            Toast.makeText( XApplication.getInstance(), "如果已经扣款, 请刷新订单", Toast.LENGTH_SHORT).show();
            successView.showLoading();
        }
    }

    /**
     * 查询支付订单状态
     */
    @Override
    public void queryPayStatus() {
        // Statuses 27 and 26 skip the server check. Any other status, such as 25, is confirmed
        // through checkPayStatus.
        if (status == 27 || status == 26) {
            //支付出现错误或则支付失败 即时显示支付失败
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "支付失败");
            trackEvent("gw_done", map);
            successView.showLoading();
        } else {
            //其他状态去服务器确定
            successSupport.checkPayStatus( orderId );
        }
    }

    @Override
    public void netError(int... prompt) {
        // A network error shows a toast and calls showLoading, as an unconfirmed payment does.
        Toast.makeText( XApplication.getInstance(), "如果已经扣款, 请刷新订单", Toast.LENGTH_SHORT).show();
        successView.showLoading();
    }

    @Override
    public void openOrderDetail() {
        // The order id string from the intent must parse as an int.
        view.startOrderDetailActivity( Integer.parseInt(orderId));
    }
}
