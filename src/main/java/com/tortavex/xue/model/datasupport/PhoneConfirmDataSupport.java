/*
 * Sends phone verification requests (send a code, verify a code, bind a phone two ways) as
 * asynchronous form POSTs and forwards each parsed result to the single callback given to the
 * constructor. Each public method builds a fresh parameter map, posts it, and returns at once. The
 * result arrives later on the matching callback method, and failures go to netError. Each handler
 * checks the callback for null first, so with no callback the results are dropped. No request
 * state is kept between calls.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.VerifyCodeResponseBean;
import com.tortavex.xue.model.dataaction.PhoneConfirmDataAction;
import com.tortavex.xue.model.datacallback.PhoneConfirmDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class PhoneConfirmDataSupport extends BaseDataSupport implements PhoneConfirmDataAction{
    /**
     * Fully qualified class name, passed as the tag argument of every request this class posts.
     */
    private static final String TAG = PhoneConfirmDataSupport.class.getName();
    /**
     * Receiver of every result; set once in the constructor and never replaced, so the object
     * always reports to the same listener.
     */
    private PhoneConfirmDataCallBack mPhoneConfirmDataCallBack;

    public PhoneConfirmDataSupport(PhoneConfirmDataCallBack callBack) {
        mPhoneConfirmDataCallBack = callBack;
    }

    @Override
    public void init() {

    }

    /**
     * send phone code
     * @param phone
     */
    @Override
    public void sendPhoneCode(String phone,String type) {
        // The caller chooses the type here, while verifyPhoneCode and bindPhoneForPass fix it to
        // "1"; both values go out as form fields.
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("type", type);
        // postAsync does not block: the anonymous callback below runs once the request finishes,
        // so the outcome reaches the listener later and never as a return value.
        TOkHttpClientManager.postAsync(new UrlConstant().SEND_PHONE_CODE,new TOkHttpClientManager
                .ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if(null != mPhoneConfirmDataCallBack){
                    mPhoneConfirmDataCallBack.netError();
                }
            }

            @Override
            public void onResponse(BaseResponseBean response) {
                if(null != mPhoneConfirmDataCallBack){
                    mPhoneConfirmDataCallBack.setSendCodeResponse(response);
                }
            }
        },TAG,params);
    }

    /**
     * verify phone code
     * @param phone
     * @param code
     */
    @Override
    public void verifyPhoneCode(final String phone, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("code", code);
        // Verification always sends type "1", whatever type was used when the code was sent.
        params.put("type","1");
        // The reply is parsed as VerifyCodeResponseBean, not the BaseResponseBean used for sending
        // the code, so the listener receives the richer bean.
        TOkHttpClientManager.postAsync(new UrlConstant().VERIFY_PHONE_CODE,new TOkHttpClientManager
                .ResultCallback<VerifyCodeResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if(null != mPhoneConfirmDataCallBack){
                    mPhoneConfirmDataCallBack.netError();
                }
            }

            @Override
            public void onResponse(VerifyCodeResponseBean response) {
                if(null != mPhoneConfirmDataCallBack){
                    mPhoneConfirmDataCallBack.setVerifyCodeResponse(response);
                }
            }
        },TAG,params);
    }

    /**
     * bind phone for pass user
     * @param phone
     * @param code
     */
    @Override
    public void bindPhoneForPass(String phone, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("code", code);
        // Same URL as bindPhoneNormal; what sets this path apart is the extra type field "1" and
        // the VerifyCodeResponseBean parse type.
        params.put("type","1");
        TOkHttpClientManager.postAsync(new UrlConstant().BIND_PHONE,new TOkHttpClientManager
                .ResultCallback<VerifyCodeResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if(null != mPhoneConfirmDataCallBack){
                    mPhoneConfirmDataCallBack.netError();
                }
            }

            @Override
            public void onResponse(VerifyCodeResponseBean response) {
                if(null != mPhoneConfirmDataCallBack){
                    mPhoneConfirmDataCallBack.setBindPhoneResponse(response);
                }
            }
        },TAG,params);
    }

    /**
     * bind phone for normal user
     * @param phone
     * @param code
     */
    @Override
    public void bindPhoneNormal(String phone, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("code", code);
        // No type field is sent here, and the reply is parsed as BaseResponseBean before going to
        // the same setBindPhoneResponse name used by bindPhoneForPass.
        TOkHttpClientManager.postAsync(new UrlConstant().BIND_PHONE,new TOkHttpClientManager
                .ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if(null != mPhoneConfirmDataCallBack){
                    mPhoneConfirmDataCallBack.netError();
                }
            }

            @Override
            public void onResponse(BaseResponseBean response) {
                if(null != mPhoneConfirmDataCallBack){
                    mPhoneConfirmDataCallBack.setBindPhoneResponse(response);
                }
            }
        },TAG,params);
    }
}
