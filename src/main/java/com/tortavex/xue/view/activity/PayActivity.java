/*
 * Shows an order price and lets the user pick one of two payment options, and each tap starts a
 * payment through PayPresenter. initData links the presenter to an ActivityNavigator, attaches
 * this view and has it read the launching intent. The presenter then reports back through
 * CommonListCallBack: showMessage fills the price, showLoading and hideLoading drive a
 * LoadingDialog created on first use, showToast reacts to a result status, and showEmpty closes
 * the screen.
 */
package com.tortavex.xue.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.PayPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CommonListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.dialog.LoadingDialog;

public class PayActivity extends BaseActivity2 implements View.OnClickListener, CommonListCallBack {
    private static final String TAG = "PayActivity";

    private CTitleBar titleBar = null;
    private TextView tvPrice = null;

    private RelativeLayout rlZhifubao = null;
    private RelativeLayout rlWeixin = null;
    private ImageView ivZhifubaoImg = null;
    private ImageView ivWeixinImg = null;

    private PayPresenter presenter = null;
    private LoadingDialog loadingDialog = null;

    @Override
    public void initViews() {
        titleBar = findView(R.id.ctb_pay_title);

        rlZhifubao = findView(R.id.rl_pay_zhifubao);
        rlWeixin = findView(R.id.rl_pay_weixin);

        ivZhifubaoImg = findView(R.id.iv_pay_zhifubao_img);
        ivWeixinImg = findView(R.id.iv_pay_weixin_img);

        tvPrice = findView(R.id.tv_pay_price);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches after super.onDestroy has run. It relies on initData having created presenter,
        // and throws NullPointerException otherwise.
        presenter.detachView(this);
    }

    @Override
    public void initListeners() {
        rlZhifubao.setOnClickListener(this);
        rlWeixin.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new PayPresenter();
        presenter.setView(new ActivityNavigator(this));
        presenter.attachView(this);
        presenter.readIntent(getIntent());

        titleBar.setup(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_main;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void onClick(View view) {
        // Each row swaps the two indicator images so that only the tapped option shows the filled
        // circle. It then asks the presenter to pay with that option's code, 1 for the first row
        // and 4 for the second. Tapping the same row again calls pay2 again.
        switch (view.getId()) {
            case R.id.rl_pay_zhifubao:
                //支付宝支付
                ivZhifubaoImg.setBackgroundResource(R.mipmap.xuetang_right_circle);
                ivWeixinImg.setBackgroundResource(R.mipmap.xuetang_empty_circle);

                presenter.pay2(1);
                break;
            case R.id.rl_pay_weixin:
                //微信支付
                ivZhifubaoImg.setBackgroundResource(R.mipmap.xuetang_empty_circle);
                ivWeixinImg.setBackgroundResource(R.mipmap.xuetang_right_circle);

                presenter.pay2(4);
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(String text) {
        // Prefixing "" turns the value into a String, so a null text shows as the word null.
        tvPrice.setText("" + text);
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public void showToast(String resultStatus) {
        // Three outcomes, chosen by exact string match: "9000", "8000", and anything else,
        // including null. TextUtils.equals accepts null on either side.
        if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created on the first call and reused afterwards. Its settings are applied
        // again on every call, and the isShowing check keeps repeated showLoading calls from
        // calling show again on a dialog that is already up.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage("");

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Dismisses only when a dialog exists, is visible, and the activity is not finishing. A
        // hideLoading that arrives after finish() therefore leaves the dialog alone.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showEmpty() {
        finish();
    }
}
