/*
 * Drives the login screen. It checks the account fields and then starts a server login through
 * LoginDataSupport. For QQ, Weibo and WeChat, the platform's authorisation result is copied into a
 * ThirdAccoutBean and sent to the server. Both kinds of answer return through the
 * LoginDataCallBack methods: a positive state signs in through signIn, and an account that is not
 * yet bound goes to the bind screen carrying that same bean. The kaoyan mode is held in a field,
 * so extras can set it before or after attachView.
 */
package com.tortavex.xue.presenter.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.ThirdAccoutBean;
import com.tortavex.xue.model.bean.UserLoginResponseBean;
import com.tortavex.xue.model.datacallback.LoginDataCallBack;
import com.tortavex.xue.model.datasupport.LoginDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.AppConstants;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.ActivityCallBack;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * 登录界面逻辑控制: account login, QQ/Weibo/WeChat login through the social SDK (an account the
 * server does not know yet goes on to BindAccountActivity), the try page, register and
 * forgotten password.
 */
public class LoginController extends BaseController implements LoginDataCallBack {

    /** Boolean extra, top level or in the nested "data" bundle, that opens the kaoyan layout. */
    public static final String KAOYAN_KEY = "kaoyan";

    /**
     * Null until attachView; parseExtras checks for that, while the login paths and callbacks use
     * it directly.
     */
    private ActivityCallBack viewCallBack;
    private LoginDataSupport dataSupport;
    /**
     * Defaults to false, and it changes only when an extras bundle holds the kaoyan key.
     */
    private boolean kaoyanMode = false;

    /**
     * One social service per controller, used to add the platform handlers, to start the three
     * platform logins and to pass on activity results.
     */
    final UMSocialService umengService = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    public void attachView(BaseCallBack callBack) {
        viewCallBack = (ActivityCallBack) callBack;
        // A new LoginDataSupport is made on each attach, with this controller as its
        // LoginDataCallBack.
        dataSupport = new LoginDataSupport(this);
        viewCallBack.setKaoyanMode(kaoyanMode);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    /**
     * May run before the view is attached; the mode is then shown on attach. A null bundle
     * changes nothing.
     */
    public void parseExtras(Bundle extras) {
        if (extras == null) {
            return;
        }
        // Passing the current value as the default means a bundle without the key leaves the mode
        // unchanged, while a true or false extra sets it.
        kaoyanMode = extras.getBoolean(KAOYAN_KEY, kaoyanMode);
        if (viewCallBack != null) {
            viewCallBack.setKaoyanMode(kaoyanMode);
        }
    }

    /**
     * The platform handlers need the Activity, so they are added here.
     */
    public void setActivity(Activity activity) {
        new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").i();
        new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET").i();
        umengService.c().a(new SinaSsoHandler());
    }

    public void login(String userName, String password) {
        // The user name is checked before the password, so at most one message shows.
        // TextUtils.isEmpty also treats null as empty.
        if (TextUtils.isEmpty(userName)) {
            viewCallBack.showMessage(view.getString2(R.string.phonenum_empty_string));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            viewCallBack.showMessage(view.getString2(R.string.pass_notempty_string));
            return;
        }
        // loginSuccess and netError both turn the spinner off again.
        viewCallBack.setRefreshing(true);
        dataSupport.login(userName, password);
    }

    public void register() {
        view.startRegisterActivity();
    }

    public void forgetPassword() {
        Bundle bundle = new Bundle();
        bundle.putInt(PhoneConfirmPresenter.INTENT_TYPE_KEY, PhoneConfirmPresenter.TYPE_VERIFY);
        view.startPhoneConfirmActivity(bundle);
    }

    public void tryLogin() {
        view.startBrowserActivity(UrlConstant.TRY_LOOK);
    }

    public void openKaoyan() {
        UrlSchemeRouter.handleScheme(view, AppConstants.KAOYAN_SCHEME, null);
    }

    public void handleBack() {
        viewCallBack.showLoading();
    }

    public void loginQQ(Activity activity) {
        umengService.a(activity, SHARE_MEDIA.QQ, authListener);
    }

    public void loginWeibo(Activity activity) {
        umengService.a(activity, SHARE_MEDIA.SINA, authListener);
    }

    public void loginWeixin(Activity activity) {
        umengService.a(activity, SHARE_MEDIA.WEIXIN, authListener);
    }

    /**
     * Hands the platform's authorisation result to its SSO handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        com.umeng.socialize.sso.d ssoHandler = umengService.c().a(requestCode);
        // Results for which no handler comes back are ignored.
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }

    /**
     * An authorised platform account is sent to the server, which logs in the user bound to it.
     */
    private SocializeListeners.UMAuthListener authListener = new SocializeListeners.UMAuthListener() {
        @Override
        public void a(SHARE_MEDIA platform) {
            // The failure callback below turns this off again, as do thirdVerifyResponse and
            // netError once the server answers.
            viewCallBack.setRefreshing(true);
        }

        @Override
        public void a(Bundle value, SHARE_MEDIA platform) {
            // Fills the data support's own bean instead of a new one, because thirdVerifyResponse
            // later puts that same bean into the bind bundle.
            ThirdAccoutBean bean = dataSupport.getThirdAccoutBean();
            bean.opentoken = value.getString("access_token");
            bean.openid = value.getString("uid");
            bean.openexptime = value.getString("expires_in");
            // The enum name in lower case: SHARE_MEDIA.WEIXIN becomes weixin and SINA becomes
            // sina.
            bean.opentype = platform.name().toLowerCase();
            dataSupport.requestThirdRegister(bean);
        }

        @Override
        public void a(int code, SHARE_MEDIA platform) {
            viewCallBack.setRefreshing(false);
            // Code -101 gets the extra note, giving 授权失败[-101] 没有授权; any other code shows only its
            // number.
            viewCallBack.showMessage("授权失败[" + code + "] " + (code == -101 ? "没有授权" : ""));
        }
    };

    @Override
    public void loginSuccess(UserLoginResponseBean responseBean) {
        viewCallBack.setRefreshing(false);
        // A null bean stands for a failed request, and a state of 0 or below for a refusal whose
        // errmsg is shown.
        if (responseBean == null) {
            viewCallBack.showMessage(view.getString2(R.string.net_error));
        } else if (responseBean.state <= 0) {
            viewCallBack.showMessage(responseBean.errmsg);
        } else {
            enter(responseBean);
        }
    }

    @Override
    public void thirdVerifyResponse(UserLoginResponseBean responseBean) {
        viewCallBack.setRefreshing(false);
        if (responseBean == null) {
            viewCallBack.showMessage(view.getString2(R.string.net_error));
        } else if (responseBean.state <= 0) {
            // Not bound to an account yet: register a new one or bind an existing one.
            Bundle bundle = new Bundle();
            bundle.putSerializable("thirdaccount", dataSupport.getThirdAccoutBean());
            view.startBindAccountActivity(bundle);
        } else {
            enter(responseBean);
        }
    }

    private void enter(UserLoginResponseBean responseBean) {
        // signIn runs before showLoading, so the user and headers are stored before the next
        // screen opens.
        signIn(responseBean, view);
        viewCallBack.showLoading();
    }

    /**
     * Stores the user, rebuilds the request headers, tells the open pages (message 1000) and
     * opens the profile form or the main screen. Registering signs in the same way.
     */
    static void signIn(UserLoginResponseBean responseBean, ActivityNavigator view) {
        UserInfoManager.getInstance().setUserInfo(responseBean.res);
        // The shared client gets headers rebuilt right after the new user is stored.
        TOkHttpClientManager.getInstance().setHeaders(XApplication.getInstance().buildHeaders(true));
        Message message = Message.obtain();
        // Subscribers on EventBusManager that check for what == 1000 learn about the login through
        // this message.
        message.what = 1000;
        EventBusManager.getInstance().post(message);
        // isdone 0 opens the profile form; any other value opens the main screen.
        if (responseBean.res.isdone == 0) {// 需要完善信息
            view.startPerfectInfoActivity();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            // Type 0 is not the 1 that MainController.handleIntent checks, so that branch does not
            // run.
            view.startMainActivity(bundle);
        }
    }

    @Override
    public void netError(int... errorCode) {
        // Every error code gives the same message, since the codes are not read.
        viewCallBack.setRefreshing(false);
        viewCallBack.showMessage(view.getString2(R.string.net_error));
    }
}
