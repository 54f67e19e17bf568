/*
 * Takes a new password entered twice, checks that both entries are non-empty and equal, then
 * submits the first one together with the md5code from the intent. On the reply, the presenter
 * hides loading and shows either a success message or the server's errmsg. On success it also
 * posts message 1001 on the event bus. readIntent stores the md5code in dataSupport, so it must
 * run after attachView.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.datacallback.PasswordConfirmDataCallBack;
import com.tortavex.xue.model.datasupport.PassWordConfirmDataSupport;
import com.tortavex.xue.presenter.contract.PasswordModifyContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.RefreshLoadCallBack;
import com.tortavex.xue.view.ActivityNavigator;

public class PasswordModifyPresenter extends BaseController implements PasswordConfirmDataCallBack, PasswordModifyContract {

    private RefreshLoadCallBack passwordView = null;
    private PassWordConfirmDataSupport dataSupport = null;

    @Override
    public void attachView(BaseCallBack view) {
        // The view must implement RefreshLoadCallBack.
        attachPasswordView( (RefreshLoadCallBack) view );
    }

    @Override
    public void detachView(BaseCallBack view) {
        detachPasswordView( (RefreshLoadCallBack) view);
    }

    public void attachPasswordView( RefreshLoadCallBack view) {
        this.passwordView = view;
        // The data support is created here with this presenter as its callback, and the presenter
        // then registers on the event bus until detach.
        dataSupport = new PassWordConfirmDataSupport( this );
        EventBusManager.getInstance().register(this);
    }

    public void detachPasswordView( RefreshLoadCallBack view ) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator activity) {
        view = activity;
    }

    @Override
    public void modifyResult(BaseResponseBean base) {
        passwordView.hideLoading();

        // A state above 0 is success: the view shows the success text, calls showEmpty, and
        // message 1001 is posted. Any other state shows the server's errmsg.
        if ( base.state > 0 ) {
            passwordView.showMessage( view.getString2(R.string.modifyok_string) );
            passwordView.showEmpty();
            Message msg = Message.obtain();
            msg.what = 1001;
            EventBusManager.getInstance().post(msg);
        }else if ( base.state <= 0 ){
            passwordView.showMessage( base.errmsg );
        }
    }

    @Override
    public void submitPassword(String first, String second) {
        if ( checkInput( first, second ) ) {
            // The request uses the md5code that readIntent stored in the data support. Loading is
            // shown only when the input passes checkInput.
            dataSupport.verifyPass( first, dataSupport.getMd5code() );
            passwordView.showLoading();
        }
    }

    @Override
    public void readIntent(Intent intent) {
        // A missing "md5code" extra stores null.
        dataSupport.setMd5code( intent.getStringExtra( "md5code") );
    }

    @Override
    public void netError(int... prompt) {
        passwordView.showMessage( view.getString2(R.string.net_error) );
    }

    /**
     * Empty input in either field shows one message, and unequal input shows another. For example,
     * "abc" and "abd" fail the equality check and return false.
     */
    private boolean checkInput( String first, String second ){
        if ( TextUtils.isEmpty( second ) || TextUtils.isEmpty( first ) ) {
            passwordView.showMessage( view.getString2(R.string.pass_notempty_string));
            return false;
        }else if ( !second.equals( first ) ) {
            passwordView.showMessage( view.getString2(R.string.notequal_string) );
            return false;
        }
        return true;
    }
}
