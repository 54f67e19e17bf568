/*
 * Presenter that links a third-party account, either by registering a new account under a nickname
 * or by logging in to an existing one with a phone number and code. attachView creates the data
 * support, and handleIntent then gives it the ThirdAccoutBean from the intent, so attachView must
 * come first. Each request checks fields read from the view and sets string-info visibility to
 * true. Its response sets visibility back to false, stores the user on success, and opens either
 * the info-completion screen or the main screen.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ThirdAccoutBean;
import com.tortavex.xue.model.bean.UserLoginResponseBean;
import com.tortavex.xue.model.datacallback.BindAccountDataCallback;
import com.tortavex.xue.model.datasupport.BindAccountDataSupport;
import com.tortavex.xue.presenter.contract.BindAccountContract;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.StringInfoCallBack;
import com.tortavex.xue.view.ActivityNavigator;

public class BindAccountController extends BaseController implements
        BindAccountDataCallback, BindAccountContract {

    private StringInfoCallBack viewCallBack;
    private BindAccountDataSupport dataSupport;

    @Override
    public void detachView(BaseCallBack callBack) {
        unbindView((StringInfoCallBack) callBack);
    }

    @Override
    public void attachView(BaseCallBack callBack) {
        bindView((StringInfoCallBack) callBack);
    }

    public void bindView(StringInfoCallBack callBack) {
        // A new data support is created on each bind with this controller as its callback, so
        // responses arrive in registerNewResponse, loginExistResponse or netError.
        dataSupport = new BindAccountDataSupport(this);
        viewCallBack = callBack;
    }

    public void unbindView(StringInfoCallBack callBack) {

    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    @Override
    public void registerNewAccount(String nickName) {
        // The check reads the view's title field rather than the nickName argument. If the title
        // is empty, a prompt is shown and nothing is sent.
        if (TextUtils.isEmpty(viewCallBack.getStringInfoTitle())) {
            viewCallBack.showStringInfo(view.getString2(R.string.write_nick_string));
            return;
        }
        viewCallBack.setStringInfoVisible(true);
        dataSupport.registerNew(nickName);
    }

    @Override
    public void handleIntent(Intent intent) {
        // The extra may be absent, in which case null is handed to the data support. This call
        // needs dataSupport, so it fails if it runs before attachView.
        ThirdAccoutBean thirdAccoutBean = (ThirdAccoutBean) intent.getSerializableExtra("thirdaccount");
        dataSupport.setThirdAccoutBean(thirdAccoutBean);
    }

    @Override
    public void registerNewResponse(UserLoginResponseBean responseBean) {
        // A null response shows the network-error text and returns before the visibility flag is
        // changed.
        if (responseBean == null) {
            viewCallBack.showStringInfo(view.getString2(R.string.net_error));
            return;
        }
        viewCallBack.setStringInfoVisible(false);
        // A state of zero or below means failure, and the server's errmsg is shown. Otherwise res
        // is read, so it must be present.
        if (responseBean.state <= 0) {
            viewCallBack.showStringInfo(responseBean.errmsg);
        } else {
            UserInfoManager.getInstance().setUserInfo(responseBean.res);
            // An isdone value of 0 routes to info completion. Any other value opens the main
            // screen with type 0 in the bundle.
            if (responseBean.res.isdone == 0) {// 需要完善信息
                view.startPerfectInfoActivity();
                viewCallBack.clearStringInfo();
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                view.startMainActivity(bundle);
                viewCallBack.clearStringInfo();
            }
        }
    }

    @Override
    public void loginWithPhone(String phoneNumber, String verifyCode) {
        // Both checks read the view's subtitle and content fields, not the phoneNumber and
        // verifyCode arguments. The first empty field stops the request with its own prompt.
        if (TextUtils.isEmpty(viewCallBack.getStringInfoSubtitle())) {
            viewCallBack.showStringInfo(view.getString2(R.string.phonenum_empty_string));
            return;
        }
        if (TextUtils.isEmpty(viewCallBack.getStringInfoContent())) {
            viewCallBack.showStringInfo(view.getString2(R.string.pass_notempty_string));
            return;
        }
        viewCallBack.setStringInfoVisible(true);
        dataSupport.loginExist(phoneNumber, verifyCode);
    }

    @Override
    public void loginExistResponse(UserLoginResponseBean responseBean) {
        // From this point on, handling matches registerNewResponse: errmsg on failure, otherwise
        // the user is stored and the next screen is chosen by isdone.
        viewCallBack.setStringInfoVisible(false);
        if (responseBean.state <= 0) {
            viewCallBack.showStringInfo(responseBean.errmsg);
        } else {
            UserInfoManager.getInstance().setUserInfo(responseBean.res);
            if (responseBean.res.isdone == 0) {// 需要完善信息
                view.startPerfectInfoActivity();
                viewCallBack.clearStringInfo();
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                view.startMainActivity(bundle);
                viewCallBack.clearStringInfo();
            }
        }
    }

    @Override
    public void netError(int... errorCode) {
        // Every error code leads to the same result: the flag is cleared and the generic
        // network-error text is shown.
        viewCallBack.setStringInfoVisible(false);
        viewCallBack.showStringInfo(view.getString2(R.string.net_error));
    }

}
