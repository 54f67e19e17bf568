/*
 * Loads one teacher's details by id and passes the result object to the TeacherDetailDataCallBack
 * set through registCallBack. Both response paths call that callback without a null check, so
 * registCallBack must run before getTeacherInfo.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.TeacherDetailBean;
import com.tortavex.xue.model.dataaction.TeacherDetailDataAction;
import com.tortavex.xue.model.datacallback.BaseDataCallBack;
import com.tortavex.xue.model.datacallback.TeacherDetailDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

public class TeacherDetailDataSupport extends BaseDataSupport implements TeacherDetailDataAction {
    public static final String TAG = TeacherDetailDataSupport.class.getSimpleName();
    private TeacherDetailDataCallBack mDataCallBack = null;

    public void registCallBack(BaseDataCallBack callback) {
        // The cast throws ClassCastException if the callback is not a TeacherDetailDataCallBack.
        mDataCallBack = (TeacherDetailDataCallBack) callback;
    }

    @Override
    public void init() {

    }

    @Override
    public void getTeacherInfo(String tid) {
        // The teacher id is sent as the "id" parameter.
        TOkHttpClientManager.getAsync(new UrlConstant().TEACHER_GET, new TOkHttpClientManager.ResultCallback<TeacherDetailBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mDataCallBack.netError();
            }

            @Override
            public void onResponse(TeacherDetailBean response) {


                // A null response or a null result is reported through netError rather than passed
                // on.
                if (response != null && response.getRes() != null && response.getRes() != null) {
                    mDataCallBack.setTeacherInfo(response.getRes());
                } else {
                    mDataCallBack.netError();
                }


            }
        }, TAG, new TOkHttpClientManager.RequestParam("id", tid));
    }


}
