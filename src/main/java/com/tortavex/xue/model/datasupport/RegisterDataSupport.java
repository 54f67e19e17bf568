/*
 * Sends registration, verification-code, third-party login and phone-check requests as POSTs and
 * reports each result to the one RegisterDataCallBack given at construction. The two
 * account-creating calls, register and requestThirdRegister, first read the app's version code,
 * version name and channel meta-data from the package manager. They add these to their parameters
 * together with the fixed app type "22", the device uuid, the OS release and the device model.
 * Every reply handler checks the callback for null before using it, so a null callback only
 * suppresses delivery. Each request has its own callback method for replies, while every failure
 * goes to netError.
 */
package com.tortavex.xue.model.datasupport;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.ThirdAccoutBean;
import com.tortavex.xue.model.bean.UserLoginResponseBean;
import com.tortavex.xue.model.dataaction.RegisterDataAction;
import com.tortavex.xue.model.datacallback.RegisterDataCallBack;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class RegisterDataSupport extends BaseDataSupport implements RegisterDataAction {

    private final static String TAG = RegisterDataSupport.class.getName();
    /**
     * 注册请求回调接口
     */
    private RegisterDataCallBack mRegisterDataCallBack;

    /**
     * 第三方注册信息
     */
    private ThirdAccoutBean mThirdAccoutBean = new ThirdAccoutBean();

    /**
     * The callback is fixed for the object's lifetime; this class has no setter for it.
     */
    public RegisterDataSupport(RegisterDataCallBack registerDataCallBack) {
        mRegisterDataCallBack = registerDataCallBack;
    }

    @Override
    public void init() {

    }

    /**
     * 发起注册请求
     *
     * @param phoneNum  手机号
     * @param name     昵称
     * @param pwd      密码
     * @param authCode 验证码
     */
    @Override
    public void register(String phoneNum, String name, String pwd, String authCode) {
        // Values kept if the package lookup throws: code stays 0 and versionName stays null.
        ApplicationInfo appInfo = null;
        int code = 0;
        String versionName = null;
        try {
            // Version code and name come from the package info of the running app's own package;
            // GET_META_DATA on the application info lookup is what makes metaData filled in.
            code = XApplication.getInstance().getPackageManager().getPackageInfo(XApplication.getInstance().getPackageName(), 0).versionCode;
            versionName = XApplication.getInstance().getPackageManager().getPackageInfo(XApplication.getInstance().getPackageName(), 0).versionName;
            appInfo = XApplication.getInstance().getPackageManager().getApplicationInfo(XApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA); //获取元数据
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reads the channel name from the manifest meta-data entry under this key.
        String value = appInfo.metaData.getString("UMENG_CHANNEL"); //渠道

        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phoneNum);
        params.put("uname", name);
        params.put("passwd", pwd);
        // isbind is always "0" for a plain phone registration.
        params.put("isbind", "0");
        params.put("code", authCode);
        // apptype is the fixed value "22" here and in requestThirdRegister.
        params.put("apptype", "22");
        params.put("appchg", value);
        params.put("appver", versionName);
        // appvers carries the numeric version code as text, while appver carries the version name.
        params.put("appvers", String.valueOf(code));
        params.put("uuid", XApplication.uuid);
        params.put("sysver", Build.VERSION.RELEASE);
        params.put("sysdev", Build.MODEL);

        UrlConstant urlConstant = new UrlConstant();
        // A successful reply is parsed as a login response and passed to setRegisterResponse; a
        // failure goes to netError.
        TOkHttpClientManager.postAsync(urlConstant.USER_REGISTER, new TOkHttpClientManager.ResultCallback<UserLoginResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mRegisterDataCallBack != null) {
                    mRegisterDataCallBack.netError();
                }
            }

            @Override
            public void onResponse(UserLoginResponseBean response) {
                if (mRegisterDataCallBack != null) {
                    mRegisterDataCallBack.setRegisterResponse(response);
                }
            }
        }, TAG, params);
    }

    /**
     * 发送验证码请求
     *
     * @param phoneNum 手机号
     */
    @Override
    public void sendCode(String phoneNum) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phoneNum);

        UrlConstant urlConstant = new UrlConstant();
        // Only the phone number is sent, and the reply goes to setPhoneCodeResponse.
        TOkHttpClientManager.postAsync(urlConstant.SEND_PHONE_CODE, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mRegisterDataCallBack != null) {
                    mRegisterDataCallBack.netError();
                }
            }

            @Override
            public void onResponse(BaseResponseBean response) {
                if (mRegisterDataCallBack != null) {
                    mRegisterDataCallBack.setPhoneCodeResponse(response);
                }
            }
        }, TAG, params);
    }

    /**
     * 第三方登录/注册
     *
     * @param bean 第三方信息
     */
    @Override
    public void requestThirdRegister(ThirdAccoutBean bean) {
        // Same app and device lookup as register, with the same fallback values.
        ApplicationInfo appInfo = null;
        int code = 0;
        String versionName = null;
        try {
            code = XApplication.getInstance().getPackageManager().getPackageInfo(XApplication.getInstance().getPackageName(), 0).versionCode;
            versionName = XApplication.getInstance().getPackageManager().getPackageInfo(XApplication.getInstance().getPackageName(), 0).versionName;
            appInfo = XApplication.getInstance().getPackageManager().getApplicationInfo(XApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA); //获取元数据
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String value = appInfo.metaData.getString("UMENG_CHANNEL"); //渠道

        Map<String, String> param = new HashMap<String, String>();
        // The third-party fields come from the bean passed in, not from mThirdAccoutBean.
        param.put("opentoken", bean.opentoken);
        // Concatenating with "" turns openexptime into its text form.
        param.put("openexptime", bean.openexptime + "");
        param.put("openid", bean.openid);
        param.put("opentype", bean.opentype);
        param.put("openuname", bean.openuname);
        param.put("openpic", bean.openpic);
        param.put("apptype", "22");
        param.put("appchg", value);
        param.put("appver", versionName);
        param.put("appvers", String.valueOf(code));
        param.put("uuid", XApplication.uuid);
        param.put("sysver", Build.VERSION.RELEASE);
        param.put("sysdev", Build.MODEL);

        UrlConstant urlConstant = new UrlConstant();
        // Posts to the open-login endpoint; the reply goes to thirdVerifyResponse.
        TOkHttpClientManager.postAsync(urlConstant.USER_LOGIN_OPEN, new TOkHttpClientManager.ResultCallback<UserLoginResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mRegisterDataCallBack != null) {
                    mRegisterDataCallBack.netError();
                }
            }

            @Override
            public void onResponse(UserLoginResponseBean response) {
                if (mRegisterDataCallBack != null) {
                    mRegisterDataCallBack.thirdVerifyResponse(response);
                }
            }
        }, TAG, param);
    }

    @Override
    public void checkPhone(final String phoneNum) {
        Map<String, String> param = new HashMap<String, String>();
        // The phone number is sent under the key "email".
        param.put("email", phoneNum);
        UrlConstant urlConstant = new UrlConstant();
        TOkHttpClientManager.postAsync(urlConstant.USER_CHECK, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mRegisterDataCallBack != null) {
                    mRegisterDataCallBack.netError();
                }
            }

            @Override
            public void onResponse(BaseResponseBean response) {
                if (mRegisterDataCallBack != null) {
                    mRegisterDataCallBack.setCheckPhoneResponse(response, phoneNum);
                }
            }
        }, TAG, param);
    }

    /**
     * 获得第三方注册信息对象
     *
     * @return 第三方注册信息对象
     */
    public ThirdAccoutBean getThirdAccoutBean() {
        // Returns the instance created with this object; requestThirdRegister does not read it.
        return mThirdAccoutBean;
    }
}
