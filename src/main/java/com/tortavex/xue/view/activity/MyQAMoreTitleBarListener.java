/*
 * Title-bar callbacks for the replies page: back calls the activity's onBackPressed, as the system
 * back key would; the function button does nothing.
 */
package com.tortavex.xue.view.activity;

import com.tortavex.xue.view.custom.CTitleBar;

/**
 * MyQAMoreActivity 标题栏：返回键关闭页面
 */
public class MyQAMoreTitleBarListener implements CTitleBar.TitleBarListener {

    private MyQAMoreActivity activity;

    public MyQAMoreTitleBarListener(MyQAMoreActivity activity) {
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
