/*
 * Runs the register screen: phone checks and a 60-second resend countdown for the verification
 * code, account registration, and QQ or Weibo sign-in through the Umeng social service. Sending a
 * code takes two steps, since the phone is first checked with the server and the code is only
 * requested in setCheckPhoneResponse. The countdown then ticks from a Timer through the Handler
 * until it runs out or the code request fails. attachView must run before other calls, as it
 * creates the RegisterDataSupport whose answers come back through the RegisterDataCallBack
 * methods.
 */
package com.tortavex.xue.presenter.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.ThirdAccoutBean;
import com.tortavex.xue.model.bean.UserLoginResponseBean;
import com.tortavex.xue.model.datacallback.RegisterDataCallBack;
import com.tortavex.xue.model.datasupport.RegisterDataSupport;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SettingCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册界面逻辑控制: a phone that is not registered yet gets a code, then phone, nickname, password
 * and code register the account; QQ/Weibo login goes through the social SDK as on the login page.
 */
public class RegisterPresenter extends BaseController implements RegisterDataCallBack {

    /** Length of the resend countdown in seconds. */
    private static final int COUNTDOWN_SECONDS = 60;

    private SettingCallBack viewCallBack;
    private RegisterDataSupport dataSupport;
    /**
     * Seconds left on the resend label; the Handler lowers it by one each tick and resetSendCode
     * puts it back to COUNTDOWN_SECONDS.
     */
    private int countdown = COUNTDOWN_SECONDS;
    /**
     * Non-null exactly while a countdown runs; startCountdown and netError both test it.
     */
    private Timer countdownTimer;

    /**
     * Social service looked up under the "com.umeng.login" descriptor; the handlers added in
     * setActivity and both sign-in calls go through it.
     */
    final UMSocialService umengService = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    public void attachView(BaseCallBack callBack) {
        viewCallBack = (SettingCallBack) callBack;
        dataSupport = new RegisterDataSupport(this);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        // Stops the timer and drops queued ticks, so the Handler no longer updates the view after
        // it is gone.
        stopCountdown();
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    /**
     * The platform handlers need the Activity, so they are added here.
     */
    public void setActivity(Activity activity) {
        new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").i();
        umengService.c().a(new SinaSsoHandler());
    }

    /**
     * Shows the first problem found, empty before malformed, and returns false so the caller
     * stops.
     */
    private boolean checkPhoneValid(String phone) {
        if (TextUtils.isEmpty(phone)) {
            viewCallBack.showMessage(view.getString2(R.string.phonenum_empty_string));
            return false;
        }
        if (!NetworkUtil.isMobileNumber(phone)) {
            viewCallBack.showMessage(view.getString2(R.string.phonenum_wrong_string));
            return false;
        }
        return true;
    }

    /**
     * Asks first whether the phone is registered; the code is sent only for a free one.
     */
    public void sendVerifyCode(String phone) {
        if (!checkPhoneValid(phone)) {
            return;
        }
        // The button stays disabled until the phone check fails, the countdown ends, the code
        // request fails, or netError arrives with no countdown running.
        viewCallBack.setEnabled(false);
        dataSupport.checkPhone(phone);
    }

    public void register(String phone, String name, String password, String code) {
        if (!checkPhoneValid(phone)) {
            return;
        }
        // Checks run in the order phone, code, nickname, password, and only the first failing one
        // is shown.
        if (TextUtils.isEmpty(code)) {
            viewCallBack.showMessage(view.getString2(R.string.phonecode_empty_string));
            return;
        }
        if (TextUtils.isEmpty(name)) {
            viewCallBack.showMessage("请输入昵称");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            viewCallBack.showMessage(view.getString2(R.string.pass_notempty_string));
            return;
        }
        // setRegisterResponse and netError set this back to false.
        viewCallBack.setChecked(true);
        dataSupport.register(phone, name, password, code);
    }

    public void backToLogin() {
        viewCallBack.showLoading();
    }

    public void startTrial() {
        view.startBrowserActivity(UrlConstant.TRY_LOOK);
    }

    public void showAgreement() {
        view.startBrowserActivity(new UrlConstant().USER_ARTICLE);
    }

    public void loginWithQQ(Activity activity) {
        umengService.a(activity, SHARE_MEDIA.QQ, authListener);
    }

    public void loginWithWeibo(Activity activity) {
        umengService.a(activity, SHARE_MEDIA.SINA, authListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes with a registered handler are forwarded; any other result is ignored.
        com.umeng.socialize.sso.d ssoHandler = umengService.c().a(requestCode);
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }

    /**
     * The bundle callback copies access_token, uid and expires_in into the data support's
     * third-account bean, with opentype the lower-case platform name, such as "qq" for QQ and
     * "sina" for SINA, then asks the server to register it; the int callback clears the checked
     * flag and shows the code, adding a no-authorization note for -101.
     */
    private SocializeListeners.UMAuthListener authListener = new SocializeListeners.UMAuthListener() {
        @Override
        public void a(SHARE_MEDIA platform) {
            viewCallBack.setChecked(true);
        }

        @Override
        public void a(Bundle value, SHARE_MEDIA platform) {
            ThirdAccoutBean bean = dataSupport.getThirdAccoutBean();
            bean.opentoken = value.getString("access_token");
            bean.openid = value.getString("uid");
            bean.openexptime = value.getString("expires_in");
            bean.opentype = platform.name().toLowerCase();
            dataSupport.requestThirdRegister(bean);
        }

        @Override
        public void a(int code, SHARE_MEDIA platform) {
            viewCallBack.setChecked(false);
            viewCallBack.showMessage("授权失败[" + code + "] " + (code == -101 ? "没有授权" : ""));
        }
    };

    @Override
    public void setCheckPhoneResponse(BaseResponseBean bean, String phone) {
        // A positive state means the phone is free, so the code is requested and the countdown
        // starts in the same call.
        if (bean != null && bean.state > 0) {
            dataSupport.sendCode(phone);
            startCountdown();
        } else {
            viewCallBack.setEnabled(true);
            viewCallBack.showMessage(bean == null ? view.getString2(R.string.net_error) : bean.errmsg);
        }
    }

    @Override
    public void setPhoneCodeResponse(BaseResponseBean bean) {
        if (bean != null && bean.state == 1) {
            viewCallBack.showMessage(view.getString2(R.string.sendcodeok_string));
        } else {
            // A failed send stops the countdown early and makes the button usable again.
            resetSendCode();
            viewCallBack.showMessage(bean == null ? view.getString2(R.string.net_error) : bean.errmsg);
        }
    }

    @Override
    public void setRegisterResponse(UserLoginResponseBean bean) {
        viewCallBack.setChecked(false);
        if (bean == null) {
            viewCallBack.showMessage(view.getString2(R.string.net_error));
        } else if (bean.state <= 0) {
            viewCallBack.showMessage(bean.errmsg);
        } else {
            enter(bean);
        }
    }

    @Override
    public void thirdVerifyResponse(UserLoginResponseBean bean) {
        viewCallBack.setChecked(false);
        if (bean == null) {
            viewCallBack.showMessage(view.getString2(R.string.net_error));
        } else if (bean.state <= 0) {
            // Not bound to an account yet: register a new one or bind an existing one.
            Bundle bundle = new Bundle();
            bundle.putSerializable("thirdaccount", dataSupport.getThirdAccoutBean());
            view.startBindAccountActivity(bundle);
        } else {
            enter(bean);
        }
    }

    private void enter(UserLoginResponseBean bean) {
        LoginController.signIn(bean, view);
        viewCallBack.showLoading();
    }

    @Override
    public void netError(int... errorCode) {
        viewCallBack.setChecked(false);
        // A running countdown keeps the button disabled, so a network error on another request
        // cannot let the user resend early.
        if (countdownTimer == null) {
            viewCallBack.setEnabled(true);
        }
        viewCallBack.showMessage(view.getString2(R.string.net_error));
    }

    /** The first tick comes at once, so the label shows 59s right away. */
    private void startCountdown() {
        // Guards against a second timer, which would make the label count down twice a second.
        if (countdownTimer != null) {
            return;
        }
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer runs on its own thread, so it only posts a message; the Handler
                // updates the view on the thread whose Looper it was created on.
                handler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // Also clears ticks already posted, since cancelling the Timer does not touch messages
        // already in the queue.
        handler.removeCallbacksAndMessages(null);
    }

    private void resetSendCode() {
        stopCountdown();
        countdown = COUNTDOWN_SECONDS;
        viewCallBack.showTitle(view.getString2(R.string.sendcode_string));
        viewCallBack.setEnabled(true);
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For example from 60 the first tick shows 59s; the sixtieth tick reaches 0 and calls
            // resetSendCode instead of showing 0s.
            countdown--;
            if (countdown <= 0) {
                resetSendCode();
            } else {
                viewCallBack.showTitle(countdown + "s");
            }
        }
    };
}
