/*
 * Drives the phone verification-code screen in four modes, picked from the intent's TYPE extra:
 * two bind modes and two verify modes. readIntent must run after bindView and setView because it
 * configures the view and reads strings through the navigator. sendCode asks for a code and starts
 * a 60-second resend countdown. A Timer posts ticks to a Handler, which updates the send button
 * label. submitCode chooses the bind or verify request by type. The response callbacks clear the
 * busy state, then show a message, post bus event 1016, or open the password-confirm screen with
 * the code the server returns.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.UserInfoBean;
import com.tortavex.xue.model.bean.VerifyCodeResponseBean;
import com.tortavex.xue.model.datacallback.PhoneConfirmDataCallBack;
import com.tortavex.xue.model.datasupport.PhoneConfirmDataSupport;
import com.tortavex.xue.presenter.contract.PhoneConfirmContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.FormCallBack;
import com.tortavex.xue.view.ActivityNavigator;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneConfirmPresenter extends BaseController
        implements PhoneConfirmDataCallBack,PhoneConfirmContract{

    private PhoneConfirmDataSupport phoneDataSupport;
    private FormCallBack phoneView;

    /**
     * Start and reset value for the resend countdown, in seconds.
     */
    private static int COUNTDOWN_SECONDS = 60;
    /**Default 0 means bind, 1 means verify, 2 means bind by password, 3 means verify */
    public static final int TYPE_BIND = 0;
    public static final int TYPE_VERIFY_CURRENT = 1;
    public static final int TYPE_BIND_PASSWORD = 2;
    public static final int TYPE_VERIFY = 3;
    /**
     * Intent key read by readIntent; a missing extra yields 0, which is TYPE_BIND.
     */
    public static String INTENT_TYPE_KEY = "TYPE";
    private int type;
    private int countdown = COUNTDOWN_SECONDS;
    private CountdownTask countdownTask;
    /**
     * Non-null exactly while a countdown is running; startCountdown uses this as its guard.
     */
    private Timer countdownTimer;

    @Override
    public void attachView(BaseCallBack phoneCallBack) {
        bindView((FormCallBack)phoneCallBack);
    }

    @Override
    public void detachView(BaseCallBack phoneCallBack) {
        unbindView((FormCallBack)phoneCallBack);
    }

    public void bindView(FormCallBack callback) {
        this.phoneView = callback;
        phoneDataSupport = new PhoneConfirmDataSupport(this);
        EventBusManager.getInstance().register(this);
    }

    public void unbindView(FormCallBack callBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void sendCode(String phone) {

        // The verify-current mode ignores the typed number and uses the stored user's phone
        // without validation.
        if(type == TYPE_VERIFY_CURRENT){
            phone = UserInfoManager.getInstance().getUserInfo().getPhone();
        }else{
            if(!checkPhoneValid(phone)){
                return;
            }
        }
        // Marks the form busy; the send-code response or netError clears it.
        phoneView.setChecked(true);

        // The request sends "0" for both bind modes and "1" for both verify modes.
        if(type==TYPE_BIND || type==TYPE_BIND_PASSWORD){
            phoneDataSupport.sendPhoneCode(phone, "0");
        }else{
            phoneDataSupport.sendPhoneCode(phone, "1");
        }
        // The countdown starts and the button is disabled without waiting for the server's answer.
        startCountdown();
        phoneView.setEnabled(false);
    }

    private void startCountdown() {

        // Repeated sends while counting down do not create a second timer.
        if(countdownTimer != null){
            return;
        }
        countdownTimer = new Timer();
        countdownTask = new CountdownTask();

        // With zero delay the first tick fires at once, so the label goes straight to "59s".
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Requires a running timer; it is only called from the handler when the count reaches zero.
     * Nulling both fields lets the next startCountdown create a new pair.
     */
    private void stopCountdown() {

        countdownTimer.cancel();
        countdownTask.cancel();
        countdownTimer = null;
        countdownTask = null;
    }

    /** Posts a tick to the handler once per second. */
    private class CountdownTask extends TimerTask{

        @Override
        public void run() {

            final Message msg = Message.obtain();
            handler.sendMessage(msg);
        }
    }

    /**
     * The no-argument Handler uses the Looper of the thread that builds this presenter. Ticks come
     * at 0 s, 1 s and so on, so the tick at 59 s reaches 0, stops the timer, restores the label,
     * re-enables sending and resets the count to 60.
     */
    final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            countdown--;
            if(countdown == 0){
                stopCountdown();
                phoneView.showTitle(navigator.getString2(R.string.sendcode_string));
                phoneView.setEnabled(true);
                countdown = COUNTDOWN_SECONDS;
            }else{
                phoneView.showTitle(countdown+"s");
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void netError(int... code) {
        phoneView.setChecked(false);
        phoneView.showMessage(navigator.getString2(R.string.net_error));
    }

    /**
     * Rejects an empty number first, then one that NetworkUtil.isMobileNumber refuses, showing a
     * separate message for each case.
     */
    private boolean checkPhoneValid(String phone){

        if(TextUtils.isEmpty(phone)){
            phoneView.showMessage(navigator.getString2(R.string.phonenum_empty_string));
            return false;
        }
        if(!NetworkUtil.isMobileNumber(phone)){
            phoneView.showMessage(navigator.getString2(R.string.phonenum_wrong_string));
            return false;
        }
        return true;
    }

    @Override
    public void submitCode(String phone, String code) {

        // The verify-current mode skips validation because its number is replaced by the stored
        // one below.
        if(type != TYPE_VERIFY_CURRENT){
            if(!checkPhoneValid(phone)){
                return;
            }
        }
        // An empty code shows a prompt and sends nothing.
        if(!TextUtils.isEmpty(code)){
            phoneView.setChecked(true);

            if(type==TYPE_BIND){
                phoneDataSupport.bindPhoneNormal(phone, code);
            }else if(type==TYPE_BIND_PASSWORD){
                phoneDataSupport.bindPhoneForPass(phone, code);
            }else if(type==TYPE_VERIFY_CURRENT){
                // The typed number is ignored here as well; the stored phone field is used.
                phone = UserInfoManager.getInstance().getUserInfo().phone;
                phoneDataSupport.verifyPhoneCode(phone, code);
            }else if(type==TYPE_VERIFY){
                phoneDataSupport.verifyPhoneCode(phone, code);
            }
        }else{
            phoneView.showMessage(navigator.getString2(R.string.phonecode_empty_string));
        }
    }

    @Override
    public void readIntent(Intent data) {
        type = data.getIntExtra(INTENT_TYPE_KEY, 0);
        updateViewForType();
    }

    /**
     * Sets labels and toggles two fields' visibility per mode. Only the verify-current mode shows
     * a description built from the stored nickname and phone. A type outside the four leaves the
     * view as it is.
     */
    private void updateViewForType() {
        switch (type) {
            case TYPE_BIND:
                phoneView.showContent(navigator.getString2(R.string.over_string));
                phoneView.setIndex(View.GONE);
                phoneView.showTip(navigator.getString2(R.string.bind_title_string));
                break;
            case TYPE_BIND_PASSWORD:
                phoneView.setIndex(View.GONE);
                phoneView.showIndex(View.VISIBLE);
                phoneView.showContent(navigator.getString2(R.string.next_string));
                phoneView.showTip(navigator.getString2(R.string.bind_title_string));
                break;
            case TYPE_VERIFY_CURRENT:
                phoneView.setIndex(View.VISIBLE);
                phoneView.showIndex(View.GONE);
                phoneView.showContent(navigator.getString2(R.string.next_string));
                UserInfoBean user = UserInfoManager.getInstance().getUserInfo();
                final String nickname = user.uname;
                final String phoneTip = user.phone;
                String smsString = String.format(navigator.getString2(R.string.phone_verify_tips_string),
                        nickname, phoneTip);
                phoneView.showDescription(smsString);
                phoneView.showTip(navigator.getString2(R.string.verify_title_string));
                break;
            case TYPE_VERIFY:
                phoneView.setIndex(View.GONE);
                phoneView.showIndex(View.VISIBLE);
                phoneView.showContent(navigator.getString2(R.string.next_string));
                phoneView.showTip(navigator.getString2(R.string.verify_title_string));
                break;
        }
    }

    @Override
    public void setSendCodeResponse(BaseResponseBean bean) {

        phoneView.setChecked(false);
        // State 0 shows the server's message and 1 shows a success text; any other state only
        // clears the busy flag.
        if(bean.state == 0){
            phoneView.showMessage(bean.errmsg);
        }else if(bean.state == 1){
            phoneView.showMessage(navigator.getString2(R.string.sendcodeok_string));
        }
    }

    @Override
    public void setVerifyCodeResponse(VerifyCodeResponseBean bean) {

        phoneView.setChecked(false);
        // State 0 means the code was wrong. On state 1 the returned res is needed to continue.
        if(bean.state==0){
            phoneView.showMessage(navigator.getString2(R.string.code_verify_wrong_string));
        }else if(bean.state==1){

            if(bean.res != null){

                final Bundle bundle = new Bundle();
                // The server's yaozi value is passed on under the "md5code" key.
                bundle.putString("md5code", bean.res.yaozi);
                navigator.startPassWordConfirmActivity(bundle);
                phoneView.showLoading();
            }else{
                phoneView.showMessage(navigator.getString2(R.string.error_back_string));
            }
        }
    }

    @Override
    public void setBindPhoneResponse(BaseResponseBean bean) {

        phoneView.setChecked(false);
        // Any non-positive state shows the server's message; a state above 1 only clears the busy
        // flag.
        if(bean.state<=0){
            phoneView.showMessage(bean.errmsg);
        }else if(bean.state == 1){

            //success
            final Message msg = Message.obtain();
            // Success is announced on the bus as message code 1016.
            msg.what = 1016;
            EventBusManager.getInstance().post(msg);

            phoneView.showLoading();
        }
    }

    /**
     * Overload for bind responses that carry res: on success it posts 1016, then opens password
     * confirmation with res.yaozi, or shows an error when res is missing.
     */
    @Override
    public void setBindPhoneResponse(VerifyCodeResponseBean bean) {

        phoneView.setChecked(false);
        if(bean.state<=0){
            phoneView.showMessage(bean.errmsg);
        }else if(bean.state == 1) {

            //success
            if (bean.res != null) {

                final Message msg = Message.obtain();
                msg.what = 1016;
                EventBusManager.getInstance().post(msg);

                final Bundle bundle = new Bundle();
                bundle.putString("md5code", bean.res.yaozi);
                navigator.startPassWordConfirmActivity(bundle);

                phoneView.showLoading();
            }else{
                phoneView.showMessage(navigator.getString2(R.string.error_back_string));
            }
        }
    }
}
