/*
 * Receives one CourseCenterNewDataBean, a position to select, an activityId and pri_price string
 * pair, and a refresh notification.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.CourseCenterNewDataBean;

/**
 * Course center data callback.
 */
public interface CourseCenterDataCallBack2 extends BaseCallBack {
    void selectCourseNewData(int position);
    void showCourseNewData(CourseCenterNewDataBean data);
    void showCourseNewPair(String activityId, String pri_price);
    void onCourseNewRefresh();
}
