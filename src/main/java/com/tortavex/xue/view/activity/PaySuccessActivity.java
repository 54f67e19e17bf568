/*
 * Displays the outcome of a payment. initData links PaySuccessPresenter to an ActivityNavigator
 * and this view, has it read the launching intent, then asks it for the payment status. The
 * presenter answers through PayCallBack: showLoading switches the screen to the failure icon and
 * hides the order details, while showPayInfo switches to the success icon and fills in price,
 * number, time and method. The title bar's text action opens the order detail.
 */
package com.tortavex.xue.view.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.PaySuccessPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.PayCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CTitleBar;

public class PaySuccessActivity extends BaseActivity2 implements View.OnClickListener, PayCallBack {
    public static final String EMPTY_TEXT = "";

    private CTitleBar titleBar = null;
    private TextView tvState = null;
    private TextView tvOrderPrice = null;
    private TextView tvOrderNumber = null;
    private TextView tvOrderTime = null;
    private TextView tvPayWay = null;
    private LinearLayout llOrderInfo = null;

    private PaySuccessPresenter presenter = null;

    @Override
    public void initViews() {
        titleBar = findView(R.id.ctb_pay_success_title);
        tvState = findView(R.id.tv_pay_success_state);
        tvOrderPrice = findView(R.id.tv_pay_success_order_price);
        tvOrderNumber = findView(R.id.tv_pay_success_order_number);
        tvOrderTime = findView(R.id.tv_pay_success_order_time);
        tvPayWay = findView(R.id.tv_pay_success_pay_way);
        llOrderInfo = findView(R.id.ll_pay_success_order_info);
    }

    @Override
    public void initData() {
        presenter = new PaySuccessPresenter();
        presenter.setView(new ActivityNavigator(this));
        presenter.attachView(this);

        // FUNCTION_TEXT shows the right-hand text action, where the other screens use
        // FUNCTION_GONE. Tapping it goes to openOrderDetail.
        titleBar.setup(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_TEXT, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void onRightClick() {
                presenter.openOrderDetail();
            }
        });

        // Kept ahead of queryPayStatus, so the status query comes only after the presenter has
        // seen the launching intent.
        presenter.readIntent(getIntent());

        //查询支付状态
        presenter.queryPayStatus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_success_main;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void showState(BaseCallBack.State state) {
    }

    @Override
    public void showLoading() {
        // On this screen showLoading is the failure display, not a spinner. It hides the order
        // info, clears the state text and draws the failure icon at its own intrinsic size to the
        // left of the text.
        llOrderInfo.setVisibility(View.GONE);
        tvState.setText("");
        tvState.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.xuetang_pay_failed), null, null, null);
    }

    @Override
    public void showPayInfo(String price, String orderNumber, String orderTime, String payWay) {
        tvState.setText("");
        tvState.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.xuetang_pay_success), null, null, null);
        // Concatenating with "" renders a null price as the text null instead of leaving the field
        // empty.
        tvOrderPrice.setText("" + price);
        tvOrderNumber.setText(orderNumber);
        tvOrderTime.setText(orderTime);
        tvPayWay.setText(payWay);
    }
}
