/*
 * Shows the login form and sends every user action to a LoginController, which answers through the
 * ActivityCallBack methods here. initPresenter wires the controller to a navigator and to this
 * activity and feeds it the intent's extras twice: first the top-level extras, then the "data"
 * bundle. The controller's callbacks drive the screen: showMessage toasts, setRefreshing toggles
 * the loading dialog, showLoading closes the activity, showToast writes text into the username
 * field, and setKaoyanMode switches the logo and hides the register and third-party login rows.
 * Back presses and activity results go to the controller.
 */
package com.tortavex.xue.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.LoginController;
import com.tortavex.xue.presenter.viewcallback.ActivityCallBack;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.dialog.LoadingDialog;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity2 implements View.OnClickListener, ActivityCallBack {

    private Button loginButton;
    private TextView registerText;
    private EditText userNameEdit;
    private EditText passwordEdit;
    private TextView forgetPassText;

    private ImageView qqIcon;
    private ImageView weixinIcon;
    private ImageView tryIcon;
    private ImageView weiboIcon;
    private ImageView kaoyanIcon;

    private LinearLayout otherLoginLayout;
    private LinearLayout goRegisterLayout;
    private ImageView logoImage;

    //p交互类
    private LoginController controller;
    //视图控制类
    private ActivityNavigator viewCallback;

    private LoadingDialog loadingDialog;

    @Override
    public String getTitleText() {
        return "登录";
    }

    /**
     * Limits the characters typed into the password field to those of the pass_only_can_input
     * string and reports the password text variation as its input type; attached in initListener.
     */
    private DigitsKeyListener passwordKeyListener = new DigitsKeyListener() {
        @Override
        protected char[] getAcceptedChars() {
            return getString(R.string.pass_only_can_input).toCharArray();
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }


    };

    @Override
    public void initView() {
        loginButton = findView(R.id.bt_login_login);
        registerText = findView(R.id.tv_login_register);
        userNameEdit = findView(R.id.et_login_username);
        passwordEdit = findView(R.id.et_login_userpass);
        forgetPassText = findView(R.id.tv_login_forgetpass);
        qqIcon = findView(R.id.iv_login_qq);
        weixinIcon = findView(R.id.iv_login_weixin);
        weiboIcon = findView(R.id.iv_login_weibo);
        tryIcon = findView(R.id.iv_login_try);
        loadingDialog = new LoadingDialog(this);
        // The dialog is created once here and reused by every setRefreshing call.
        loadingDialog.setMessage(this.getString(R.string.loading_string));

        logoImage = findView(R.id.iv_logo);
        goRegisterLayout = findView(R.id.ll_goregist_layout);
        otherLoginLayout = findView(R.id.ll_otherlogin);

        kaoyanIcon = findView(R.id.iv_login_kaoyan);
    }

    @Override
    public void initListener() {
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPassText.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
        tryIcon.setOnClickListener(this);
        weixinIcon.setOnClickListener(this);
        passwordEdit.setKeyListener(passwordKeyListener);
        kaoyanIcon.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        controller = new LoginController();

        // The first parse runs before the view is attached and the second after setView,
        // attachView and setActivity, so the "data" bundle is handled last.
        controller.parseExtras(getIntent().getExtras());
        viewCallback = new ActivityNavigator(this);
        controller.setView(viewCallback);
        controller.attachView(this);
        controller.setActivity(this);
        controller.parseExtras(getIntent().getBundleExtra("data"));
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // Here showLoading ends the activity instead of showing progress.
        finish();
    }

    @Override
    public void setRefreshing(boolean show) {
        // Once the activity is finishing, dialog calls are skipped, so a late callback does not
        // show a dialog over a closing window.
        if (isFinishing())
            return;
        if (loadingDialog != null) {
            if (show) {
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public void showToast(String toastText) {
        // Puts the given text into the username field instead of showing a toast.
        userNameEdit.setText(toastText);
    }

    @Override
    protected void onDestroy() {
        controller.detachView(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never reaches the base handling here; the controller decides whether and how to
        // leave.
        controller.handleBack();
    }

    @Override
    public void onClick(View view) {
        // Clicks from views without a case are ignored; the username and password are read as
        // plain strings at the moment of the click.
        switch (view.getId()) {
            case R.id.bt_login_login://登录
                controller.login(userNameEdit.getText().toString(), passwordEdit.getText().toString());
                break;
            case R.id.tv_login_register://注册新用户
                controller.register();
                break;
            case R.id.tv_login_forgetpass://找回密码
                controller.forgetPassword();
                break;
            case R.id.iv_login_qq://qq登陆
                // The third-party logins receive this activity.
                controller.loginQQ(this);
                break;
            case R.id.iv_login_weibo://微博登录
                controller.loginWeibo(this);
                break;
            case R.id.iv_login_try://快速登录
                controller.tryLogin();
                break;
            case R.id.iv_login_weixin://微信登录
                controller.loginWeixin(this);
                break;
            case R.id.iv_login_kaoyan://考研
                controller.openKaoyan();
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the base handling, every result is forwarded unfiltered to the controller.
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void setKaoyanMode(boolean showShortTitle) {
        // true shows the xuetang_login_kylogo image and hides the register and other-login rows;
        // false restores the default logo and shows both rows.
        logoImage.setImageResource(showShortTitle ? R.mipmap.xuetang_login_kylogo : R.mipmap.xuetang_login_logo);
        goRegisterLayout.setVisibility(showShortTitle ? View.GONE : View.VISIBLE);
        otherLoginLayout.setVisibility(showShortTitle ? View.GONE : View.VISIBLE);

    }
}
