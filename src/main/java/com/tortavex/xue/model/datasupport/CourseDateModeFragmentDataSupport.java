/*
 * Keeps the course date-mode fragment callback passed in; the class sends no requests, and init is
 * empty, so it only holds that reference.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.dataaction.CourseDateModeFragmentDataAction;
import com.tortavex.xue.model.datacallback.CourseDateModeFragmentDataCallBack;

/**
 * 数据请求类
 */
public class CourseDateModeFragmentDataSupport extends BaseDataSupport implements
        CourseDateModeFragmentDataAction {
    private static final String TAG = CourseDateModeFragmentDataSupport.class.getSimpleName();
    // 回传数据接口
    private CourseDateModeFragmentDataCallBack mCourseDateModeFragmentDataCallBack;

    /**
     * 构造函数
     *
     * @param callBack
     */
    public CourseDateModeFragmentDataSupport(CourseDateModeFragmentDataCallBack callBack) {
        // The stored callback is never called from this class.
        mCourseDateModeFragmentDataCallBack = callBack;
    }

    @Override
    public void init() {

    }
}
