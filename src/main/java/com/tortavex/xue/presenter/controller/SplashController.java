/*
 * Drives the launch screen: on attach it re-syncs the API domains at most once per local day (or
 * only refreshes user info), records the launch time and arms a 10-second fallback exit.
 * requestStartUpdata asks for startup data; setStartupResult either leaves at once or shows an ad
 * and starts a one-second Timer whose ticks reach the UI through uiHandler. Every exit goes
 * through skipSplash or onAdClick, which cancel the pending request, the fallback and the
 * countdown before routing to the guide, year selection, profile completion or main screen.
 * pushBundle and pushUrl must be set before an exit for push data to be forwarded.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.StartUpResponseBean;
import com.tortavex.xue.model.bean.SyncDomainBean;
import com.tortavex.xue.model.bean.UserLoginResponseBean;
import com.tortavex.xue.model.datacallback.SplashDataCallBack;
import com.tortavex.xue.model.datasupport.SplashDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.SplashContract;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.DetailCallBack;
import com.tortavex.xue.view.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页Controller
 */
public class SplashController extends BaseController implements SplashDataCallBack,SplashContract {

    private DetailCallBack splashView;
    private SplashDataSupport dataSupport;
    private Handler handler;
    private int countdown;
    private Runnable timeoutTask;
    private Timer timer;
    private TimerTask countdownTask;
    private String adImageUrl;
    private Bundle pushBundle;
    private String pushUrl;
    /**
     * Created with the looper of the constructing thread, so Timer ticks from a background thread
     * are handled there: arg1 0 leaves the splash, arg1 1 refreshes the countdown label.
     */
    private Handler uiHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0://ad count down finish, skip ad
                    skipSplash();
                    break;

                case 1://show ad count down
                    splashView.showContent(String.valueOf(countdown) + "" + view.getString2(R.string.jump_string));
                    break;
            }
        }
    };

    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        unbindView((DetailCallBack) callBack);
    }

    @Override
    public void attachView(BaseCallBack callBack) {
        bindView((DetailCallBack) callBack);
    }

    public void bindView(DetailCallBack callBack) {
        splashView = callBack;
        dataSupport = new SplashDataSupport(this);


        long syncDomainLastTime = SettingsManager.getInstance(XApplication.getInstance()).getLastCheckTime();
        // A stored time of 0 means domains were never synced; a sync on another local day is also
        // treated as stale.
        if (syncDomainLastTime == 0 ||
                !TimeUtil.isWithinSameLocalDay(syncDomainLastTime, System.currentTimeMillis())){//If the time is not on the same day, need to use the new address to access


            dataSupport.sycnDomain();
        } else {
            // Without a sync, user info is refreshed right away; after a sync, setDomain does the
            // same once the domains are stored.
            if (UserInfoManager.getInstance().getUserInfo() != null) {
                dataSupport.requestUserInfo();
            }
        }

        SettingsManager.getInstance(XApplication.getInstance())
                .setLaunchTime(System.currentTimeMillis());


        handler = new Handler();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                skipSplash();
            }
        };

        //Leave the splash page after 10 seconds
        handler.postDelayed(timeoutTask, 10000);
    }

    public void unbindView(DetailCallBack callBack) {
        // Cancels the fallback and countdown so no navigation fires after the view detaches.
        if (handler != null && timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }

        if (timer != null && countdownTask != null) {
            timer.cancel();
            countdownTask.cancel();
        }
    }

    @Override
    public void setStartupResult(StartUpResponseBean startUpdateBean) {
        if (startUpdateBean == null) {
            skipSplash();
            return;
        }

        splashView.showIndex(8);

       // The server's error message is shown, but the ad check below still runs.
       if (startUpdateBean.state <= 0){
            splashView.showTitle(startUpdateBean.errmsg);
        }

        if (startUpdateBean.res != null
                && startUpdateBean.res.ad != null) {
            adImageUrl = startUpdateBean.res.ad.pic;
            countdown = startUpdateBean.res.ad.times;

            if (!TextUtils.isEmpty(adImageUrl)){
                splashView.showMessage(adImageUrl);
            }
            // Ticks start at 0 ms every second: countdown 5 shows 4, 3, 2 and 1 on the first four
            // ticks, and the fifth tick, about 4 s in, leaves the splash.
            countdown = 5;
            splashView.showIndex(0);
        } else {
            //No ads, jump to other pages
            skipSplash();
            return;

        }

        timer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = uiHandler.obtainMessage();
                if (countdown <= 1) {
                    // Stopping both the task and the timer prevents further ticks after the exit
                    // message.
                    cancel();
                    timer.cancel();
                    msg.arg1 = 0;
                    uiHandler.sendMessage(msg);
                } else {
                    countdown--;
                    msg.arg1 = 1;
                    uiHandler.sendMessage(msg);
                }
            }
        };
        timer.schedule(countdownTask, 0, 1000);

    }

    @Override
    public void setUserInfoResponse(UserLoginResponseBean userInfoResponseBean) {
        if (userInfoResponseBean == null)
            return;
        // Stored only on a positive state with a result; otherwise the existing user info stays.
        if (userInfoResponseBean.state > 0 && userInfoResponseBean.res != null){
            UserInfoManager.getInstance().setUserInfo(userInfoResponseBean.res);
        }
    }

    @Override
    public void onAdClick() {
        Map<String, String> maps = new HashMap<>();
        maps.put("action", "startAD_click");
        trackEvent("", maps);

        // Without an ad URL the click is ignored and the countdown keeps running; res is read
        // without a null check.
        if (dataSupport.getStartUpResponseBean().res.ad == null
                || TextUtils.isEmpty(dataSupport.getStartUpResponseBean().res.ad.url)) {
            return;
        }
        // Everything pending is cancelled first so skipSplash cannot also fire after this
        // navigation.
        dataSupport.cancleRequest();
        handler.removeCallbacks(timeoutTask);

        if (timer != null && countdownTask != null) {
            timer.cancel();
            countdownTask.cancel();
        }

        Bundle data = new Bundle();
        data.putString("ad_url", dataSupport.getStartUpResponseBean().res.ad.url);
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            // The ad click is logged with the user's uid, or 0 when nobody is logged in.
            dataSupport.sendAdLog(UserInfoManager.getInstance().getUserInfo().getUid(), dataSupport.getStartUpResponseBean().res.ad.id);
        } else {
            dataSupport.sendAdLog(0, dataSupport.getStartUpResponseBean().res.ad.id);
        }
        if (UserInfoManager.getInstance().getUserInfo() == null) {
            data.putInt("type", 0);
            if (pushBundle != null) {
                data.putInt("push_type", pushBundle.getInt("type"));
                data.putString("push_content", pushBundle.getString("content"));
                data.putString("id", pushBundle.getString("id"));
            }
            data.putString("", pushUrl);
            view.startMainActivity(data);
        } else {
            // A logged-in user with isdone 0 goes to profile completion, and the ad bundle is not
            // passed on.
            if (UserInfoManager.getInstance().getUserInfo().isdone == 0) {//Profile is not complete yet
                view.startPerfectInfoActivity();
            } else {
                view.startMainActivity(data);
            }
        }
        splashView.showLoading();
    }
    /**
     * Callable from the fallback, the countdown, the skip button, a null result or a missing ad;
     * dataSupport and handler come from bindView, so the view must be attached first.
     */
    void skipSplash() {
        Map<String, String> maps = new HashMap<>();
        maps.put("action", "startAD_skip");
        trackEvent("", maps);

        dataSupport.cancleRequest();
        handler.removeCallbacks(timeoutTask);
        if (timer != null && countdownTask != null) {
            timer.cancel();
            countdownTask.cancel();
        }

        if (UserInfoManager.getInstance().getUserInfo() == null) {

            // shouldShowAd also saves the version, so the guide appears only on a first launch or
            // after an upgrade.
            if (shouldShowAd()) {
                view.startGuideActivity();
            } else {
                Bundle data = new Bundle();
                data.putInt("type", 0);
                if (pushBundle != null) {
                    data.putInt("push_type", pushBundle.getInt("type"));
                    data.putString("push_content", pushBundle.getString("content"));
                    data.putString("id", pushBundle.getString("id"));
                }
                data.putString("ad_url", pushUrl);
                view.startMainActivity(data);
            }
            splashView.showLoading();
        } else {
            if (shouldShowAd()) {
                view.startGuideActivity();
                splashView.showLoading();
            } else {
                Bundle data = new Bundle();
                data.putInt("type", 0);
                if (pushBundle != null) {
                    data.putInt("push_type", pushBundle.getInt("type"));
                    data.putString("push_content", pushBundle.getString("content"));
                    data.putString("id", pushBundle.getString("id"));
                }

                data.putString("ad_url", pushUrl);
                // A logged-in user with no year goes to year selection with the same bundle
                // instead of the main screen.
                if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().getYear())) {
                    view.startSelectYearActivity(data);
                    splashView.showLoading();
                } else {
                    view.startMainActivity(data);
                    splashView.showLoading();
                }
            }
        }
    }
    /**
     * Saved 0 gives true and stores the current code; saved 12 with current 13 gives true and
     * stores 13; the next launch with 13 gives false.
     */
    boolean shouldShowAd() {
        int version = SettingsManager.getInstance(XApplication.getInstance().getApplicationContext()).getSavedVersionCode();
        // 第一次进入应用，或者本次版本号比之前版本号高，返回 true 并记录当前版本号
        if (version == 0 || view.getVersionCode() > version) {
            SettingsManager.getInstance(XApplication.getInstance().getApplicationContext()).setSavedVersionCode(view.getVersionCode());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSkipClick() {
        skipSplash();

    }

    @Override
    public void requestStartUpdata() {
        if (UserInfoManager.getInstance().getUserInfo() == null) {
            // A logged-out user asks for startup data with year "0".
            dataSupport.getStartUpdata("0");
        } else {
            dataSupport.getStartUpdata(UserInfoManager.getInstance().getUserInfo().year);
        }
    }

    @Override
    public void setPushUrl(String url) {
        pushUrl = url;
    }

    @Override
    public void netError(int... errorID) {
        // Only a message is shown; the 10-second fallback still moves the app on.
        splashView.showTitle(view.getString2(R.string.net_error));
    }

    @Override
    public void setPushBundle(Bundle data) {
        pushBundle = data;
    }

    @Override
    public void setDomain(SyncDomainBean bean) {
        if (bean != null && bean.getRes() != null){
            if (bean.getRes().getApi() != null){
                // A value without the HTTP scheme prefix gets it prepended; the result updates the
                // static domain used by later requests and is saved for the next launch.
                if (!bean.getRes().getApi().startsWith(UrlConstant.HTTP + "://")){
                    UrlConstant.DOMAIM = UrlConstant.HTTP + "://" + bean.getRes().getApi();
                } else {
                    UrlConstant.DOMAIM = bean.getRes().getApi();
                }
                SettingsManager.getInstance(XApplication.getInstance())
                        .setApiDomain(UrlConstant.DOMAIM);

                // The sync time is saved only when an API domain came back, so a reply without one
                // triggers another sync on the next launch.
                SettingsManager.getInstance(XApplication.getInstance()).setDomainSyncTime(System.currentTimeMillis());
            }

            if (bean.getRes().getLoghits() != null) {
                if (!bean.getRes().getLoghits().startsWith(UrlConstant.HTTP + "://")){
                    UrlConstant.DOMAIM_ANALIZE = UrlConstant.HTTP + "://" + bean.getRes().getLoghits();
                } else {
                    UrlConstant.DOMAIM_ANALIZE = bean.getRes().getLoghits();
                }
                SettingsManager.getInstance(XApplication.getInstance())
                        .setAnalyzeDomain(UrlConstant.DOMAIM_ANALIZE);
            }

            if (bean.getRes().getDomain() != null){
                UrlConstant.COOKIE_AREA = bean.getRes().getDomain();
                SettingsManager.getInstance(XApplication.getInstance())
                        .setCookieArea(UrlConstant.COOKIE_AREA);
            }
        }
        // Refreshes user info after the sync so requests already use the new domain.
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            dataSupport.requestUserInfo();
        }
    }
}
