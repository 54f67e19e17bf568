/*
 * Hosts the app's main screen: a bottom bar of four tabs, each switching one fragment into a
 * shared container, plus a guide image, an update dialog and a daily prompt to turn on clock-in
 * notifications. Tab clicks, onNewIntent and presenter callbacks all go through switchFragment,
 * record currentTag and recolour the bar via highlightTab. They rely on indicatorTexts being
 * indexed 0 prepare, 1 course, 2 exam, 3 mine. The connectivity receiver is registered in
 * initPresenter and unregistered in onDestroy. XApplication.enabled is held false from onCreate
 * until onDestroy.
 */
package com.tortavex.xue.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.controller.MainController;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.service.DownloadService;
import com.tortavex.xue.presenter.util.LoginUtil;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.TabCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.dialog.TwoButtonDialog;
import com.tortavex.xue.view.dialog.UpdateDialog;
import com.tortavex.xue.view.fragment.BaseDocFragment;
import com.tortavex.xue.view.fragment.BaseFragment;
import com.tortavex.xue.view.fragment.BrowserFragment;
import com.tortavex.xue.view.fragment.CourseFragment;
import com.tortavex.xue.view.fragment.ExamFragment;
import com.tortavex.xue.view.fragment.FragmentFactory;
import com.tortavex.xue.view.fragment.MineFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity2 implements View.OnClickListener, TabCallBack {
    private static final String TAG = "MainActivity";

    /**
     * Filled in findTabs in the order prepare, course, exam, mine, which is not the order the
     * views are looked up; highlightTab loops over this list's size.
     */
    private List<RelativeLayout> indicatorLayouts = new ArrayList<>();
    private MainController presenter = null;
    /**
     * Same index order as indicatorLayouts, so index 2 is the exam tab and index 1 the course tab;
     * every hard-coded get(n) here depends on that.
     */
    private List<TextView> indicatorTexts = new ArrayList<>();
    private UpdateDialog updateDialog = null;
    private boolean backPressed = false;
    /**
     * The fragment shown last; switchFragment hides it before showing the next, and stays null
     * until the first switch.
     */
    private Fragment currentFragment = null;

    /**
     * Set when the activity is recreated with a saved bundle, after the saved fragment state has
     * been cleared in onCreate.
     */
    private boolean fragmentsRestored = false;
    /**
     * Always assigned one of the fragment TAG constants themselves, so showEmpty's == checks match
     * on identity; the initial empty string matches no tab.
     */
    private String currentTag = "";
    // 备考
    private RelativeLayout prepareExamsTab = null;
    // 题库
    private RelativeLayout examTab = null;
    // 课程
    private RelativeLayout courseTab = null;
    // 我的
    private RelativeLayout mineTab = null;

    private ImageView guideImage = null;

    /**
     * Compares the current network type with XApplication.lastDeviceId and posts a Message on the
     * event bus only when they differ. An empty type posts what 66 and any other new type posts
     * 67. lastDeviceId is not updated here.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // 判断网络是否切换
                String currentDeviceId = NetworkUtil.getNetworkType(XApplication.getInstance());
                if(!currentDeviceId.equals(XApplication.lastDeviceId)){
                    if(("").equals(currentDeviceId)){
                        Message disConnMsg = new Message();
                        disConnMsg.what = 66;
                        EventBusManager.getInstance().post(disConnMsg);
                    } else{
                        Message changeMsg = new Message();
                        changeMsg.what = 67;
                        EventBusManager.getInstance().post(changeMsg);
                    }
                }
            }
        }
    };

    /**
     * Leaving out super means nothing is saved, which pairs with onCreate clearing
     * "android:fragments" so the framework never restores old fragments over the ones
     * switchFragment adds.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state before super.onCreate stops the FragmentManager from
        // recreating the tab fragments, so switchFragment starts from an empty container.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:fragments", null);
            fragmentsRestored = true;
        }
        XApplication.enabled = false;
        getExternalFilesDir(null);


        // A failure to start the download service is only logged, so the screen still opens.
        Intent startIntent = new Intent(this, DownloadService.class);
        try {
            startService(startIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Paused only when a download is in progress, the network type is not "wifi" and
        // XApplication.ready is false; it runs before super.onCreate.
        if (DBManager.isHaveDownLoading() && !NetworkUtil.getNetworkType(this).equals("wifi") && !XApplication.ready) {
            // 暂停视频下载
            DBManager.updateVideoAll(0X02);
            Toast.makeText(this, "检测到已切换至3G/4G网络，下载均已暂停", Toast.LENGTH_SHORT).show();
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the dialog it may show has a created activity window.
        checkClockInNotice();
    }

    public interface TouchListener {
        boolean onTouch(MotionEvent event);
    }

    /**
     * Filled by addTouchListener and emptied by removeTouchListener; the 10 is only the starting
     * capacity, not a limit.
     */
    private ArrayList<TouchListener> touchListeners = new ArrayList<>(10);

    @Override
    public void initViews() {
        findTabs();
        // Created once here and reused by showResult, which only shows, retitles or dismisses it.
        updateDialog = new UpdateDialog(this);
        updateDialog.setTitleText("软件更新");
        guideImage = (ImageView) findView(R.id.iv_guide);
    }

    @Override
    public void bindListeners() {
        updateDialog.setListener(new UpdateDialog.OnUpdateDialogListener() {
            @Override
            public void onClose() {
                updateDialog.dismiss();
            }

            @Override
            public void onUpdate() {
                // Starting the update goes through the presenter; the dialog is dismissed either
                // way.
                presenter.startUpdate();
                updateDialog.dismiss();
            }
        });
        //备考
        prepareExamsTab.setOnClickListener(this);
        //题库
        examTab.setOnClickListener(this);
        //课程
        courseTab.setOnClickListener(this);
        //我的
        mineTab.setOnClickListener(this);
        guideImage.setOnClickListener(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra gives -1, and any value other than 0, 1 or 2 leaves the current tab
        // unchanged.
        int type = intent.getIntExtra("type", -1);
        if (type == 0) {//备考
            switchFragment(BrowserFragment.TAG, R.id.fragment_container, UrlConstant.INDEX_URL);
            currentTag = BrowserFragment.TAG;
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.xuetang_prepare_exams_color);
            indicatorTexts.get(0).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            // Unlike onClick, this path picks the night variant of the blue when night mode is on.
            int blueId = ThemeManager.getInstance().isNightMode() ? R.color.blue_3495e8_night : R.color.blue_3495e8;
            indicatorTexts.get(0).setTextColor(ContextCompat.getColor(this, blueId));
            highlightTab(0);
        } else if (type == 1) {//课程
            switchFragment(CourseFragment.TAG, R.id.fragment_container, null);
            currentTag = CourseFragment.TAG;
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.xuetang_course_color);
            indicatorTexts.get(1).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            int blueId = ThemeManager.getInstance().isNightMode() ? R.color.blue_3495e8_night : R.color.blue_3495e8;
            indicatorTexts.get(1).setTextColor(ContextCompat.getColor(this, blueId));
            highlightTab(1);
        } else if (type == 2) {//题库
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.xuetang_exam_color);
            switchFragment(ExamFragment.TAG, R.id.fragment_container, null);
            currentTag = ExamFragment.TAG;
            indicatorTexts.get(2).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            int blueId = ThemeManager.getInstance().isNightMode() ? R.color.blue_3495e8_night : R.color.blue_3495e8;
            indicatorTexts.get(2).setTextColor(ContextCompat.getColor(this, blueId));
            highlightTab(2);
        }
    }

    @Override
    public void initPresenter() {
        presenter = new MainController();
        // The navigator must be set and the view attached before handleIntent, and the first
        // switchFragment runs first, so the prepare tab's fragment is already in the container
        // when the intent is handled.
        presenter.setView(new ActivityNavigator(this));
        presenter.attachView(this);
        switchFragment(BrowserFragment.TAG, R.id.fragment_container, UrlConstant.INDEX_URL);
        presenter.handleIntent(this.getIntent());
        // Registered here and unregistered in onDestroy; the two must stay paired or
        // unregisterReceiver throws.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    private void findTabs() {
        //备考
        prepareExamsTab = (RelativeLayout) findView(R.id.rl_indicator_prepare_exams);
        //题库
        examTab = (RelativeLayout) findView(R.id.rl_indicator_exam);
        //课程
        courseTab = (RelativeLayout) findView(R.id.rl_indicator_course);
        //我的
        mineTab = (RelativeLayout) findView(R.id.rl_indicator_mine);

        // The add order, not the lookup order, fixes each tab's index.
        indicatorLayouts.add(prepareExamsTab);
        indicatorLayouts.add(courseTab);
        indicatorLayouts.add(examTab);
        indicatorLayouts.add(mineTab);

        //备考
        TextView tvPrepareExam = (TextView) findView(R.id.tv_indicator_prepare_exams);
        //题库
        TextView tvExam = (TextView) findView(R.id.tv_indicator_exam);
        //课程
        TextView tvCourse = (TextView) findView(R.id.tv_indicator_course);
        //我的
        TextView tvMine = (TextView) findView(R.id.tv_indicator_mine);
        indicatorTexts.add(tvPrepareExam);
        indicatorTexts.add(tvCourse);
        indicatorTexts.add(tvExam);
        indicatorTexts.add(tvMine);
    }

    @Override
    public void onClick(View v) {
        // Every click, including the guide image, first requires a login; if checkLogin opens the
        // login screen the click is dropped.
        if (checkLogin()) {
            return;
        }
        // Carries the single "change" key, holding the chosen tab's name, for the "tab" tracking
        // event.
        Map<String, String> m = new HashMap();
        switch (v.getId()) {
            case R.id.iv_guide:
                presenter.onGuideClick();
                break;
            //备考
            case R.id.rl_indicator_prepare_exams:
                m.put("change", "备考");
                presenter.trackEvent("tab", m);
                switchFragment(BrowserFragment.TAG, R.id.fragment_container, UrlConstant.INDEX_URL);
                currentTag = BrowserFragment.TAG;
                indicatorTexts.get(0).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.xuetang_prepare_exams_color), null, null);
                // The day blue is used here whatever the theme; showEmpty and onNewIntent set
                // colours again later.
                indicatorTexts.get(0).setTextColor(ContextCompat.getColor(this, R.color.blue_3495e8));
                highlightTab(0);
                break;
            //课程
            case R.id.rl_indicator_course:
                m.put("change", "课程");
                presenter.trackEvent("tab", m);
                switchFragment(CourseFragment.TAG, R.id.fragment_container, null);
                currentTag = CourseFragment.TAG;
                indicatorTexts.get(1).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.xuetang_course_color), null, null);
                indicatorTexts.get(1).setTextColor(ContextCompat.getColor(this, R.color.blue_3495e8));
                highlightTab(1);
                break;
            //题库
            case R.id.rl_indicator_exam:
                if (checkLogin()) {
                    return;
                }
                m.put("change", "题库");
                presenter.trackEvent("tab", m);
                switchFragment(ExamFragment.TAG, R.id.fragment_container, null);
                currentTag = ExamFragment.TAG;
                indicatorTexts.get(2).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.xuetang_exam_color), null, null);
                indicatorTexts.get(2).setTextColor(ContextCompat.getColor(this, R.color.blue_3495e8));
                highlightTab(2);
                break;
            //我的
            case R.id.rl_indicator_mine:
                m.put("change", "我的");
                presenter.trackEvent("tab", m);
                switchFragment(MineFragment.TAG, R.id.fragment_container, null);
                currentTag=MineFragment.TAG;
                indicatorTexts.get(3).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.xuetang_mine_color), null, null);
                indicatorTexts.get(3).setTextColor(ContextCompat.getColor(this, R.color.blue_3495e8));
                highlightTab(3);
                break;
            default:
                break;
        }

    }

    /**
     * Returns true, after opening the login screen with an empty bundle, when there is no stored
     * user info or LoginUtil reports logged out; callers stop on true.
     */
    private boolean checkLogin() {
        if (UserInfoManager.getInstance().getUserInfo() == null || !LoginUtil.isLogin()) {
            Bundle bundle = new Bundle();
            ActivityNavigator navigator = new ActivityNavigator(this);
            navigator.startLoginActivity(bundle);
            return true;
        }
        return false;
    }

    /**
     * Resets every tab except selectedPosition to the plain icon and grey (day) or white (night)
     * text; it never touches the selected tab, so callers set its colour and icon themselves. For
     * example, highlightTab(2) greys indexes 0, 1 and 3 only.
     */
    private void highlightTab(int selectedPosition) {
        for (int i = 0; i < indicatorLayouts.size(); ++i) {
            if (i != selectedPosition) {
                if (ThemeManager.getInstance().isNightMode()) {
                    indicatorTexts.get(i).setTextColor(ContextCompat.getColor(this, R.color.white_e5ffffff));
                } else {
                    indicatorTexts.get(i).setTextColor(ContextCompat.getColor(this, R.color.rules_gray_888888));
                }
                Drawable drawable = null;
                switch (i) {
                    case 0:
                        drawable = ContextCompat.getDrawable(this, R.mipmap.xuetang_prepare_exams);
                        break;
                    case 1:
                        drawable = ContextCompat.getDrawable(this, R.mipmap.xuetang_course);
                        break;
                    case 2:
                        drawable = ContextCompat.getDrawable(this, R.mipmap.xuetang_exam);
                        break;
                    case 3:
                        drawable = ContextCompat.getDrawable(this, R.mipmap.xuetang_mine);
                        break;
                }
                indicatorTexts.get(i).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
        }
    }

    /**
     * Undoes onCreate and initPresenter: re-enables XApplication, detaches the presenter and
     * unregisters the connectivity receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        XApplication.enabled = true;
        presenter.detachView(this);
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    public void showResult(boolean hasUpdate, String title) {
        // Returns early once finishing so no dialog is shown on a closing activity's window.
        if (isFinishing()) {
            return;
        }
        if (updateDialog != null) {
            if (hasUpdate) {
                updateDialog.show();
                // The title is applied after show, over the "软件更新" set in initViews.
                updateDialog.setTitleText(title);
            } else {
                updateDialog.dismiss();
            }
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public void showLoading() {
        // This callback closes the screen rather than showing anything.
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Exits only if a second press comes within 2000 ms of the first; otherwise it toasts and
        // arms backPressed.
        if (backPressed) {
            presenter.exitApp();
            finish();
        } else {
            Toast.makeText(this.getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
            backPressed = true;
            // Clears the flag 2000 ms later, so a press after that shows the toast again instead
            // of exiting.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 2000);
        }
    }

    /**
     * Finds the fragment by tag or builds it with FragmentFactory, then hides the current one and
     * adds or shows the target, all in one commitAllowingStateLoss transaction. For example, the
     * first prepare switch adds the browser fragment with nothing to hide. A later course tap adds
     * the course fragment and hides the browser. Tapping prepare again finds it, hides course and
     * shows it.
     */
    public void switchFragment(String tag, int viewId, String url) {
        if (isFinishing()) {
            return;
        }
        Fragment from = currentFragment;
        // The cast assumes every fragment stored under these tags is a BaseFragment.
        BaseFragment to = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (to == null) {
            to = FragmentFactory.create(tag, url);
            if (to != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(viewId, to, tag);
                if (from != null) {
                    transaction.hide(from);
                }
                transaction.commitAllowingStateLoss();
                currentFragment = to;
            } else {
                // An unknown tag with no factory fragment throws instead of leaving the container
                // empty.
                throw new NullPointerException("you should create a new Fragment by Tag" + tag);
            }
        } else {
            // Reselecting the visible tab does nothing.
            if (from == to) {
                return;
            }
            // Covers a fragment the manager knows by tag but that is not added: it is added back
            // after hiding the current one.
            if (!to.isAdded()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                if (from != null) {
                    transaction.hide(from);
                }
                transaction.add(viewId, to, tag);
                transaction.commitAllowingStateLoss();
                currentFragment = to;
            } else {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                if (from != null) {
                    transaction.hide(from);
                }
                // Hide then show in the same transaction leaves the fragment visible.
                transaction.hide(to);
                transaction.show(to).commitAllowingStateLoss();
                currentFragment = to;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every registered listener sees each event before normal dispatch; their boolean results
        // are ignored, so they cannot consume it.
        for (TouchListener listener : touchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void addTouchListener(TouchListener listener) {
        touchListeners.add(listener);
    }

    public void removeTouchListener(TouchListener listener) {
        touchListeners.remove(listener);
    }

    @Override
    public void hideLoading() {
        // Acts as a tap on the course tab, so it runs the same login check, tracking and switch as
        // a user tap.
        courseTab.performClick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void showTab(int imageResId) {
        // A resource id of 0 hides the guide image; any other id shows it as the background.
        if (imageResId != 0) {
            guideImage.setVisibility(View.VISIBLE);
            guideImage.setBackgroundResource(imageResId);
        } else {
            guideImage.setVisibility(View.GONE);
            guideImage.setBackgroundResource(imageResId);
        }
    }

    /**
     * Reapplies day or night theme colours to the tab bar, recolours the tab for currentTag and
     * calls showCatagoryEmpty on the course, exam and mine fragments. A fragment that is absent or
     * not a BaseDocFragment is skipped.
     */
    @Override
    public void showEmpty() {
        if (ThemeManager.getInstance().isNightMode()) {
            setTheme(R.style.Theme_setting_night);
            findViewById(R.id.tab_container).setBackgroundResource(R.color.black_191a1e);
            findViewById(R.id.v_tab_container).setBackgroundResource(R.color.white_1Affffff);
        } else {
            setTheme(R.style.Theme_setting_day);
            findViewById(R.id.tab_container).setBackgroundResource(R.color.white_ffffff);
            findViewById(R.id.v_tab_container).setBackgroundResource(R.color.gray_e5e5e5);
        }
        //备考
        if (currentTag == BrowserFragment.TAG) {
            indicatorTexts.get(0).setTextColor(ContextCompat.getColor(this, R.color.blue_3495e8));
            indicatorTexts.get(0).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.xuetang_prepare_exams_color), null, null);
            highlightTab(0);
            //课程
        } else if (currentTag == CourseFragment.TAG) {
            indicatorTexts.get(1).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.xuetang_course_color), null, null);
            indicatorTexts.get(1).setTextColor(ContextCompat.getColor(this, R.color.blue_3495e8));
            highlightTab(1);
            //题库
        } else if (currentTag == ExamFragment.TAG) {
            indicatorTexts.get(2).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.xuetang_exam_color), null, null);
            indicatorTexts.get(2).setTextColor(ContextCompat.getColor(this, R.color.blue_3495e8));
            highlightTab(2);
            //我的
        } else if (currentTag == MineFragment.TAG) {
            indicatorTexts.get(3).setTextColor(ContextCompat.getColor(this, R.color.blue_3495e8));
            indicatorTexts.get(3).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.xuetang_mine_color), null, null);
            highlightTab(3);
        }
        Fragment courseFragment = getSupportFragmentManager().findFragmentByTag(CourseFragment.TAG);
        if (courseFragment instanceof BaseDocFragment) {
            ((BaseDocFragment) courseFragment).showCatagoryEmpty();
        }
        Fragment examFragment = getSupportFragmentManager().findFragmentByTag(ExamFragment.TAG);
        if (examFragment instanceof BaseDocFragment) {
            ((BaseDocFragment) examFragment).showCatagoryEmpty();
        }
        Fragment mineFragment = getSupportFragmentManager().findFragmentByTag(MineFragment.TAG);
        if (mineFragment instanceof BaseDocFragment) {
            ((BaseDocFragment) mineFragment).showCatagoryEmpty();
        }
    }

    /**
     * Prompts at most once per calendar day and only on API 23 and later when notifications are
     * off. The time is saved as soon as the dialog is shown, so either button counts as asked for
     * today.
     */
    private void checkClockInNotice() {
        long now = System.currentTimeMillis();
        long clockInTime = SettingsManager.getInstance(this).getClockInTime();
        // If the last prompt was on the same day as now, nothing is shown.
        if (TimeUtil.isSameDay(clockInTime, now)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean enabled = NetworkUtil.isNotificationEnabled(this);
            if (!enabled) {
                final TwoButtonDialog dialog = new TwoButtonDialog(this);
                dialog.setTitleText("建议开启打卡通知，更有利养成每日学习的习惯");
                dialog.setCancelText("不用了");
                dialog.setSubmitText("马上开启");
                dialog.show();
                SettingsManager.getInstance(this).setClockInTime(now);
                dialog.setListener(new TwoButtonDialog.OnTwoButtonListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSubmit() {
                        dialog.dismiss();
                        new ActivityNavigator(MainActivity.this).openAppSettings();
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 3 starts the update without checking grantResults.
        if (requestCode == 3) {
            presenter.startUpdate();
        }
    }

    @Override
    public String getPageName() {
        return "框架主界面";
    }
}
