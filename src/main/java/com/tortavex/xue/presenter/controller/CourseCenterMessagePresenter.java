/*
 * Presenter that passes one kind of event-bus message on to a notify view. While it is bound it
 * stays registered with the Otto bus, and each Message whose what is 57 triggers the view's change
 * callback.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Message;

import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.NotifyCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.squareup.otto.Subscribe;

public class CourseCenterMessagePresenter extends BaseController {
    private NotifyCallBack notifyView;
    @Override
    public void attachView(BaseCallBack view) {
        bind((NotifyCallBack)view);
    }

    @Override
    public void detachView(BaseCallBack view) {
        unbind((NotifyCallBack) view);
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    public void bind(NotifyCallBack view) {
        this.notifyView = view;
        EventBusManager.getInstance().register(this);
    }

    public void unbind(NotifyCallBack view) {
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe
    public void onMessage(Message msg) {
        // Other message codes are ignored. bind must have run first so that notifyView is set when
        // a matching message arrives.
        if (msg.what == 57) {
            notifyView.onNotifyChanged();
        }
    }

}
