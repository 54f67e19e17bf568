/*
 * Sends the user's profile edits and avatar, location and user-info requests to the server, and
 * hands each outcome back through the MyInfoDataCallBack given at construction. The five modify
 * methods each build a one- or two-entry parameter map and pass it to modifyData. modifyData posts
 * to USER_INFO_ADD and returns the reply together with an int tag, so one callback method can tell
 * which field changed. The location list is cached in mCityBeans after the first good reply, while
 * user info is read from and written to the UserInfoManager singleton. Requests are asynchronous,
 * so fresh results reach the caller only through the callback.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.CityBean;
import com.tortavex.xue.model.bean.LocationResponseBean;
import com.tortavex.xue.model.bean.UserInfoBean;
import com.tortavex.xue.model.bean.UserLoginResponseBean;
import com.tortavex.xue.model.dataaction.MyInfoDataAction;
import com.tortavex.xue.model.datacallback.MyInfoDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyInfoDataSupport extends BaseDataSupport implements MyInfoDataAction{

    /**
     * Passed as the tag argument of every request this class makes.
     */
    private static String TAG = MyInfoDataSupport.class.getSimpleName();

    /**
     * Tags handed to modifyData and echoed back in setResponse, so the callback can tell which
     * edit finished; for example, modifyMajor sends MAJOR, which is 3.
     */
    public static final int YEAR = 0,
                            PROCITY = 1,
                            SCHOOL = 2,
                            MAJOR = 3,
                            PRESHCOOL=4;

    /**
     * Receives all results. Most handlers check it for null, but getUserInfo and upLoadAvatar call
     * it directly, so those two need a non-null callback.
     */
    private MyInfoDataCallBack mMyInfoDataCallBack;

    /**
     * Location list filled by getLocationData's reply. It stays null until a usable reply arrives
     * and nothing in this class clears it.
     */
    ArrayList<CityBean> mCityBeans;

    public MyInfoDataSupport(MyInfoDataCallBack callBack){
        mMyInfoDataCallBack = callBack;
    }

    @Override
    public void init() {

    }

    /**
     * 修改当前所在年级
     * @param year
     */
    @Override
    public void modifyYearInfo(String year) {
        Map<String,String> paramMap =  new HashMap<String,String>();
        paramMap.put("year",year);
        // A call such as modifyYearInfo("2") posts year=2 and later reports back with tag YEAR
        // (0).
        modifyData(paramMap,YEAR);
    }


    /**
     * 修改当前省份、城市
     * @param proid 省级id
     * @param cityId 城市id
     */
    @Override
    public void modifyProidCity(String proid, String cityId) {
        Map<String,String> paramMap =  new HashMap<String,String>();
        paramMap.put("proid",proid);
        paramMap.put("cityid",cityId);
        // Both ids go in one request, so province and city are changed together under the single
        // PROCITY tag.
        modifyData(paramMap,PROCITY);
    }

    /**
     * 修改学校
     * @param schoolIds
     */
    @Override
    public void modifySchoolids(String schoolIds) {
        Map<String,String> paramMap =  new HashMap<String,String>();
        paramMap.put("schids",schoolIds);
        modifyData(paramMap, SCHOOL);
    }

    @Override
    public void modifyPreschool(String preschoolId) {
        Map<String,String> paramMap =  new HashMap<String,String>();
        paramMap.put("preschid",preschoolId);
        modifyData(paramMap, PRESHCOOL);
    }

    /**
     * 修改专业
     * @param majorId
     */
    @Override
    public void modifyMajor(String majorId) {
        Map<String,String> paramMap =  new HashMap<String,String>();
        paramMap.put("speid",majorId);
        modifyData(paramMap, MAJOR);
    }

    /**
     * 获取二级地区列表
     * @return
     */
    @Override
    public ArrayList<CityBean> getLocationData() {
        // On the first call the cache is null, so a request goes out and the method returns null;
        // the list reaches the caller through setLocationResponse instead. Once a reply has filled
        // the cache, later calls return it without any request.
        if(mCityBeans !=null){
            return mCityBeans;
        }
        UrlConstant urlConstant = new UrlConstant();
        Map<String,String> map =new HashMap<String,String>();
        // Rank "2" is sent here, while OrderConfirmDataSupport.getCity asks the same LOCATION_LIST
        // endpoint with rank "3".
        map.put("rank", "2");
        TOkHttpClientManager.getAsync(urlConstant.LOCATION_LIST, new TOkHttpClientManager.ResultCallback<LocationResponseBean>() {

            /**
             * 请求失败
             * @param request
             * @param e
             */
            @Override
            public void onError(Request request,Exception e){
                if(mMyInfoDataCallBack !=null){
                    mMyInfoDataCallBack.netError();
                }
            }

            /**
             * 请求成功时调用此回调函数
             * @param response
             */
            @Override
            public void onResponse(LocationResponseBean response){
                if(mMyInfoDataCallBack !=null){
                    mMyInfoDataCallBack.setLocationResponse(response);
                    // The cache is filled only when a callback exists, and only after the callback
                    // has seen the response; a null response or null res leaves the cache empty.
                    if(response != null && response.res != null){
                        mCityBeans = response.res.list;
                    }
                }
            }
        },TAG,map);
        // The caller gets null here and must wait for setLocationResponse.
        return null;
    }


    @Override
    public void getUserInfo() {
        // Builds a reply from the cached UserInfoManager data with no network call. State 1 is set
        // so the bean passes the same state > 0 test that flushUserInfo applies to real replies.
        UserLoginResponseBean bean = new UserLoginResponseBean();
        bean.state = 1;
        bean.res = UserInfoManager.getInstance().getUserInfo();
        // Runs synchronously, before getUserInfo returns.
        mMyInfoDataCallBack.setUserInfoResponse(bean);
    }

    /**
     * 上传头像
     * @param file
     */
    @Override
    public void upLoadAvatar(File file) {
        try {
            // The file is sent under the form field name "fileData".
            TOkHttpClientManager.uploadAsync(new UrlConstant().USER_AVATAR_ADD, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {

                /**
                 * 请求失败
                 *
                 * @param request
                 * @param e
                 */
                @Override
                public void onError(Request request, Exception e) {
                    mMyInfoDataCallBack.uploadWrong();
                }

                /**
                 * 请求成功时调用此回调函数
                 *
                 * @param response
                 */
                @Override
                public void onResponse(BaseResponseBean response) {
                        // The reply is passed on unchecked, so deciding whether the upload
                        // succeeded is left to upLoadResponse.
                        mMyInfoDataCallBack.upLoadResponse(response);
                }
            },file,"fileData");
        } catch (IOException e) {
            // If uploadAsync throws, only the stack trace is printed and neither uploadWrong nor
            // upLoadResponse is called.
            e.printStackTrace();
        }
    }

    /**
     * 拿用户数据
     */
    @Override
    public void flushUserInfo() {
        UrlConstant urlConstant = new UrlConstant();
        // Unlike getUserInfo, this fetches fresh data from USER_INFO_GET instead of reading the
        // cache.
        TOkHttpClientManager.getAsync(urlConstant.USER_INFO_GET, new TOkHttpClientManager.ResultCallback<UserLoginResponseBean>() {

            /**
             * 请求失败
             *
             * @param request
             * @param e
             */
            @Override
            public void onError(Request request, Exception e) {
                if (mMyInfoDataCallBack != null) {
                    mMyInfoDataCallBack.netError();
                }
            }

            /**
             *
             * 请求成功时调用此回调函数
             * @param response
             */
            @Override
            public void onResponse(UserLoginResponseBean response) {
                // Only a non-null reply with state > 0 and a non-null res updates the cache and
                // reaches the callback. Any other reply is dropped, and neither netError nor
                // setUserInfoResponse is called.
                if (response != null && response.state > 0) {
                    if (mMyInfoDataCallBack != null) {
                        if(response.res != null) {
                            // The cache is written before the callback runs, so a callback that
                            // calls getUserInfoBean already sees the new data.
                            UserInfoManager.getInstance().setUserInfo(response.res);
                            mMyInfoDataCallBack.setUserInfoResponse(response);
                        }
                    }
                }
            }
        }, TAG);
    }

    /**
     * 从缓存中拿
     * @return
     */
    public UserInfoBean getUserInfoBean(){
        // Returns whatever UserInfoManager holds. flushUserInfo refreshes it; the modify methods
        // do not.
        return UserInfoManager.getInstance().getUserInfo();
    }


    /**
     * setTag is final so the anonymous callback can capture it and return it unchanged with the
     * reply.
     */
    private void modifyData(Map<String,String> param,final int setTag){
        UrlConstant urlConstant = new UrlConstant();
        TOkHttpClientManager.postAsync(urlConstant.USER_INFO_ADD, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {

            /**
             * 请求失败
             *
             * @param request
             * @param e
             */
            @Override
            public void onError(Request request, Exception e) {
                if (mMyInfoDataCallBack != null) {
                    mMyInfoDataCallBack.netError();
                }
            }

            /**
             *
             * 请求成功时调用此回调函数
             * @param response
             */
            @Override
            public void onResponse(BaseResponseBean response) {
                if (mMyInfoDataCallBack != null) {
                    // Every reply, including a null one or one with a failing state, is forwarded
                    // with its tag; judging success is up to setResponse.
                    mMyInfoDataCallBack.setResponse(response,setTag);
                }
            }
        }
                , TAG, param);
    }
}
