package com.tortavex.xue.presenter.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.tortavex.xue.model.bean.CheckVersionResponseBean;
import com.tortavex.xue.model.datacallback.MainDataCallBack;
import com.tortavex.xue.model.datasupport.MainDataSupport;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.TabCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.squareup.otto.Subscribe;

/**
 * 主界面逻辑控制: the update check and download, the guide over the tabs, the launch extras and
 * the stop log on exit.
 */
public class MainController extends BaseController implements MainDataCallBack {

    /** Request code of the storage permission asked before the update download. */
    public static final int REQUEST_PERMISSION_CODE = 3;

    private TabCallBack viewCallBack;
    private MainDataSupport dataSupport;
    private String downloadUrl;

    @Override
    public void attachView(BaseCallBack callBack) {
        viewCallBack = (TabCallBack) callBack;
        dataSupport = new MainDataSupport(this);
        // Registered here and unregistered in detachView, so each attach must be paired with a
        // detach.
        EventBusManager.getInstance().register(this);
        // The update check runs again on every attach.
        dataSupport.checkUpdate();
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    /**
     * Extra "type" 1 opens the course tab (the prepare-exams tab is already shown); an ad url
     * from the splash and a type-4 push carry a link to open.
     */
    public void handleIntent(Intent intent) {
        // A missing extra reads as -1 and changes nothing.
        if (intent.getIntExtra("type", -1) == 1) {
            viewCallBack.hideLoading();
        }
        String adUrl = intent.getStringExtra("ad_url");
        if (!TextUtils.isEmpty(adUrl)) {
            UrlSchemeRouter.handleScheme(view, adUrl, null);
        }
        String pushContent = intent.getStringExtra("push_content");
        // Only push type 4 carries a link. A missing type reads as 0 and is ignored.
        if (intent.getIntExtra("push_type", 0) == 4 && !TextUtils.isEmpty(pushContent)) {
            UrlSchemeRouter.handleScheme(view, pushContent, null);
        }
    }

    @Override
    public void checkVersionResponse(CheckVersionResponseBean bean) {
        // Only a newer version is shown; errors stay silent at startup.
        if (bean != null && bean.state > 0 && bean.res != null && bean.res.version > view.getVersionCode()) {
            downloadUrl = bean.res.url;
            viewCallBack.showResult(true, bean.res.verdesc);
        }
    }

    /**
     * Starts the download service once the storage permission is granted; MainActivity calls
     * this again when the permission answer comes.
     */
    public void startUpdate() {
        // Below Android M, storage permissions are granted at install, so there is no runtime
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The cast requires view.getContext() to be an Activity.
                ActivityCompat.requestPermissions((Activity) view.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
                // Nothing is downloaded on this call. It starts only when this method runs again
                // after the grant.
                return;
            }
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            Bundle be = new Bundle();
            be.putString("url", downloadUrl);
            view.startDownLoadFileService(be);
        }
    }

    /**
     * Message 59 carries the guide image (key "guide") to lay over the tabs; message 32 is a push
     * that came while the app runs, handed to PushHandleActivity.
     */
    @Subscribe
    public void onMessage(Message msg) {
        if (msg.what == 59) {
            // A missing "guide" reads as 0, which is the value onGuideClick uses to hide the
            // guide.
            viewCallBack.showTab(msg.getData().getInt("guide"));
        } else if (msg.what == 32) {
            view.startPushHandleActivity(msg.getData());
        }
    }

    /** A tap hides the guide for good. */
    public void onGuideClick() {
        viewCallBack.showTab(0);
        SettingsManager.getInstance(view.getContext()).setScoreGuideShown(true);
    }

    /** Sends the stop log with the seconds since the statistics started. */
    public void exitApp() {
        int uid = 0;
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            uid = UserInfoManager.getInstance().getUserInfo().getUid();
        }
        // The time is in milliseconds and is cut to whole seconds: 125400 ms is sent as 125. With
        // no user signed in, uid stays 0.
        long spend = System.currentTimeMillis() - SettingsManager.getInstance(view.getContext()).getStatisticsStartTime();
        dataSupport.sendLog(uid, spend / 1000);
    }

    @Override
    public void netError(int... errorCode) {
    }
}
