/*
 * Leaves the pull check to PtrDefaultHandler, which allows a pull only when the content can scroll
 * no further up, and on refresh runs the detail controller's initData again.
 */
package com.tortavex.xue.view.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * MyQADetailActivity 下拉刷新：列表在顶部时才可下拉，下拉后重新加载答疑详情
 */
public class MyQADetailRefreshListener implements PtrHandler {

    private MyQADetailActivity activity;

    public MyQADetailRefreshListener(MyQADetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Passes the intent that opened the page, so the refresh repeats the first load with the
        // same arguments.
        activity.controller.initData(activity.getIntent());
    }
}
