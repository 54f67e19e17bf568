/*
 * Backs a delete confirmation for the image attached on the question screen. readIntent takes the
 * "isdelete" flag (default true), and bindView registers on the event bus and passes that flag to
 * setRefreshing, so readIntent must run before attachView for the flag to reach the view.
 * confirmDelete posts a what 1008 Message, which AddQuestionPresenter.onClearEvent handles by
 * dropping its uploaded image URL.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Message;

import com.tortavex.xue.presenter.contract.DeleteQuestionContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.RefreshCallBack;
import com.tortavex.xue.view.ActivityNavigator;

/**
 * 删除确认控制器
 */
public class DeleteQuestionPresenter extends BaseController implements DeleteQuestionContract {
    private RefreshCallBack viewCallback = null;
    private boolean isDeletable = true;

    @Override
    public void attachView(BaseCallBack view) {
        bindView((RefreshCallBack) view);
    }

    @Override
    public void detachView(BaseCallBack view) {
        unbindView((RefreshCallBack) view);
    }

    public void bindView(RefreshCallBack view) {
        viewCallback = view;
        EventBusManager.getInstance().register(this);
        // The flag is read once at bind time; changing isDeletable later does not update the view.
        viewCallback.setRefreshing(isDeletable);
    }

    public void unbindView(RefreshCallBack view) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    @Override
    public void confirmDelete() {
        Message deleteMessage = Message.obtain();
        // 1008 is the code AddQuestionPresenter.onClearEvent listens for.
        deleteMessage.what = 1008;
        EventBusManager.getInstance().post(deleteMessage);
        viewCallback.showLoading();
    }

    /**
     * 判断该控制器是否可用于删除
     */
    @Override
    public void readIntent(Intent intent) {
        isDeletable = intent.getBooleanExtra("isdelete", true);
    }
}
