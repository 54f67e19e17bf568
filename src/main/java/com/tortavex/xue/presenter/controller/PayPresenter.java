/*
 * Starts payment for the order named in the intent's "data" bundle, through Alipay when type is 1
 * and WeChat otherwise. pay2 records a statistic and asks the server for payment parameters.
 * paySuccess then either runs an Alipay PayTask on a new thread, with the result returned through
 * payHandler, or sends a WeChat PayReq. The WeChat outcome arrives later as an event-bus Message
 * in onPayEvent. Both paths open the result screen with a bundle of price, number, time, order id,
 * way and a status code. setView must precede attachView, which uses view's context.
 */
package com.tortavex.xue.presenter.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tortavex.xue.model.bean.PayBean;
import com.tortavex.xue.model.bean.WXPayBean;
import com.tortavex.xue.model.bean.ZFBPayBean;
import com.tortavex.xue.model.datacallback.PayDataCallBack;
import com.tortavex.xue.model.datasupport.PayDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.PayContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.util.PayResult;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.presenter.util.WxConfig;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CommonListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayPresenter extends BaseController implements PayDataCallBack, PayContract {

    public static final String TAG = "am";

    //支付 view
    private CommonListCallBack payView = null;
    //支付金额
    private double price = 0.0;
    //订单id
    private String orderId = null;
    //订单号
    private String orderNumber = null;
    //数据访问
    private PayDataSupport paySupport = null;
    //支付类型 1-支付宝支付  4-微信支付
    private int payType = 1;
    //微信支付
    private IWXAPI wxApi = null;
    //微信支付信息
    private WXPayBean wxPayBean = null;
    //支付宝支付信息
    private ZFBPayBean aliPayBean = null;

    //防止重复显示支付结果
    private boolean canShowResult = true;

    @Override
    public void attachView(BaseCallBack view) {
        payView = (CommonListCallBack) view;
        paySupport = new PayDataSupport(this);
        // The API is created from the navigator's context and registered with the configured app
        // id before any PayReq is sent.
        wxApi = WXAPIFactory.createWXAPI(this.view.getContext(), null);
        wxApi.registerApp(WxConfig.wxAppId);
        EventBusManager.getInstance().register(this);
        //上传统计
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                trackEvent("gw_paylist", map);
            }
        }, 100);
    }

    @Override
    public void detachView(BaseCallBack view) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator activity) {
        view = activity;
    }

    @Override
    public void netError( int ... msgs ) {
        payView.hideLoading();
        Toast.makeText(XApplication.getInstance(), "订单支付异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void readIntent(Intent intent) {
        // The intent must carry a "data" bundle with "price" and "id", or this line throws. The
        // price is shown as text, so 12.5 appears as "12.5".
        price = intent.getBundleExtra("data").getDouble("price");
        orderId= intent.getBundleExtra("data").getString("id");
        payView.showMessage(price + "");
    }

    /**
     * 发起支付
     */
    @Override
    public void pay2( int type ) {
        Map<String, String> map = new HashMap<String, String>();
        // Any type other than 1 is tracked as WeChat.
        if (type == 1) {
            map.put("action", "支付宝");
        } else {
            map.put("action", "微信");
        }
        trackEvent("gw_pay", map);

        payView.showLoading();
        // The type is remembered so that paySuccess and the result bundles know which channel was
        // used.
        payType = type;
        paySupport.pay( type, orderId );
    }

    /**
     * 处理下单结果, 调起支付宝或微信支付
     */
    @Override
    public void paySuccess(PayBean payBean) {
        // Payment only starts when the server reply exists and its state is above 0.
        if (payBean != null && payBean.state > 0) {
            if (payType == 1) {
                // The Alipay bean is kept because payHandler later reads its out_trade_no.
                aliPayBean = payBean.res.alipay;
                final String orderString = buildAlipayOrderString( payBean.res.alipay );
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask((Activity) view.getContext());
                        // 调用支付接口
                        String result = alipay.pay( orderString, true );

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        // The raw result string travels to payHandler, so it is parsed on the
                        // handler's thread.
                        payHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else {
                // The WeChat bean is kept because onPayEvent later reads its out_trade_no.
                wxPayBean = payBean.res.wxpay;
                PayReq req = new PayReq();
                req.appId = payBean.res.wxpay.appid;
                req.partnerId = payBean.res.wxpay.mch_id;
                req.prepayId = payBean.res.wxpay.prepay_id;
                req.packageValue = payBean.res.wxpay.package_value;
                req.nonceStr = payBean.res.wxpay.nonce_str;
                req.timeStamp = payBean.res.wxpay.timestamp;
                req.sign = payBean.res.wxpay.sign;
                wxApi.sendReq(req);
            }

        } else {
            // A reply with errmsg shows that text. The fixed message is used only when payBean
            // itself is null.
            String info = null;
            if ( payBean != null ) {
                info = payBean.errmsg;
            }else if ( info == null ) {
                info = "订单支付异常";
            }
            Toast.makeText( XApplication.getInstance(), info, Toast.LENGTH_SHORT).show();
        }
        // Loading is hidden as soon as the payment is launched or refused, not when the payment
        // finishes.
        payView.hideLoading();
    }

    /**
     * 创建支付宝订单串
     */
    protected String buildAlipayOrderString(ZFBPayBean alipayBean) {
        // The order string is built as key="value" pairs joined by "&". A partner of p gives
        // &partner="p". Only the sign is URL-encoded as UTF-8, and if encoding throws, the sign
        // pair is left out.
        StringBuffer buf = new StringBuffer();
        buf.append("service=\""
                + "mobile.securitypay.pay" + "\"");
        buf.append("&partner=\"" + alipayBean.partner + "\"");
        buf.append("&_input_charset=\"" + "utf-8" + "\"");
        buf.append("&notify_url=\"" + alipayBean.notify_url + "\"");
        buf.append("&out_trade_no=\"" + alipayBean.out_trade_no + "\"");
        buf.append("&subject=\"" + alipayBean.subject + "\"");
        buf.append("&payment_type=\"1\"");
        buf.append("&seller_id=\"" + alipayBean.seller_id + "\"");
        buf.append("&total_fee=\"" + alipayBean.total_fee + "\"");
        buf.append("&body=\"" + alipayBean.body + "\"");
        buf.append("&it_b_pay=\"" + alipayBean.it_b_pay + "\"");
        try {
            buf.append("&sign=\"" + URLEncoder.encode(alipayBean.sign, "UTF-8") + "\"");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        buf.append("&sign_type=\"" + "RSA" + "\"");
        return buf.toString();
    }

    /**
     * The handler is bound to the presenter's construction thread and only reacts to what 1, the
     * Alipay result.
     */
    private Handler payHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if ( msg.what == 1 ) {
                Bundle data = new Bundle();
                data.putString("price", String.valueOf(price));
                data.putString("number", String.valueOf( aliPayBean.out_trade_no ));
                data.putString("time", TimeUtil.formatDate( System.currentTimeMillis(), "yyyy年MM月dd HH时mm分ss秒"));
                data.putString("oid", orderId);

                if (payType == 1) {
                    data.putString("way", "支付宝");
                } else if (payType == 4) {
                    data.putString("way", "微信");
                } else {
                    data.putString("way", "未知");
                }

                // resultStatus 为“9000”则代表支付成功
                PayResult payResult = new PayResult( (String) msg.obj);
                // Result status "9000" maps to status 25. Every other value, including "8000",
                // maps to 26.
                String resultInfo = payResult.getResultStatus();
                String resultStatus = resultInfo;
                if (TextUtils.equals(resultStatus, "9000")) {
                    //支付成功
                    data.putInt("status", 25);
                } else {
                    //支付失败
                    data.putInt("status", 26);
                    if (TextUtils.equals(resultStatus, "8000")) {
                    } else {
                    }
                }
                // The result screen receives the bundle, with the number taken from aliPayBean.
                view.startPaySuccessActivity(data);
            }
        }
    };

    /**
     * Messages 25, 26 and 27 share one path, and msg.what becomes the status in the bundle. The
     * number comes from wxPayBean, so this path relies on a WeChat order having been started.
     */
    @Subscribe
    public void onPayEvent(Message msg) {
        switch (msg.what) {
            case 27:
            case 25:
            case 26:
                // canShowResult lets only the first result through. A repeat within 3 seconds is
                // dropped.
                if (canShowResult) {
                    canShowResult = false;

                    Bundle data = new Bundle();
                    data.putString("price", String.valueOf(price));
                    data.putString("number", String.valueOf(wxPayBean.out_trade_no));
                    data.putString("time", TimeUtil.formatDate(System.currentTimeMillis(), "yyyy年MM月dd HH时mm分ss秒"));
                    data.putString("oid", orderId);

                    if (payType == 1) {
                        data.putString("way", "支付宝");
                    } else if (payType == 4) {
                        data.putString("way", "微信");
                    } else {
                        data.putString("way", "未知");
                    }
                    data.putInt("status", msg.what );
                    view.startPaySuccessActivity(data);

                    // The gate reopens 3000 ms later, on the handler of the thread that delivered
                    // the event.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canShowResult = true;
                        }
                    }, 3000);
                }
                break;
            case 4:
                // Message 4 tells the view to showEmpty.
                payView.showEmpty();
                break;
        }
    }
}
