/*
 * Callback for a chosen SchoolItemBean, plus an onClickExist event that takes no arguments.
 */
package com.tortavex.xue.view.listener;

import com.tortavex.xue.model.bean.SchoolItemBean;

public interface OnSchoolSelectListener {
    void onClick(SchoolItemBean schoolItemBean);
    void onClickExist();
}
