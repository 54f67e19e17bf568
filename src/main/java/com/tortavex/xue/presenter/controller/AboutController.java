/*
 * Drives the about screen: opening the about page in a browser, checking for a newer app version,
 * downloading it, and an unlock counter that turns on debug mode. attachView must come first,
 * because it creates the AboutDataSupport that checkUpdate and detachView use.
 * setView(ActivityNavigator) supplies the view used for strings, context and navigation.
 * checkUpdate hands the work to the data support, which reports back through checkVersionResponse
 * or netError. When an update is found, its URL is stored so that a later downloadUpdate call can
 * start the download service.
 */
package com.tortavex.xue.presenter.controller;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.CheckVersionResponseBean;
import com.tortavex.xue.model.datacallback.AboutDataCallBack;
import com.tortavex.xue.model.datasupport.AboutDataSupport;
import com.tortavex.xue.presenter.contract.AboutPresenter;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.util.ToastUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.LoginCallBack;
import com.tortavex.xue.view.ActivityNavigator;

/**
 * 关于界面逻辑控制
 */
public class AboutController extends BaseController implements AboutDataCallBack, AboutPresenter {

    /**
     * Identifies the storage permission request made in downloadUpdate.
     */
    public static final int REQUEST_PERMISSION_CODE = 3;

    /**
     * Counts the countDownUpdate calls left before debug mode is turned on; it starts at 5 and is
     * never reset, so the fifth call made outside debug mode reaches 0.
     */
    private int retryCount = 5;

    private AboutDataSupport dataSupport;
    private LoginCallBack viewCallBack;
    /**
     * Set only by checkVersionResponse when a newer version is found; while it is null or empty,
     * downloadUpdate starts nothing.
     */
    private String downloadUrl;

    @Override
    public void detachView(BaseCallBack baseCallBack) {
        // The cast throws ClassCastException if the callback is not a LoginCallBack, and
        // dataSupport must already exist from attachView for the cancel call to work.
        unbindView((LoginCallBack) baseCallBack);
    }

    @Override
    public void attachView(BaseCallBack baseCallBack) {
        setView((LoginCallBack) baseCallBack);
    }

    /**
     * Each call builds a new AboutDataSupport that reports back to this controller.
     */
    public void setView(LoginCallBack loginCallBack) {
        this.viewCallBack = loginCallBack;
        dataSupport = new AboutDataSupport(this);
    }

    public void unbindView(LoginCallBack loginCallBack) {
        dataSupport.cancleRequest();
    }

    @Override
    public void setView(ActivityNavigator activityNavigatorView) {
        this.view = activityNavigatorView;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void openAboutPage() {
        view.startBrowserActivity(new UrlConstant().ABOUT_US);
    }

    @Override
    public void checkUpdate() {
        dataSupport.checkUpdate();
    }

    @Override
    public void onUpdateDismissed() {
        viewCallBack.showLoading();
    }

    @Override
    public void checkVersionResponse(CheckVersionResponseBean checkVersionResponseBean) {
        // A null bean is treated as a network failure. Otherwise state decides the outcome: zero
        // or below shows the server errmsg. Above zero, a res whose version exceeds the installed
        // version code records the URL and shows the description (for example version 12 against
        // installed 11). A missing res or a version that is not higher, such as 11 against 11,
        // reports no new version.
        if (checkVersionResponseBean == null) {
            viewCallBack.showMessage(view.getString2(R.string.net_error));
            return;
        }
        if (checkVersionResponseBean.state <= 0) {
            viewCallBack.showMessage(checkVersionResponseBean.errmsg);
        } else if (checkVersionResponseBean.res != null && checkVersionResponseBean.res.version > view.getVersionCode()) {
            downloadUrl = checkVersionResponseBean.res.url;
            viewCallBack.showResult(true, checkVersionResponseBean.res.verdesc);
        } else {
            viewCallBack.showMessage(view.getString2(R.string.no_new_version));
        }
    }

    @Override
    public void downloadUpdate() {
        // From Android 6.0 both storage permissions must be granted at runtime; if either is
        // missing, both are requested and this call returns without downloading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) view.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
                return;
            }
        }
        // The URL is handed to the download service under the key "url".
        if (!TextUtils.isEmpty(downloadUrl)) {
            Bundle be = new Bundle();
            be.putString("url", downloadUrl);
            //启动service 下载文件
            view.startDownLoadFileService(be);
        }
    }

    @Override
    public void countDownUpdate() {
        // Once debug mode is on the counter stops, so no further toasts appear.
        if (SettingsManager.getInstance(view.getContext()).isDebugMode()) {
            return;
        }
        // Each call lowers the count and shows what is left, so 5 becomes 4 and "4" is shown. At 0
        // the view is enabled and debug mode is stored, which makes every later call return early.
        retryCount--;
        ToastUtil.showToast(view.getContext(), "" + retryCount + "", Toast.LENGTH_SHORT);
        if (retryCount <= 0) {
            viewCallBack.setEnabled(true);
            SettingsManager.getInstance(view.getContext()).setDebugMode(true);
        }
    }

    @Override
    public void netError(int... errCodes) {
        viewCallBack.showMessage(view.getString2(R.string.net_error));
    }
}
