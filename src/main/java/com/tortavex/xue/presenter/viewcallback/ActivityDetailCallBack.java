/*
 * View contract that receives one activity detail entity or a message, plus the inherited
 * showState.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.ActivityDetailBean;

public interface ActivityDetailCallBack extends BaseCallBack {
    void showActivityDetail(ActivityDetailBean.ResEntity resEntity);

    void showMessage(String message);
}
