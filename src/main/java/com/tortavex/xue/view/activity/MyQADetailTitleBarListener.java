/*
 * Title-bar callbacks for the question detail page: back calls the activity's onBackPressed, so it
 * acts like the system back key; the function button does nothing.
 */
package com.tortavex.xue.view.activity;

import com.tortavex.xue.view.custom.CTitleBar;

/**
 * MyQADetailActivity 标题栏：返回键关闭页面
 */
public class MyQADetailTitleBarListener implements CTitleBar.TitleBarListener {

    private MyQADetailActivity activity;

    public MyQADetailTitleBarListener(MyQADetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void back() {
        activity.onBackPressed();
    }

    @Override
    public void onFunctionClick() {

    }
}
