/*
 * Sends email/password logins and third-party account registrations to the server, attaching app
 * version, channel, device and OS details to each. Both paths read the same app fields from the
 * package manager and Build, post them asynchronously, and report through the LoginDataCallBack
 * given at construction. A failure goes to netError; a parsed response goes to loginSuccess or
 * thirdVerifyResponse. A ThirdAccoutBean is created with the object and exposed by
 * getThirdAccoutBean, while requestThirdRegister takes its bean as an argument.
 */
package com.tortavex.xue.model.datasupport;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.ThirdAccoutBean;
import com.tortavex.xue.model.bean.UserLoginResponseBean;
import com.tortavex.xue.model.dataaction.LoginDataAction;
import com.tortavex.xue.model.datacallback.LoginDataCallBack;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class LoginDataSupport extends BaseDataSupport implements LoginDataAction {

    /**
     * Full class name (getName, not getSimpleName), sent with each request.
     */
    private static final String TAG = LoginDataSupport.class.getName();

    /**
     * May be null; each response handler checks it before calling back.
     */
    private LoginDataCallBack mLoginDataCallBack;

    private ThirdAccoutBean mThirdAccoutBean = new ThirdAccoutBean();

    public LoginDataSupport(LoginDataCallBack callBack) {
        mLoginDataCallBack = callBack;
    }

    @Override
    public void login(String email, String pwd) {
        // Defaults kept if the package lookup throws: version code 0, version name null, appInfo
        // null.
        int verCode = 0;
        String verName = null;
        ApplicationInfo appInfo = null;
        try {
            // Three lookups of the app's own package: versionCode and versionName from
            // PackageInfo, and ApplicationInfo fetched with GET_META_DATA so that metaData is
            // populated for the channel read below.
            verCode = XApplication.getInstance().getPackageManager().getPackageInfo(XApplication.getInstance().getPackageName(), 0).versionCode;
            verName = XApplication.getInstance().getPackageManager().getPackageInfo(XApplication.getInstance().getPackageName(), 0).versionName;
            appInfo = XApplication.getInstance().getPackageManager().getApplicationInfo(XApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The channel string comes from the application's manifest meta-data.
        String channel = appInfo.metaData.getString("UMENG_CHANNEL");
        Map params = new HashMap<>();
        params.put("email", email);
        params.put("passwd", pwd);
        // isbind and apptype are fixed string values on this path.
        params.put("isbind", "0");
        params.put("apptype", "22");
        params.put("appchg", channel);
        params.put("appver", verName);
        // The version code is sent as its decimal string, e.g. 37 becomes "37".
        params.put("appvers", String.valueOf(verCode));
        // uuid is read from the static XApplication.uuid at call time.
        params.put("uuid", XApplication.uuid);
        params.put("sysver", Build.VERSION.RELEASE);
        params.put("sysdev", Build.MODEL);
        // Asynchronous POST to USER_LOGIN. The whole UserLoginResponseBean goes to loginSuccess
        // without its contents being inspected here.
        TOkHttpClientManager.postAsync(new UrlConstant().USER_LOGIN, new TOkHttpClientManager.ResultCallback<UserLoginResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mLoginDataCallBack != null) {
                    mLoginDataCallBack.netError();
                }
            }

            @Override
            public void onResponse(UserLoginResponseBean userLoginResponseBean) {
                if (mLoginDataCallBack != null) {
                    mLoginDataCallBack.loginSuccess(userLoginResponseBean);
                }
            }
        }, TAG, params);
    }

    @Override
    public void requestThirdRegister(ThirdAccoutBean bean) {
        // Gathers the same app and device fields as login, in the same way.
        int verCode = 0;
        String verName = null;
        ApplicationInfo appInfo = null;
        try {
            verCode = XApplication.getInstance().getPackageManager().getPackageInfo(XApplication.getInstance().getPackageName(), 0).versionCode;
            verName = XApplication.getInstance().getPackageManager().getPackageInfo(XApplication.getInstance().getPackageName(), 0).versionName;
            appInfo = XApplication.getInstance().getPackageManager().getApplicationInfo(XApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String channel = appInfo.metaData.getString("UMENG_CHANNEL");
        Map params = new HashMap<>();

        // Account fields are copied straight from the bean, and openexptime becomes a string by
        // concatenation with "". Unlike login, no email, passwd or isbind is sent.
        params.put("opentoken", bean.opentoken);
        params.put("openexptime", bean.openexptime + "");
        params.put("openid", bean.openid);
        params.put("opentype", bean.opentype);
        params.put("openuname", bean.openuname);
        params.put("openpic", bean.openpic);

        params.put("apptype", "22");
        params.put("appchg", channel);
        params.put("appver", verName);
        params.put("appvers", String.valueOf(verCode));
        params.put("uuid", XApplication.uuid);
        params.put("sysver", Build.VERSION.RELEASE);
        params.put("sysdev", Build.MODEL);

        // Posts to USER_LOGIN_OPEN; a parsed response goes to thirdVerifyResponse instead of
        // loginSuccess.
        TOkHttpClientManager.postAsync(new UrlConstant().USER_LOGIN_OPEN, new TOkHttpClientManager.ResultCallback<UserLoginResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mLoginDataCallBack != null) {
                    mLoginDataCallBack.netError();
                }
            }

            @Override
            public void onResponse(UserLoginResponseBean userLoginResponseBean) {
                if (mLoginDataCallBack != null) {
                    mLoginDataCallBack.thirdVerifyResponse(userLoginResponseBean);
                }
            }
        }, TAG, params);
    }

    /**
     * Returns the bean created with this object, the same instance on every call.
     */
    public ThirdAccoutBean getThirdAccoutBean() {
        return mThirdAccoutBean;
    }


    @Override
    public void init() {

    }
}
