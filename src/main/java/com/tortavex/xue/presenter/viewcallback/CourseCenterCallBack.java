/*
 * Course center view contract: it receives a course center bean, a goods list, a title, errors and
 * messages, and handles refresh, clear and hide commands. It also supplies its Fragment and a
 * name, and receives start and stop notifications.
 */
package com.tortavex.xue.presenter.viewcallback;

import android.support.v4.app.Fragment;

import com.tortavex.xue.model.bean.CourseCenterResponseBean;

import java.util.ArrayList;

/**
 * Course center callback
 */
public interface CourseCenterCallBack extends BaseCallBack {

    void showCourseCenter(CourseCenterResponseBean.CourseCenterBean course);
    void showCourseCenterError(String error);
    void showCourseCenterTitle(String title);
    void showCourseCenterMessage(String value);
    void refreshCourseCenter();
    void clearCourseCenter();
    void hideCourseCenter();
    void showCourseGoods(ArrayList<CourseCenterResponseBean.CourseCenterGoodsBean> goods);

    Fragment getCourseFragment();
    String getCourseCenterName();
    void onCourseCenterStart();
    void onCourseCenterStop();
}
