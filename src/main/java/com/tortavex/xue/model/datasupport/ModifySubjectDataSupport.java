/*
 * Reads and updates a user's year, school and major. requestData fetches the user info from the
 * server. The three modify methods each wrap one value in a single-entry map and share modifyData,
 * which posts it to one endpoint. modifyData tags the reply with a type code so the callback can
 * tell which field it answers. getUserInfoBean reads the user held by UserInfoManager instead of
 * the network.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.ModifyInfoResponseBean;
import com.tortavex.xue.model.bean.UserInfoBean;
import com.tortavex.xue.model.dataaction.ModifySubjectDataAction;
import com.tortavex.xue.model.datacallback.ModifySubjectDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class ModifySubjectDataSupport extends BaseDataSupport implements ModifySubjectDataAction {

    /**
     * 年级
     */
    public static final int YEAR = 0;
    /**
     * 学校
     */
    public static final int SCHOOL = 1;
    /**
     * 专业
     */
    public static final int MAJOR = 3;

    /**
     * May be null; the onResponse handlers check it before calling back.
     */
    private ModifySubjectDataCallBack mModifySubjectDataCallBack;

    private static final String TAG = ModifySubjectDataSupport.class.getSimpleName();

    public ModifySubjectDataSupport(ModifySubjectDataCallBack callBack) {
        mModifySubjectDataCallBack = callBack;
    }

    /**
     * Returns whatever UserInfoManager currently holds; nothing in this class updates it.
     */
    public UserInfoBean getUserInfoBean() {
        return UserInfoManager.getInstance().getUserInfo();
    }

    @Override
    public void requestData() {
        // GET with no params; a parsed ModifyInfoResponseBean goes to the one-argument setResponse
        // overload.
        TOkHttpClientManager.getAsync(new UrlConstant().COURSECENTER_GET_USER_INFO, new TOkHttpClientManager.ResultCallback<ModifyInfoResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mModifySubjectDataCallBack.netError();
            }

            @Override
            public void onResponse(ModifyInfoResponseBean modifyInfoResponseBean) {
                if (mModifySubjectDataCallBack != null) {
                    mModifySubjectDataCallBack.setResponse(modifyInfoResponseBean);
                }
            }
        }, TAG);
    }

    /**
     * Sends the year under key "year" and tags the reply YEAR (0).
     */
    @Override
    public void modifyYearInfo(String schoolYear) {
        Map<String, String> params = new HashMap<>();
        params.put("year", schoolYear);
        modifyData(params, YEAR);
    }

    /**
     * Sends the major id under "speid" and tags the reply MAJOR, whose value is 3, not 2.
     */
    @Override
    public void modifyMajor(String spec) {
        Map<String, String> params = new HashMap<>();
        params.put("speid", spec);
        modifyData(params, MAJOR);
    }

    /**
     * Sends the school ids as one string under "schids" and tags the reply SCHOOL (1).
     */
    @Override
    public void modifySchoolids(String schoolids) {
        Map<String, String> params = new HashMap<>();
        params.put("schids", schoolids);
        modifyData(params, SCHOOL);
    }

    /**
     * type is final so the anonymous callback can capture it. It is passed unchanged to
     * setResponse(bean, type), letting one callback method handle all three edits, e.g.
     * modifyMajor leads to setResponse(bean, 3).
     */
    private void modifyData(Map<String, String> params, final int type) {
        TOkHttpClientManager.postAsync(new UrlConstant().USER_INFO_ADD, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mModifySubjectDataCallBack != null) {
                    mModifySubjectDataCallBack.netError();
                }
            }

            @Override
            public void onResponse(BaseResponseBean baseResponseBean) {
                if (mModifySubjectDataCallBack != null) {
                    mModifySubjectDataCallBack.setResponse(baseResponseBean, type);
                }
            }
        }, TAG, params);
    }

    @Override
    public void init() {

    }
}
