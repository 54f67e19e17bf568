package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.MyCourseResponse;

/**
 * 功能简述：我的课程回调接口
 */
public interface MyCourseDataCallBack extends BaseDataCallBack {
    //网络数据回调
    void onResponse(MyCourseResponse myCourseResponse);
}
