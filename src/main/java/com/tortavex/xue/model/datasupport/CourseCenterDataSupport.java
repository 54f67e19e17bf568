/*
 * Fetches course-center recommendations for the current user's schools and routes each result to
 * one of three kinds of callbacks. The type passed to getDataByCondition picks the receiver: "0"
 * goes to the single home callback, "10" goes to the single new callback, and any other value goes
 * to the CourseCenterDataCallBack registered under the given tag. The class also keeps a per-id
 * cache of course beans through setData, getData and clearData.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.CourseCenterNewResponseBean;
import com.tortavex.xue.model.bean.CourseCenterResponseBean;
import com.tortavex.xue.model.dataaction.CourseCenterDataAction;
import com.tortavex.xue.model.datacallback.BaseDataCallBack;
import com.tortavex.xue.model.datacallback.CourseCenterDataCallBack;
import com.tortavex.xue.model.datacallback.CourseCenterHomeDataCallBack;
import com.tortavex.xue.model.datacallback.CourseCenterNewDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.squareup.okhttp.Request;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据请求类
 */
public class CourseCenterDataSupport extends BaseDataSupport implements
        CourseCenterDataAction {
    private static final String TAG = CourseCenterDataSupport.class
            .getSimpleName();
    // 回传数据接口
    private Map<String, CourseCenterDataCallBack> mCallBackMap = new HashMap<String, CourseCenterDataCallBack>();
    /**
     * Only one home and one new callback are kept; registering another replaces the previous one.
     */
    private CourseCenterHomeDataCallBack mCourseCenterHomeDataCallBack = null;
    private CourseCenterNewDataCallBack mCourseCenterNewDataCallBack = null;
    // 数据
    private Map<String, CourseCenterResponseBean.CourseCenterBean> mDataMap = new HashMap<String, CourseCenterResponseBean.CourseCenterBean>();

    /**
     * 设置回调
     *
     * @param callback
     */
    @SuppressWarnings("unchecked")
    public void registerCallBack(BaseDataCallBack callback, String flag) {
        // Callbacks are sorted by runtime type; anything that is neither of the first two types is
        // cast to CourseCenterHomeDataCallBack and throws ClassCastException if it is not one.
        if (callback instanceof CourseCenterDataCallBack) {
            mCallBackMap.put(flag, (CourseCenterDataCallBack) callback);
        } else if (callback instanceof CourseCenterNewDataCallBack) {
            mCourseCenterNewDataCallBack = (CourseCenterNewDataCallBack) callback;
        } else {
            mCourseCenterHomeDataCallBack = (CourseCenterHomeDataCallBack) callback;
        }
    }

    /**
     * 注销
     */
    public void unregisterCallBack(String flag) {
        // Only tag-keyed callbacks can be removed; the home and new callbacks stay set.
        mCallBackMap.remove(flag);
    }

    @Override
    public void init() {

    }

    @Override
    public void getDataByCondition(final String condition, final String type, final String tag) {
        HashMap<String, String> param = new HashMap<String, String>();
        try {
            // If user info is missing, the exception is only printed and the request still goes
            // out with whatever parameters were added before the failure, possibly none.
            param.put("schids", UserInfoManager.getInstance().getUserInfo().getSchids());
            // School names are URL-encoded before being added.
            param.put("schnames", URLEncoder.encode(UserInfoManager.getInstance().getUserInfo().getSchnames()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        TOkHttpClientManager.getAsync(new UrlConstant().SHOP_SELECT_RECOMMEND,
                new TOkHttpClientManager.ResultCallback<CourseCenterNewResponseBean>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // A type "10" request reports its error to the new callback. Type "0"
                        // assumes a home callback is registered.
                        if (type.equals("0")) {
                            mCourseCenterHomeDataCallBack.netError();
                        } else if (type.equals("10")) {
                            mCourseCenterNewDataCallBack.netError();
                        } else {
                            if (mCallBackMap.get(tag) != null) {
                                mCallBackMap.get(tag).netError();
                            }
                        }
                    }

                    @Override
                    public void onResponse(CourseCenterNewResponseBean response) {
                        // Results use the same routing as errors; a tag with no registered
                        // callback silently drops the response.
                        if (type.equals("0")) {
                            mCourseCenterHomeDataCallBack.setResponse(response);
                        } else if (type.equals("10")) {
                            mCourseCenterNewDataCallBack.setResponse(response);
                        } else {
                            if (mCallBackMap.get(tag) != null) {
                                mCallBackMap.get(tag).setResponse(response);
                            }
                        }
                    }

                }, TAG, param);
    }

    /**
     * 设置数据
     *
     * @param course
     */
    public void setData(String id,
                        CourseCenterResponseBean.CourseCenterBean course) {

        // The first bean stored for an id wins; later calls with the same id are ignored until
        // clearData.
        if (!mDataMap.containsKey(id)) {
            mDataMap.put(id, course);
        }
    }

    /**
     * 获取数据
     */
    public CourseCenterResponseBean.CourseCenterBean getData(String id) {
        // Returns null for an id that was never stored.
        if (mDataMap != null) {
            return mDataMap.get(id);
        }
        return null;
    }

    /**
     * 删除数据
     */
    public void clearData() {
        mDataMap.clear();
    }
}
