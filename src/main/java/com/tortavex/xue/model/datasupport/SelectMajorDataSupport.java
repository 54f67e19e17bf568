/*
 * Loads the full major list with a parameterless GET and delivers it to setListData on the
 * callback given at construction, or reports netError on failure. The academic and profession
 * lists are plain holders: they stay null until a caller sets them, and getResponse does not fill
 * them.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.MajorItemBean;
import com.tortavex.xue.model.bean.MajorListResponseBean;
import com.tortavex.xue.model.dataaction.SelectMajorDataAction;
import com.tortavex.xue.model.datacallback.SelectMajorDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class SelectMajorDataSupport extends BaseDataSupport implements SelectMajorDataAction {

    /**
     * 专业列表页回调接口
     */
    private SelectMajorDataCallBack mSelectMajorDataCallBack;

    /**
     * 日志Tag
     */
    private static String TAG = SelectMajorDataSupport.class.getSimpleName();

    /**
     * 学制集合
     */
    private ArrayList<MajorItemBean> mAcademicList;

    /**
     * 专业集合
     */
    private ArrayList<MajorItemBean> mProfessionList;

    public SelectMajorDataSupport(SelectMajorDataCallBack mSelectMajorDataCallBack) {
        this.mSelectMajorDataCallBack = mSelectMajorDataCallBack;
    }

    @Override
    public void init() {

    }

    /**
     * 获得专业列表数据
     */
    @Override
    public void getResponse() {
        // No parameter map is passed, unlike the keyword search that uses the same URL.
        TOkHttpClientManager.getAsync(new UrlConstant().MAJOR_LIST, new TOkHttpClientManager.ResultCallback<MajorListResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mSelectMajorDataCallBack.netError();
            }

            @Override
            public void onResponse(MajorListResponseBean response) {
                mSelectMajorDataCallBack.setListData(response);
            }
        }, TAG);
    }

    /**
     * 获得学制
     *
     * @return 学制集合
     */
    public ArrayList<MajorItemBean> getAcademicList() {
        // Null until setAcademicList is called; returns the stored reference, not a copy.
        return mAcademicList;
    }

    /**
     * 设置学制
     *
     * @param mAcademicList 学制集合
     */
    public void setAcademicList(ArrayList<MajorItemBean> mAcademicList) {
        this.mAcademicList = mAcademicList;
    }

    /**
     * 获得专业集合
     *
     * @return 专业集合
     */
    public ArrayList<MajorItemBean> getProfessionList() {
        // Null until setProfessionList is called; returns the stored reference, not a copy.
        return mProfessionList;
    }

    /**
     * 设置专业集合
     *
     * @param mProfessionList 专业集合
     */
    public void setProfessionList(ArrayList<MajorItemBean> mProfessionList) {
        // Stores the given list as it is, replacing any earlier one.
        this.mProfessionList = mProfessionList;
    }
}
