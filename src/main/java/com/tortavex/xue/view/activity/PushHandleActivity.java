/*
 * Handles the intent that launched this activity from a push, without setting a layout. onCreate
 * attaches a presenter that navigates through this activity and passes it the intent. The
 * presenter's callbacks are reused here: showLoading closes the activity, and hideLoading applies
 * the day or night theme.
 */
package com.tortavex.xue.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.PushHandlePresenter;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.LoadingCallBack;
import com.tortavex.xue.view.ActivityNavigator;

/**
 * 推送后接受消息，并且进行相应的处理
 */
public class PushHandleActivity extends Activity implements LoadingCallBack{

    /** presenter */
    private PushHandlePresenter presenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initPresenter();
    }


    /**
     * 初始化presenter
     */
    public void initPresenter() {
        // The view is attached before handlePush, so callbacks raised while handling the push
        // reach this activity.
        this.presenter = new PushHandlePresenter();
        this.presenter.setView(new ActivityNavigator(this));
        this.presenter.attachView(this);
        this.presenter.handlePush(this.getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.presenter.detachView(this);
    }

    /**
     * State changes are ignored.
     */
    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public void showLoading() {
        this.finish();
    }

    @Override
    public void hideLoading() {
        if (ThemeManager.getInstance().isNightMode()) {
            this.setTheme(R.style.Theme_setting_night);
        } else {
            this.setTheme(R.style.Theme_setting_day);
        }
    }
}
