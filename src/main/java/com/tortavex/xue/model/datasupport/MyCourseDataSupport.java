/*
 * Posts a parameterless request for the course list and forwards either the parsed
 * MyCourseResponse or a network error to its callback, if one was given.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.MyCourseResponse;
import com.tortavex.xue.model.datacallback.MyCourseDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

public class MyCourseDataSupport extends BaseDataSupport {

    private MyCourseDataCallBack mMyCourseDataCallBack;

    private static final String TAG = MyCourseDataSupport.class.getSimpleName();

    public MyCourseDataSupport(MyCourseDataCallBack callBack) {
        mMyCourseDataCallBack = callBack;
    }

    /**
     * POST with no params. Both handlers return silently when the callback is null, so
     * constructing with null drops every result.
     */
    public void getCourseList() {

        TOkHttpClientManager.postAsync(new UrlConstant().MY_COURSE, new TOkHttpClientManager.ResultCallback<MyCourseResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mMyCourseDataCallBack == null) {
                    return;
                }
                mMyCourseDataCallBack.netError();
            }

            @Override
            public void onResponse(MyCourseResponse myCourseResponseBean) {
                if (mMyCourseDataCallBack == null) {
                    return;
                }
                mMyCourseDataCallBack.onResponse(myCourseResponseBean);
            }
        }, TAG);
    }

    @Override
    public void init() {

    }
}
