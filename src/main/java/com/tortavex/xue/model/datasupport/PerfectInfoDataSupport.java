/*
 * Submits the user's preschool, school, major and year in one post to USER_INFO_ADD, the endpoint
 * MyInfoDataSupport uses for single-field edits. It also fetches user info from USER_INFO_GET, and
 * both requests report to PerfectInfoDataCallBack. Unlike MyInfoDataSupport.flushUserInfo,
 * requestUserInfo does not store the reply in UserInfoManager or filter it by state.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.PerfectInfoBean;
import com.tortavex.xue.model.bean.UserLoginResponseBean;
import com.tortavex.xue.model.dataaction.PerfectInfoDataAction;
import com.tortavex.xue.model.datacallback.PerfectInfoDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class PerfectInfoDataSupport extends BaseDataSupport implements PerfectInfoDataAction {

    private static final String TAG = PerfectInfoDataSupport.class.getSimpleName();

    private PerfectInfoDataCallBack mPerfectInfoDataCallBack;

    public PerfectInfoDataSupport(PerfectInfoDataCallBack perfectInfoDataCallBack){
        mPerfectInfoDataCallBack = perfectInfoDataCallBack;
    }

    @Override
    public void init() {

    }

    /**
     * 提交数据
     * @param preschoolId 学前教育id
     * @param schoolIds 学校id
     * @param majorId  专业id
     * @param year 所属年级
     */
    @Override
    public void submitInfo(String preschoolId, String schoolIds, String majorId, String year) {
        UrlConstant urlConstant = new UrlConstant();
        Map<String,String> map = new HashMap<String,String>();
        map.put("preschid",preschoolId);
        map.put("schids",schoolIds);
        map.put("speid",majorId);
        map.put("year",year);
        // isdone="1" is sent with every submit; the single-field edits in MyInfoDataSupport never
        // send this key.
        map.put("isdone","1");

        // The reply is parsed as a PerfectInfoBean rather than the BaseResponseBean that
        // MyInfoDataSupport uses for the same endpoint.
        TOkHttpClientManager.postAsync(urlConstant.USER_INFO_ADD, new TOkHttpClientManager.ResultCallback<PerfectInfoBean>() {

            /**
             * 请求失败
             *
             * @param request
             * @param e
             */
            @Override
            public void onError(Request request, Exception e) {
                if(mPerfectInfoDataCallBack !=null){
                    mPerfectInfoDataCallBack.netError();
                }
            }

            /**
             *
             * 请求成功时调用此回调函数
             * @param response
             */
            @Override
            public void onResponse(PerfectInfoBean response) {
                if(mPerfectInfoDataCallBack !=null){
                    mPerfectInfoDataCallBack.setResponse(response);
                }
            }
        },TAG,map);
    }

    /**
     * 请求用户信息
     */
    @Override
    public void requestUserInfo() {
        UrlConstant urlConstant = new UrlConstant();
        TOkHttpClientManager.getAsync(urlConstant.USER_INFO_GET, new TOkHttpClientManager.ResultCallback<UserLoginResponseBean>() {
            /**
             * 请求失败
             *
             * @param request
             * @param e
             */
            @Override
            public void onError(Request request, Exception e) {
                // Unlike submitInfo there is no null check here, so the callback must be non-null
                // for this request.
                mPerfectInfoDataCallBack.netError();
            }

            /**
             * 请求成功时调用此回调函数
             *
             * @param response
             */
            @Override
            public void onResponse(UserLoginResponseBean response) {
                // The whole reply is forwarded, including one with state <= 0, so the callback
                // must check it.
                mPerfectInfoDataCallBack.setUserInfoResponse(response);
            }
        },TAG);
    }
}
