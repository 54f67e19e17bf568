/*
 * Retry for the questions page's status view: on completion the controller's initData runs again
 * with the activity's launching intent, repeating the first load.
 */
package com.tortavex.xue.view.activity;

import com.tortavex.xue.view.listener.OnCompleteListener;

/**
 * MyQAActivity 状态页的点击：重新加载
 */
public class MyQAStatusClickListener implements OnCompleteListener {

    private MyQAActivity activity;

    public MyQAStatusClickListener(MyQAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.controller.initData(activity.getIntent());
    }
}
