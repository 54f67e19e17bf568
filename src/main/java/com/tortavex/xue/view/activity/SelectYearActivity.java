/*
 * Offers three year choices as tappable labels and passes each tap to a presenter. initData builds
 * the title bar, attaches the presenter and hands it the intent's "data" bundle. The presenter
 * then calls showIndex to fill in the two fixed labels and showLoading to close the screen.
 */
package com.tortavex.xue.view.activity;

import android.view.View;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.SelectYearPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.IndexCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CTitleBar;

public class SelectYearActivity extends BaseActivity2 implements View.OnClickListener, IndexCallBack {

    private CTitleBar titleBar;
    private TextView currentYearView;
    private TextView nextYearView;
    private TextView otherYearView;
    private SelectYearPresenter controller;

    @Override
    public int getLayoutId() {
        return R.layout.activity_selectyear;
    }

    @Override
    public void initView() {
        titleBar = (CTitleBar) findView(R.id.titlebar);
        currentYearView = (TextView) findView(R.id.tv_select_current_year);
        nextYearView = (TextView) findView(R.id.tv_select_next_year);
        otherYearView = (TextView) findView(R.id.tv_select_other_year);
    }

    @Override
    public void initListener() {
        currentYearView.setOnClickListener(this);
        nextYearView.setOnClickListener(this);
        otherYearView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The title text is set directly here rather than taken from getTitleText, which returns
        // null.
        titleBar.init(false, "考研年份", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void onFunctionClick() {
            }
        });
        controller = new SelectYearPresenter();
        controller.attachView(this);
        controller.setView(new ActivityNavigator(this));
        // getBundleExtra returns null when the intent has no "data" extra, so the presenter can
        // receive null.
        controller.setPushBundle(getIntent().getBundleExtra("data"));
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void showIndex(int index) {
        // A base value n gives labels n+1 and n+2, each followed by the fixed suffix. The click
        // handler below matches these: the first label calls selectNextYear and the second calls
        // selectYearAfterNext.
        currentYearView.setText((index + 1) + "考研");
        nextYearView.setText((index + 2) + "考研");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_current_year:
                controller.selectNextYear();
                break;
            case R.id.tv_select_next_year:
                controller.selectYearAfterNext();
                break;
            case R.id.tv_select_other_year:
                controller.selectOtherYear();
                break;
        }
    }

    @Override
    public void showLoading() {
        // Closing the screen is done through this callback.
        finish();
    }

    /**
     * Presenter states are ignored on this screen.
     */
    @Override
    public void showState(BaseCallBack.State state) {
    }
}
