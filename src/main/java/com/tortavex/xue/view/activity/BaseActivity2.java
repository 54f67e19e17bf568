/*
 * Base activity that runs a fixed setup sequence and shared lifecycle bookkeeping for its
 * subclasses. onCreate installs a process-wide crash handler that routes to handleCrash, applies
 * the day or night theme, registers with XApplication, inflates getLayoutId, then calls the empty
 * hooks in a set order so subclasses override only what they need, and finally sets the title and
 * records pageName. onResume and onPause report to MobclickAgent, onResume calls onThemeChanged
 * when ThemeManager's mode differs from the one last seen, and onStop stops XApplication
 * statistics once isAppInForeground says the app has left the foreground.
 */
package com.tortavex.xue.view.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.ExceptionUtil;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseActivity2 extends AppCompatActivity {
    private boolean stopped;
    /**
     * Night mode as last applied or seen; onResume compares it with ThemeManager to detect a
     * switch made on another page.
     */
    private boolean nightMode;

    public abstract int getLayoutId();

    public void initViews() {
    }

    public void initView() {
    }

    public void findViews() {
    }

    public void bindViews() {
    }

    public void setupTitleBar() {
    }

    public void setListeners() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void bindListeners() {
    }

    public void initPresenter() {
    }

    public void initData() {
    }

    /**
     * Returning null or an empty string leaves pageName empty, which turns off the page reports in
     * onResume and onPause.
     */
    public String getPageName() {
        return null;
    }

    /**
     * The result goes to setTitle at the end of onCreate unless it is null; by default the chain
     * returns null, so the title is left alone.
     */
    public String getTitleText() {
        return getDefaultTitle();
    }

    public String getDefaultTitle() {
        return null;
    }

    /**
     * 日夜间模式在别的页面切换后，回到本页时调用
     */
    public void onThemeChanged() {
    }

    /**
     * 将 已inflate的view转换成对应类型
     */
    public final <T extends View> T findView(int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) findViewById(id);
    }

    /**
     * Filled from getPageName only after all setup hooks have run, so the name may depend on state
     * built in initPresenter or initData.
     */
    public String pageName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default handler is process-wide, so each new activity of this type replaces it and
        // the most recently created one handles crashes from every thread.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                handleCrash(ex);
            }
        });
        // The theme is set before setContentView so the inflated layout picks up its attributes.
        applyTheme();
        XApplication.getInstance().addActivity(this);
        setContentView(getLayoutId());
        // Hooks run in this order after inflation, so views found in earlier hooks are ready for
        // the listener, presenter and data hooks that follow.
        initViews();
        initView();
        findViews();
        bindViews();
        setupTitleBar();
        setListeners();
        initListener();
        initListeners();
        bindListeners();
        initPresenter();
        initData();
        String title = getTitleText();
        if (title != null) {
            setTitle(title);
        }
        pageName = getPageName();

    }

    private void applyTheme() {
        nightMode = ThemeManager.getInstance().isNightMode();
        if (nightMode) {
            setTheme(R.style.Theme_setting_night);
        } else {
            setTheme(R.style.Theme_setting_day);
        }
    }

    /**
     * 统一处理程序抛出的异常
     */
    protected void handleCrash(Throwable ex) {
        // Cause, type, stack trace and device info travel to ErrorActivity as string extras under
        // these keys, then the process is ended.
        String cause = ExceptionUtil.getCause(ex);
        String extype = ExceptionUtil.getExceptionType(ex);
        String strack = ExceptionUtil.getStackTrace(ex);
        String devinfo = ExceptionUtil.getDeviceInfo();
        Intent intent = new Intent(this.getApplicationContext(), ErrorActivity.class);
        intent.putExtra("extype-arg", extype);
        intent.putExtra("strack-arg", strack);
        intent.putExtra("devinf-arg", devinfo);
        intent.putExtra("cause-arg", cause);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        MobclickAgent.onKillProcess(this);
        System.exit(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if ((!this.getClass().getSimpleName().equals(MainActivity.class.getSimpleName()) || !this.getClass().getSimpleName().equals(ProductDetailActivity.class.getSimpleName()) || !this.getClass().getSimpleName().equals(VideoInfoActivity.class.getSimpleName())) && !TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(pageName);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onDestroy() {
        XApplication.getInstance().removeActivity(this);
        Log.e("activity", "destroy");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        XApplication.getInstance().startStatistics();
        if (nightMode != ThemeManager.getInstance().isNightMode()) {
            nightMode = ThemeManager.getInstance().isNightMode();
            onThemeChanged();
        }
        if ((!this.getClass().getSimpleName().equals(MainActivity.class.getSimpleName()) || !this.getClass().getSimpleName().equals(ProductDetailActivity.class.getSimpleName()) || !this.getClass().getSimpleName().equals(VideoInfoActivity.class.getSimpleName())) && !TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(pageName);
        }
    }

    @Subscribe
    public void onEvent(Message message) {
        if (message.what == 1018) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        // Statistics stop only when the app as a whole is out of the foreground, not on every stop
        // of a single activity.
        if (!isAppInForeground()) {
            Log.e("back", "back");
            XApplication.getInstance().stopStatistics();
        }
    }

    public boolean isAppInForeground() {
        // Finds this app's process by package name; returns false if the list is null, nothing
        // matches or the screen is off, and true only for IMPORTANCE_FOREGROUND.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String pkName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo processinfo : processInfos) {
            if (processinfo.processName.equals(pkName)) {
                if (!isScreenOn(getApplicationContext())) {
                    return false;
                }
                //前台优先级
                return processinfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public boolean isScreenOn(Context ctx) {
        PowerManager powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn();
    }
}
