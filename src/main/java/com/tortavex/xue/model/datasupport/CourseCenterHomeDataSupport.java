/*
 * Keeps the home-page data callback passed in; the class sends no requests, and its init does
 * nothing.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.dataaction.CourseCenterHomeDataAction;
import com.tortavex.xue.model.datacallback.CourseCenterHomeDataCallBack;

/**
 * 数据请求类
 */
public class CourseCenterHomeDataSupport extends BaseDataSupport implements
        CourseCenterHomeDataAction {
    private static final String TAG = CourseCenterHomeDataSupport.class.getSimpleName();
    // 回传数据接口
    private CourseCenterHomeDataCallBack mCourseCenterHomeDataCallBack;

    /**
     * 构造函数
     *
     * @param callBack
     */
    public CourseCenterHomeDataSupport(CourseCenterHomeDataCallBack callBack) {
        // The callback is only stored; nothing in this class invokes it.
        mCourseCenterHomeDataCallBack = callBack;
    }

    @Override
    public void init() {

    }

}
