/*
 * Posts a new password with a code to MODIFY_PASS and relays the reply or a network failure to
 * PasswordConfirmDataCallBack, skipping the relay when the callback is null. mMd5code is only
 * stored and returned by its accessors. verifyPass does not read it, so the caller must pass the
 * code in explicitly.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.dataaction.PassWordConfirmDataAction;
import com.tortavex.xue.model.datacallback.PasswordConfirmDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class PassWordConfirmDataSupport extends BaseDataSupport implements PassWordConfirmDataAction{

    private static final String TAG = "com.tortavex.xue.model.datasupport.PassWordConfirmDataSupport";

    private PasswordConfirmDataCallBack mPasswordConfirmDataCallBack;

    private String mMd5code;

    public PassWordConfirmDataSupport(PasswordConfirmDataCallBack dataCallBack){
        mPasswordConfirmDataCallBack = dataCallBack;

    }

    @Override
    public void init() {

    }

    @Override
    public void verifyPass(String pass, String code) {
        Map<String,String> param = new HashMap<String, String>();

        // The password goes under "passwd" and the code under "yaozi".
        param.put("passwd",pass);
        param.put("yaozi",code);
        TOkHttpClientManager.postAsync(new UrlConstant().MODIFY_PASS, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {

            /**
             * 请求失败
             *
             * @param request
             * @param e
             */
            @Override
            public void onError(Request request, Exception e) {
                if(mPasswordConfirmDataCallBack !=null){
                    mPasswordConfirmDataCallBack.netError();
                }
            }

            /**
             *
             * 请求成功时调用此回调函数
             * @param response
             */
            @Override
            public void onResponse(BaseResponseBean response) {
                if(mPasswordConfirmDataCallBack !=null){
                    // The reply is passed whole; deciding whether the change was accepted is left
                    // to modifyResult.
                    mPasswordConfirmDataCallBack.modifyResult(response);
                }
            }
        },TAG,param);
    }

    public String getMd5code() {
        return mMd5code;
    }

    public void setMd5code(String md5code) {
        mMd5code = md5code;
    }
}
