/*
 * Presenter for a feedback form. Binding creates the data support, shows a device summary as the
 * input hint, and asks the data support for a text, which returns through setText. submitFeedback
 * checks the view's input, then sends the two ids, the platform, the OS release, the channel and
 * the app version. setResponse or netError then writes the outcome into the input field.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Build;
import android.text.TextUtils;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.datacallback.WriteFeedBackDataCallBack;
import com.tortavex.xue.model.datasupport.WriteFeedBackDataSupport;
import com.tortavex.xue.presenter.contract.WriteFeedBackContract;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.InputCallBack;
import com.tortavex.xue.view.ActivityNavigator;

public class WriteFeedBackController extends BaseController implements
        WriteFeedBackDataCallBack, WriteFeedBackContract {

    private InputCallBack viewCallBack;
    private WriteFeedBackDataSupport dataSupport;

    @Override
    public void detachView(BaseCallBack callBack) {
        unbindView((InputCallBack) callBack);
    }

    @Override
    public void attachView(BaseCallBack callBack) {
        bindView((InputCallBack) callBack);
    }

    public void bindView(InputCallBack callBack) {
        viewCallBack = callBack;
        dataSupport = new WriteFeedBackDataSupport(this);
        showDeviceInfo();
        dataSupport.getText();
    }

    public void unbindView(InputCallBack callBack) {
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    @Override
    public void submitFeedback(String postId, String author) {
        // The check reads the view's input rather than the arguments. Empty input puts the tip
        // text into the input field and sends nothing.
        if (TextUtils.isEmpty(viewCallBack.getInputText())) {
            viewCallBack.setInputText(view.getString2(R.string.input_feedback_tips_string));
            return;
        }
        // The input is set enabled before the request, and setResponse and netError both set it
        // back to disabled.
        viewCallBack.setInputEnabled(true);
        String appVersion = android.os.Build.VERSION.RELEASE;// 手机系统版本
        String channel = view.getChannel();
        String versionName = view.getVersionName();
        dataSupport
                .submitData("", postId, author, "android", appVersion,
                        channel, "22", versionName);
    }

    void showDeviceInfo() {
        // Brand and model are separated by a space, but model, release and version name are joined
        // with no separator. For example, brand X, model Y1, release 9 and version 2.0 give "X
        // Y192.0".
        String appInfo = android.os.Build.BRAND + " " + android.os.Build.MODEL + android.os.Build.VERSION.RELEASE + view.getVersionName();
        viewCallBack.showInputHint(appInfo);
    }

    @Override
    public void setResponse(BaseResponseBean responseBean) {
        viewCallBack.setInputEnabled(false);
        // A state of zero or below puts errmsg into the input. Success writes the success text and
        // then calls clearInput.
        if (responseBean.state <= 0)
            viewCallBack.setInputText(responseBean.errmsg);
        else {
            viewCallBack.setInputText(view.getString2(R.string.sumitsucced_string));
            viewCallBack.clearInput();
        }
    }

    @Override
    public void netError(int... errorCode) {
        viewCallBack.setInputEnabled(false);
        viewCallBack.setInputText(view.getString2(R.string.net_error));
    }

    @Override
    public void setText(String text) {
        // Only non-empty text reaches showInputError. Null or empty text leaves the view
        // unchanged.
        if (!TextUtils.isEmpty(text)) {
            viewCallBack.showInputError(text);
        }
    }
}
