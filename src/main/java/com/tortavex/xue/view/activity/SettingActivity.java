/*
 * Runs the settings screen: it routes clicks and switch changes to a SettingController, and the
 * controller drives the page back through the SettingsPageCallBack methods. Several of those
 * callbacks do something other than their names say: showLoading closes the page, hideLoading
 * opens the storage path dialog, setSelected shows or hides the loading dialog, and showEmpty
 * cancels the current download. initData creates the controller and binds to DownloadService, and
 * onDestroy detaches from the controller and unbinds. Changing night mode after setup restarts the
 * activity with its own intent. The recommend row opens a share popup over a fading mask view.
 */
package com.tortavex.xue.view.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.SettingController;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.service.DownloadService;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SettingsPageCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.SharePopWindow;
import com.tortavex.xue.view.dialog.LoadingDialog;
import com.tortavex.xue.view.dialog.SelectPathDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述: 设置页面
 */
public class SettingActivity extends BaseActivity2 implements View.OnClickListener, SettingsPageCallBack {
    private SettingController controller;
    private CTitleBar titleBar;
    private SwitchCompat pushSoundSwitch;
    private SwitchCompat hotSwitch;
    private SwitchCompat systemNoticeSwitch;
    private SwitchCompat allowDownloadSwitch;
    private SwitchCompat nightSwitch;
    private TextView pathText;
    private TextView cacheSizeText;
    private LoadingDialog loadingDialog;
    private View transView;
    private SharePopWindow sharePopWindow;
    private ActivityNavigator activityView;
    /**
     * Set to true only at the end of initData. Until then, a change of the night switch only
     * stores the mode and does not restart the page, so a night state set before that point causes
     * no rebuild.
     */
    boolean initialized;

    @Override
    public void initView() {
        titleBar = findView(R.id.titlebar);
        pushSoundSwitch = findView(R.id.sc_setting_pushsound_switch);
        hotSwitch = findView(R.id.sc_setting_hot_switch);
        systemNoticeSwitch = findView(R.id.sc_setting_systemnotice_switch);
        pathText = findView(R.id.tv_setting_path);
        cacheSizeText = findView(R.id.tv_setting_cachesize);
        transView = findView(R.id.view_trans);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.loading_string));
        allowDownloadSwitch = findView(R.id.sc_setting_allow_download_switch);
        nightSwitch = findView(R.id.sc_setting_night_switch);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public String getDefaultTitle() {
        return getString(R.string.setting_string);
    }

    @Override
    public void initListener() {
        titleBar.setup(true, getString(R.string.setting_string), CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void onFunctionClick() {

            }
        });
        pushSoundSwitch.setOnClickListener(this);
        hotSwitch.setOnClickListener(this);
        systemNoticeSwitch.setOnClickListener(this);
        cacheSizeText.setOnClickListener(this);
        findView(R.id.ll_setting_logout).setOnClickListener(this);
        findView(R.id.rl_setting_about).setOnClickListener(this);
        findView(R.id.rl_setting_videopath).setOnClickListener(this);
        findView(R.id.rl_setting_recommend).setOnClickListener(this);
        findView(R.id.rl_setting_moreapp_recommend).setOnClickListener(this);
        findView(R.id.rl_setting_cache).setOnClickListener(this);
        allowDownloadSwitch.setOnClickListener(this);
        // CompoundButton also fires this listener when setChecked changes the state in code, so
        // setExpanded from the controller writes the value back through setAllowDownload; the same
        // holds for the switches below. Every listener relies on controller, which is only
        // assigned in initData.
        allowDownloadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                controller.setAllowDownload(isChecked);
            }
        });
        pushSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                controller.setPushSound(isChecked);
            }
        });
        hotSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                controller.setHotReminder(isChecked);
            }
        });
        //夜间模式按钮
        nightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                controller.setNightMode(isChecked);
                // Finishing and then starting the same intent recreates the screen. Passing 0, 0
                // to overridePendingTransition removes the exit and enter animations, so the
                // rebuild is not shown as a page change.
                if (initialized) {
                    //页面重建
                    finish();
                    Intent intent = getIntent();
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            }
        });
    }

    @Override
    public void initData() {
        controller = new SettingController();
        activityView = new ActivityNavigator(this);
        controller.setView(activityView);
        controller.attachView(this);

        // BIND_AUTO_CREATE creates DownloadService if it is not running. The binding is released
        // by unbindService in onDestroy, so these two calls stay paired.
        Intent intent = new Intent(this, DownloadService.class);
        bindService(intent, downloadConnection, Context.BIND_AUTO_CREATE);
        initialized = true;
    }

    /**
     * Holds the binder delivered to onServiceConnected. It is null until the connection arrives
     * and is not cleared when the service disconnects.
     */
    private DownloadService.DownloadBinder downloadBinder = null;
    ServiceConnection downloadConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //绑定服务
            downloadBinder = (DownloadService.DownloadBinder) service;
            // The cast only works when the service hands back its DownloadBinder in the same
            // process. Downloads are resumed or started here only when NetworkUtil reports the
            // type as the string "wifi"; any other type leaves them as they are.
            if (NetworkUtil.getNetworkType(SettingActivity.this).equals("wifi")) {
                downloadBinder.resumeOrStart();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this page from the controller and releases the service binding made in
        // initData.
        controller.detachView(this);
        unbindService(downloadConnection);
    }

    @Override
    public void showMessage(String msg) {
        //吐司
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTitle(String title) {
        // 显示缓存大小
        cacheSizeText.setText(title);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // 视频推送提示音按钮
        pushSoundSwitch.setChecked(enabled);
    }

    @Override
    public void setChecked(boolean checked) {
        // 热点提醒按钮
        hotSwitch.setChecked(checked);
    }

    @Override
    public void setSystemNoticeChecked(boolean visible) {
        // 系统推送消息按钮
        systemNoticeSwitch.setChecked(visible);
    }

    @Override
    public void showLoading() {
        // The controller uses this callback to close the settings page.
        finish();
    }

    /**
     * Reuses the selected flag to show (true) or hide (false) the loading dialog built in
     * initView. Before initView the dialog is null and the call does nothing.
     */
    @Override
    public void setSelected(boolean selected) {
        if (loadingDialog != null) {
            if (selected) {
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        // 设置夜间按钮  选择状态
        nightSwitch.setChecked(focusable);
    }

    @Override
    public void setClickable(boolean clickable) {
        // 设置夜间按钮不使用/使用  状态
        nightSwitch.setFocusable(clickable);
        // Setting focusable and enabled together means the switch cannot be toggled by touch or by
        // focus while disabled; its checked state is kept.
        nightSwitch.setEnabled(clickable);
    }

    @Override
    public void setExpanded(boolean expanded) {
        // 允许下载按钮 选择状态
        allowDownloadSwitch.setChecked(expanded);
    }

    @Override
    public void showEmpty() {
        // The controller uses this callback to cancel the download in progress through the binder
        // obtained in onServiceConnected.
        downloadBinder.cancelCurrent();
    }

    @Override
    public void hideLoading() {
        // 储存路径选择框
        final SelectPathDialog pathDialog = new SelectPathDialog(this);
        // Requested before show, so the dialog window has no title area.
        pathDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pathDialog.setListener(new SelectPathDialog.OnPathSelectedListener() {
            @Override
            public void onPathSelected(int requestCode) {
                // The listener passes the id of the tapped row. inner_layout stores storage type 1
                // and out_layout stores type 2, and each logs a "setting" event with an empty
                // "power_save" value. Any other id changes nothing but still closes the dialog.
                if (requestCode == R.id.inner_layout) {
                    SettingsManager.getInstance(SettingActivity.this).setStorageType(1);
                    Map<String, String> map = new HashMap<>();
                    map.put("power_save", "");
                    controller.trackEvent("setting", map);
                } else if (requestCode == R.id.out_layout) {
                    SettingsManager.getInstance(SettingActivity.this).setStorageType(2);
                    Map<String, String> map = new HashMap<>();
                    map.put("power_save", "");
                    controller.trackEvent("setting", map);
                }
                pathDialog.dismiss();
                // The label is refreshed from the stored value rather than from the tap, so a
                // stored type other than 1 or 2 leaves the label untouched.
                if (SettingsManager.getInstance(SettingActivity.this).getStorageType() == 1) {
                    pathText.setText(getString(R.string.path_in_string));
                } else if (SettingsManager.getInstance(SettingActivity.this).getStorageType() == 2) {
                    pathText.setText(getString(R.string.path_out_string));
                }
            }
        });
        pathDialog.show();
    }

    @Override
    public void showDescription(String description) {
        //设置存储路径
        pathText.setText(description);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setting_cache:
                //清除缓存
                controller.clearCache();
                break;
            case R.id.rl_setting_videopath:
                // 选择下载路径
                controller.selectVideoPath();
                break;
            case R.id.rl_setting_about:
                //关于我们
                controller.openAbout();
                break;
            case R.id.rl_setting_recommend:
                // The popup is built once and reused, so the share listener and the hidden flush
                // button are set only on first use.
                if (sharePopWindow == null) {
                    sharePopWindow = new SharePopWindow(SettingActivity.this);
                    sharePopWindow.setShareListener(controller);
                    sharePopWindow.setFlushVisibility(View.GONE);
                }
                sharePopWindow.setTouchable(true);
                sharePopWindow.setOutsideTouchable(true);// 设置outside可点击
                sharePopWindow.setFocusable(true);// 设置可获得焦点
                sharePopWindow.showAtLocation(findViewById(R.id.container), Gravity.BOTTOM, 0, 0); // 显示窗口
                //遮罩层背景显示渐变
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 0.5f);
                alphaAnimation.setDuration(300);
                alphaAnimation.setFillAfter(true);
                transView.setVisibility(View.VISIBLE);
                transView.clearAnimation();
                transView.setAnimation(alphaAnimation);
                // A new dismiss listener is installed on every opening and replaces the previous
                // one.
                sharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //遮罩层背景由渐变到透明
                        transView.clearAnimation();
                        // Fades the mask from 0.5 to fully transparent. The view stays VISIBLE but
                        // shows nothing, because fillAfter holds alpha at 0.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.0f);
                        alphaAnimation.setDuration(300);
                        alphaAnimation.setFillAfter(true);
                        transView.setAnimation(alphaAnimation);
                    }
                });
                break;
            case R.id.ll_setting_logout:
                //退出登录
                controller.logout();
                break;
            case R.id.rl_setting_moreapp_recommend:
                //推荐应用
                controller.openRecommendApps();
                break;
        }
    }

    /**
     * 功能描述：返回键的监听
     */
    @Override
    public void onBackPressed() {
        // Only delegates to the default behavior, which finishes the activity; the title bar back
        // button also comes through here.
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the controller after the framework's own handling, so screens
        // the controller starts for a result report back to it.
        controller.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * List states are not used on this page, so state updates are ignored.
     */
    @Override
    public void showState(BaseCallBack.State state) {

    }

    /** 获取当前实例 */
    @Override
    public Activity getActivity() {
        // Gives the controller access to this activity instance.
        return SettingActivity.this;
    }
}
