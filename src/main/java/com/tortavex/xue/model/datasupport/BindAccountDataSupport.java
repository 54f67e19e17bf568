/*
 * Links a third-party account to a site account, either by logging into an existing account or by
 * registering a new one, and sends the third-party fields with each request. The third-party bean
 * lives in a field set through setThirdAccoutBean, and both request methods read it without a
 * check. It must therefore be set before either method is called, or they throw
 * NullPointerException. Both methods post with isbind set to 1 and forward the parsed login
 * response, or a network error, to the constructor's callback when that callback is non-null.
 * Login results go to loginExistResponse and registration results go to registerNewResponse.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.ThirdAccoutBean;
import com.tortavex.xue.model.bean.UserLoginResponseBean;
import com.tortavex.xue.model.dataaction.BindAccountDataAction;
import com.tortavex.xue.model.datacallback.BindAccountDataCallback;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class BindAccountDataSupport extends BaseDataSupport implements BindAccountDataAction {

    /**
     * Canonical class name, sent as the tag of each request.
     */
    private static String TAG = BindAccountDataSupport.class.getCanonicalName();
    private BindAccountDataCallback mBindAccountDataCallback;
    /**
     * Shared by both request methods as the source of the third-party token, expiry, id, type,
     * name and picture.
     */
    private ThirdAccoutBean mThirdAccoutBean;
    public BindAccountDataSupport(BindAccountDataCallback callback) {
        mBindAccountDataCallback = callback;
    }

    @Override
    public void loginExist(String email, String passwd) {
        // Raw map holding the existing account's email and password plus the third-party fields.
        Map param = new HashMap();
        param.put("email", email);
        param.put("passwd", passwd);
        param.put("isbind", "1");
        param.put("opentoken", mThirdAccoutBean.opentoken);
        // Concatenation turns the numeric expiry into text so it fits the string form map.
        param.put("openexptime", mThirdAccoutBean.openexptime + "");
        param.put("openid", mThirdAccoutBean.openid);
        param.put("opentype", mThirdAccoutBean.opentype);
        param.put("openuname",mThirdAccoutBean.openuname);
        param.put("openpic", mThirdAccoutBean.openpic);
        String url = new UrlConstant().USER_LOGIN;
        TOkHttpClientManager.post(url, new TOkHttpClientManager.ResultCallback<UserLoginResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // With a null callback, the error is silently dropped instead of throwing.
                if (mBindAccountDataCallback != null) {
                    mBindAccountDataCallback.netError();
                }
            }

            @Override
            public void onResponse(UserLoginResponseBean response) {
                if (mBindAccountDataCallback != null) {
                    mBindAccountDataCallback.loginExistResponse(response);
                }
            }
        }, TAG, param);
    }

    @Override
    public void registerNew(String uname) {
        // Registers under the given user name with the password field present but empty, alongside
        // the same third-party fields that loginExist sends.
        Map param = new HashMap();
        param.put("uname", uname);
        param.put("isbind", "1");
        param.put("passwd", "");
        param.put("opentoken", mThirdAccoutBean.opentoken);
        param.put("openexptime", mThirdAccoutBean.openexptime + "");
        param.put("openid", mThirdAccoutBean.openid);
        param.put("opentype", mThirdAccoutBean.opentype);
        param.put("openuname",mThirdAccoutBean.openuname);
        param.put("openpic", mThirdAccoutBean.openpic);
        String url = new UrlConstant().USER_REGISTER;
        TOkHttpClientManager.post(url, new TOkHttpClientManager.ResultCallback<UserLoginResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mBindAccountDataCallback != null) {
                    mBindAccountDataCallback.netError();
                }
            }

            @Override
            public void onResponse(UserLoginResponseBean response) {
                // Routed to registerNewResponse even though the bean type matches the login
                // response, so the callback can tell the two flows apart.
                if (mBindAccountDataCallback != null) {
                    mBindAccountDataCallback.registerNewResponse(response);
                }
            }
        }, TAG, param);
    }

    public ThirdAccoutBean getThirdAccoutBean() {
        return mThirdAccoutBean;
    }

    /**
     * Must be called before loginExist or registerNew; passing null brings back the
     * NullPointerException in both.
     */
    public void setThirdAccoutBean(ThirdAccoutBean thirdAccoutBean) {
        mThirdAccoutBean = thirdAccoutBean;
    }

    /**
     * Required by the base class; nothing needs preparing here.
     */
    @Override
    public void init() {

    }
}
