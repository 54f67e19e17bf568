/*
 * Backs the splash screen by loading startup data for a year, fetching user info, syncing the
 * domain, and sending start and advert log requests. All of these are asynchronous calls through
 * TOkHttpClientManager tagged with this class's TAG. The startup reply is cached before being
 * forwarded, so it can be read back later, and cancleRequest cancels requests sent under that
 * shared tag. Results go to the SplashDataCallBack given at construction; getUserInfo alone reads
 * local state from UserInfoManager instead.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.StartUpResponseBean;
import com.tortavex.xue.model.bean.SyncDomainBean;
import com.tortavex.xue.model.bean.UserInfoBean;
import com.tortavex.xue.model.bean.UserLoginResponseBean;
import com.tortavex.xue.model.dataaction.SplashDataAction;
import com.tortavex.xue.model.datacallback.SplashDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;

public class SplashDataSupport extends BaseDataSupport implements SplashDataAction {

    public static final String TAG = SplashDataSupport.class.getSimpleName();

    private SplashDataCallBack mSplashDataCallBack;

    /**
     * Holds the last startup reply. It stays null until the first response arrives and is left
     * unchanged when a request fails.
     */
    private StartUpResponseBean mStartUpResponseBean;

    public SplashDataSupport(SplashDataCallBack callBack) {
        mSplashDataCallBack = callBack;
    }

    @Override
    public void init() {
    }


    /**
     * 获取启动信息
     */
    @Override
    public void getStartUpdata(String year) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("year", year);
        TOkHttpClientManager.getAsync(new UrlConstant().STARTUP,
                new TOkHttpClientManager.ResultCallback<StartUpResponseBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mSplashDataCallBack.netError();
                    }

                    @Override
                    public void onResponse(StartUpResponseBean response) {
                        // Stored before the callback runs, so getStartUpResponseBean already
                        // returns this reply if the callback reads it back.
                        mStartUpResponseBean = response;
                        mSplashDataCallBack.setStartupResult(mStartUpResponseBean);
                    }
                }, TAG, params);
    }


    public StartUpResponseBean getStartUpResponseBean() {
        return mStartUpResponseBean;
    }

    @Override
    public UserInfoBean getUserInfo() {
        // No request is made here; the user info is read from the UserInfoManager singleton as it
        // currently stands.
        return UserInfoManager.getInstance().getUserInfo();
    }

    @Override
    public void cancleRequest() {
        // TAG is static and every request in this class passes it, so this cancel by tag reaches
        // pending requests from all instances.
        TOkHttpClientManager.cancelTag(TAG);
    }


    @Override
    public void getUpdate() {
    }


    /**
     * 获取用户信息
     */
    @Override
    public void requestUserInfo() {
        TOkHttpClientManager.getAsyncNoParams(
                new UrlConstant().USER_INFO_GET,
                new TOkHttpClientManager.ResultCallback<UserLoginResponseBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mSplashDataCallBack.netError();
                    }

                    @Override
                    public void onResponse(UserLoginResponseBean response) {
                        mSplashDataCallBack.setUserInfoResponse(response);
                    }
                }, TAG
        );
    }

    @Override
    public void sycnDomain() {
        TOkHttpClientManager.getAsyncNoParams(new UrlConstant().SYCN_DOMAIN,
                new TOkHttpClientManager.ResultCallback<SyncDomainBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Failure is reported as setDomain(null) rather than netError, so the
                        // listener must treat a null domain as a failed sync.
                        mSplashDataCallBack.setDomain(null);
                    }

                    @Override
                    public void onResponse(SyncDomainBean response) {
                        mSplashDataCallBack.setDomain(response);
                    }
                }, TAG
        );
    }

    @Override
    public void sendLog(int uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ct", "start");
        params.put("tid", "22");
        params.put("uid", String.valueOf(uid));
        // This start log is fire-and-forget: both outcomes are ignored, and the reply is parsed as
        // SyncDomainBean but then discarded.
        TOkHttpClientManager.getAsync(new UrlConstant().PUSH_INFO,
                new TOkHttpClientManager.ResultCallback<SyncDomainBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(SyncDomainBean response) {
                    }
                }, TAG, params
        );
    }

    @Override
    public void sendAdLog(int uid, int advertId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ct", "ad");
        params.put("tid", "22");
        params.put("uid", String.valueOf(uid));
        // Same request as sendLog, except that ct is "ad" and the advert id is added. Results are
        // ignored in the same way.
        params.put("id", String.valueOf(advertId));
        TOkHttpClientManager.getAsync(new UrlConstant().PUSH_INFO,
                new TOkHttpClientManager.ResultCallback<SyncDomainBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(SyncDomainBean response) {
                    }
                }, TAG, params
        );

    }
}
