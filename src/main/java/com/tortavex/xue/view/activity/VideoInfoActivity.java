/*
 * Hosts a video player at the top and a tabbed bottom area whose panes are fragments looked up by
 * tag and switched with hide and show. initData adds the player fragment, creates a
 * VideoInfoPresenter, lets it read the launch intent and starts loading. The presenter then calls
 * back through the VideoCatagoryResponseCallBack methods to update the status view, show the first
 * pane, toggle fullscreen, repaint for day or night mode, or close the screen. Tab clicks and
 * theme changes share selectedTabId and currentFragment, which keeps tab colours and the visible
 * pane in step. Some events go to other components as EventBusManager messages with fixed codes.
 */
package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCatagoryResponseBean;
import com.tortavex.xue.model.datasupport.VideoInfoDataSupport;
import com.tortavex.xue.presenter.controller.VideoInfoPresenter;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCatagoryResponseCallBack;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.dialog.SelectModelPopupWindow;
import com.tortavex.xue.view.dialog.TwoButtonDialog;
import com.tortavex.xue.view.fragment.BaseDocFragment;
import com.tortavex.xue.view.fragment.BaseFragment;
import com.tortavex.xue.view.fragment.FragmentFactory;
import com.tortavex.xue.view.fragment.VideoCatagoryListFragment;
import com.tortavex.xue.view.fragment.VideoCommunityFragment;
import com.tortavex.xue.view.fragment.VideoExaminationPointFragment;
import com.tortavex.xue.view.fragment.VideoPlayFragment;
import com.tortavex.xue.view.listener.OnCompleteListener;
import com.tortavex.xue.view.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频目录界面
 */
public class VideoInfoActivity extends BaseActivity2 implements View.OnClickListener, VideoCatagoryResponseCallBack {
    private static final String TAG = "VideoInfoActivity";

    private TextView catalogTab = null; // 目录
    private ImageView catalogIndicator = null; // 选中提示
    private TextView examinationPointTab = null; // 考点
    private ImageView examinationPointIndicator = null; // 选中提示
    private TextView communityTab = null; // 社区
    private ImageView communityIndicator = null; // 选中提示
    private VideoInfoPresenter presenter = null; // presenter
    private CStatusView statusView = null; // 状态
    /**
     * Pane currently shown in the bottom container; showFragment hides it before showing another.
     * The player fragment added by initPlayFragment lives in a different container and is never
     * stored here.
     */
    private BaseFragment currentFragment = null; // 当前的 fragment
    private ActivityNavigator activityViewHelper;
    @Override
    public int getLayoutId() {
        return R.layout.activity_video_info_main;
    }

    @Override
    public void initViews() {
        catalogTab = (TextView) findView(R.id.tv_video_info_tab_catalog);
        catalogIndicator = (ImageView) findView(R.id.iv_video_info_tab_catalog_indicate);
        examinationPointTab = (TextView) findView(R.id.tv_video_info_tab_examination_point);
        examinationPointIndicator = (ImageView) findView(R.id.iv_video_info_tab_examination_point_indicate);
        communityTab = (TextView) findView(R.id.tv_video_info_tab_community);
        communityIndicator = (ImageView) findView(R.id.iv_video_info_tab_community_indicate);
        statusView = (CStatusView) findView(R.id.sv_video_info_status);
    }

    @Override
    public void bindListeners() {
        catalogTab.setOnClickListener(this);
        examinationPointTab.setOnClickListener(this);
        communityTab.setOnClickListener(this);
        // The status view's tap callback is the retry path; it uses presenter, so it depends on
        // initData having assigned it before the user can tap.
        statusView.setOnclickCallBack(new OnCompleteListener() {
            @Override
            public void onComplete() {
                statusView.setStatus(CStatusView.STATUS.LOADING);
                presenter.loadVideoInfo();
            }
        });
    }

    /**
     * Id of the tab text last chosen, starting as the catalog tab; showCatagoryEmptyView reads it
     * to recolour the tabs after a theme switch.
     */
    private int selectedTabId;
    @Override
    public void initData() {
        selectedTabId= R.id.tv_video_info_tab_catalog;
        // Keeps the screen on while this window is visible, so playback is not cut off by the
        // display timeout.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 1. 添加播器
        this.initPlayFragment();

        // 2. 创建 Presenter
        presenter = new VideoInfoPresenter();
        // The presenter reports results through this activity's callback methods, so it is
        // attached and given the navigator before the intent is read and loading starts.
        presenter.attachView(this);
        activityViewHelper = new ActivityNavigator(this);
        presenter.setView(activityViewHelper);

        // 2. 处理数据
        presenter.readIntent(getIntent());

        // 3. 开始加载
        statusView.setStatus(CStatusView.STATUS.LOADING);
        // LOADING is set before the request so the status view covers the screen until showState
        // replaces it.
        presenter.loadVideoInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The activity is reused for the new intent: the presenter first drops its current data,
        // then reads the new intent and loads again, the same order initData uses for the first
        // intent.
        presenter.reloadData();

        presenter.readIntent(intent);

        statusView.setStatus(CStatusView.STATUS.LOADING);
        presenter.loadVideoInfo();
    }

    /**
     * 描述: 初始化播放界面<br>
     */
    private void initPlayFragment() {
        // 获取管理器, 启动事务, 添加到当前容器中
        this.getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_video_info_info_container, FragmentFactory.createFragment(VideoPlayFragment.TAG), VideoPlayFragment.TAG)   // Add
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Detaching after destruction stops the presenter from calling back into views that no
        // longer exist.
        super.onDestroy();

        // 释放 CallBack
        presenter.detachView(this);
    }


    @Override
    public void onClick(View view) {

        // All three tab ids share one block: the tab is recorded, every tab colour is reset
        // against the clicked id, then the matching indicator is made visible, the other two
        // invisible, and that tab's pane is shown in the bottom container.
        switch (view.getId()) {

            case R.id.tv_video_info_tab_catalog:        // 目录
            case R.id.tv_video_info_tab_examination_point:      // 考点
            case R.id.tv_video_info_tab_community:      // 社区


                // Stored so a later theme repaint colours this tab as selected.
                this.selectedTabId=view.getId();
               if(ThemeManager.getInstance().isNightMode())
               {
                   catalogTab.setTextColor(Color.parseColor(view.getId() == R.id.tv_video_info_tab_catalog ? "" : ""));
                   examinationPointTab.setTextColor(Color.parseColor(view.getId() == R.id.tv_video_info_tab_examination_point ? "" : ""));
                   communityTab.setTextColor(Color.parseColor(view.getId() == R.id.tv_video_info_tab_community ? "" : ""));
               }else {
                   catalogTab.setTextColor(Color.parseColor(view.getId() == R.id.tv_video_info_tab_catalog ? "" : ""));
                   examinationPointTab.setTextColor(Color.parseColor(view.getId() == R.id.tv_video_info_tab_examination_point ? "" : ""));
                   communityTab.setTextColor(Color.parseColor(view.getId() == R.id.tv_video_info_tab_community ? "" : ""));
               }

                if (view.getId() == R.id.tv_video_info_tab_catalog) {
                    Map map = new HashMap();
                    map.put("change", "");
                    // Every tab switch records the same analytics event through the presenter.
                    presenter.trackEvent("play_vedio", map);
                    // INVISIBLE rather than GONE keeps each indicator's space, so the tab row does
                    // not shift between selections.
                    catalogIndicator.setVisibility(View.VISIBLE);
                    examinationPointIndicator.setVisibility(View.INVISIBLE);
                    communityIndicator.setVisibility(View.INVISIBLE);
                    this.showFragment(VideoCatagoryListFragment.TAG, R.id.fl_video_info_bottom_container);
                } else if (view.getId() == R.id.tv_video_info_tab_examination_point) {

                    Map map = new HashMap();
                    map.put("change", "");
                    presenter.trackEvent("play_vedio", map);

                    catalogIndicator.setVisibility(View.INVISIBLE);
                    examinationPointIndicator.setVisibility(View.VISIBLE);
                    communityIndicator.setVisibility(View.INVISIBLE);
                    this.showFragment(VideoExaminationPointFragment.TAG, R.id.fl_video_info_bottom_container);
                } else if (view.getId() == R.id.tv_video_info_tab_community) {
                    Map map = new HashMap();
                    map.put("change", "");
                    presenter.trackEvent("play_vedio", map);

                    catalogIndicator.setVisibility(View.INVISIBLE);
                    examinationPointIndicator.setVisibility(View.INVISIBLE);
                    communityIndicator.setVisibility(View.VISIBLE);
                    this.showFragment(VideoCommunityFragment.TAG, R.id.fl_video_info_bottom_container);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void setCatagoryRefreshing(boolean refreshing) {
        if (refreshing) {
            // setSystemUiVisibility exists only from Honeycomb on, so older releases skip the
            // system bar change and only get the window flag changes below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB  && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_VISIBLE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_VISIBLE);
            }

            // 退出全屏
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // FLAG_FULLSCREEN is cleared on the window's attributes, which are written back with
            // setAttributes; FLAG_LAYOUT_NO_LIMITS is then cleared as well, undoing both flags set
            // in the other branch.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                View decorView = getWindow().getDecorView();
                // A navigation bar hidden with this flag comes back as soon as the user touches
                // the screen.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }

            // 全屏
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Mirror of the branch above: FLAG_FULLSCREEN hides the status bar and
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Only Error and Success change the status view; any other state leaves it as it was,
        // including a LOADING set before the request.
        if (BaseCallBack.State.Error == state) {
            statusView.setStatus(CStatusView.STATUS.ERROR);
        } else if (BaseCallBack.State.Success == state) {
            statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        }
    }

    @Override
    public void showCatagoryResponse(VideoCatagoryResponseBean videoCatagoryResponseBean) {
        // The bean is not used here; a response only makes sure the catalog pane is showing, and
        // if it already is the current pane showFragment does nothing.
        this.showFragment(VideoCatagoryListFragment.TAG, R.id.fl_video_info_bottom_container);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is skipped for the back key, so Activity's own back handling, which
        // starts there, is not triggered; a message with a fixed code is posted instead, and
        // returning false leaves the key unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键通过消息分发, 不直接关闭界面
            Message message = new Message();
            message.what = 23;
            EventBusManager.getInstance().post(message);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    boolean isFullScreen;
    @Override
    public void hideCatagory() {
        // The presenter's request ends the activity outright rather than hiding a single view.
        finish();
    }

    /**
     * Shows the pane registered under Tag in containerId and hides currentFragment in the same
     * transaction. The fragment manager is searched by tag first, so each tag maps to one
     * instance, created once by FragmentFactory and then reused. Example: a first catalog tap
     * creates and adds the catalog pane; tapping community adds that pane and hides catalog;
     * tapping catalog again takes the last branch and only shows and hides. Calls made while the
     * activity is finishing are ignored.
     */
    public void showFragment(String Tag, int containerId) {
        if (this.isFinishing()) {
            return;
        }
        /**
         * 1. 没有 Fragment
         */
        BaseFragment baseFragment = (BaseFragment) this.getSupportFragmentManager().findFragmentByTag(Tag);
        if (null == baseFragment) {

            baseFragment = FragmentFactory.createFragment(Tag);
            if (baseFragment == null) {
                // An unknown tag gets no fragment from the factory, and the switch stops with an
                // exception naming that tag.
                throw new NullPointerException("you should create a new Fragment by Tag" + Tag);
            }

            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.add(containerId, baseFragment, Tag);
            if (this.currentFragment != null) {
                ft.hide(this.currentFragment);
            }
            // commitAllowingStateLoss lets the switch go through even after the activity's state
            // was saved, at the cost of losing this change if that state is restored.
            ft.commitAllowingStateLoss();

            this.currentFragment = baseFragment;
        }
        /**
         * 2. 有 Fragment, 在当前的,什么都不做
         */
        else if (this.currentFragment == baseFragment) {
            // Already the visible pane, so no transaction is made.
            return;
        }
        /**
         * 3. 有 Fragment, 没有 add
         */
        else if (!baseFragment.isAdded()) {
            // Found by tag but not attached, so it is added again in the given container after the
            // current pane is hidden.
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            if (this.currentFragment != null) {
                ft.hide(this.currentFragment);
            }
            ft.add(containerId, baseFragment, Tag);
            ft.commit();

            this.currentFragment = baseFragment;
        }

        /**
         * 4. 有 Fragment, 已经 add
         */
        else {
            baseFragment.isHidden();
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            if (this.currentFragment != null) {
                ft.hide(this.currentFragment);
            }
            // Already attached: only visibility changes, so the fragment keeps its views and
            // state.
            ft.show(baseFragment).commitAllowingStateLoss();

            this.currentFragment = baseFragment;
        }
    }

    public VideoInfoDataSupport getDataSupport() {
        // Delegates to the presenter, so it is usable only after initData has created it.
        return this.presenter.getDataSupport();
    }

    @Override
    public String getPageName() {
        return "";
    }

    private SelectModelPopupWindow modelPopupWindow;

    public void showModelPopup() {
        // The popup is built on first use and kept, so later calls show the same instance.
        if (null == modelPopupWindow) {
            modelPopupWindow = new SelectModelPopupWindow(this, new SelectModelPopupWindow.ModelSelectListener() {
                @Override
                public void onDayMode() {
                    if (isFinishing()) {
                        return;
                    }
                    // When day mode is already on nothing happens and the popup stays open.
                    if (!ThemeManager.getInstance().isNightMode()) {
                        return;
                    }

                    VideoInfoActivity.this.setTheme(R.style.Theme_setting_day);
                    modelPopupWindow.dismiss();
                    // setTheme does not restyle views that are already inflated, so
                    // showCatagoryEmptyView repaints them; the flag must be saved first because
                    // that method reads it.
                    ThemeManager.getInstance().setNightMode(false);

                    // 刷新当前设置
                    showCatagoryEmptyView();
                }

                @Override
                public void onNightMode() {
                    if (isFinishing()) {
                        return;
                    }
                    if (ThemeManager.getInstance().isNightMode()) {
                        return;
                    }

                    VideoInfoActivity.this.setTheme(R.style.Theme_setting_night);
                    modelPopupWindow.dismiss();
                    // Mirror of onDayMode: the night flag is saved before the repaint that reads
                    // it.
                    ThemeManager.getInstance().setNightMode(true);

                    // 刷新当前设置
                    showCatagoryEmptyView();
                }

                @Override
                public void onCancel() {
                    modelPopupWindow.dismiss();
                }
            });
        }
        // Shown in the bottom container's window, centred along the bottom edge.
        modelPopupWindow.showAtLocation(findViewById(R.id.fl_video_info_bottom_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void showCatagoryEmptyView() {

        // Repaints everything that depends on the mode: the status view, root and tab-line
        // backgrounds, tab colours by selectedTabId, the catalog and community panes when they are
        // BaseDocFragment instances, and the popup if it exists. It ends by posting a message with
        // a fixed code for other listeners.
        statusView.changeTheme();

        if (ThemeManager.getInstance().isNightMode()) {
            findView(R.id.fl_video_info_root).setBackgroundResource(R.color.black_1d1f23);
            findView(R.id.v_video_info_tab_line).setBackgroundResource(R.color.white_1Affffff);
            catalogTab.setTextColor(Color.parseColor(selectedTabId == R.id.tv_video_info_tab_catalog ? "" : ""));
            examinationPointTab.setTextColor(Color.parseColor(selectedTabId == R.id.tv_video_info_tab_examination_point ? "" : ""));
            communityTab.setTextColor(Color.parseColor(selectedTabId == R.id.tv_video_info_tab_community ? "" : ""));
        } else {
            findView(R.id.fl_video_info_root).setBackgroundResource(R.color.white_ffffff);
            findView(R.id.v_video_info_tab_line).setBackgroundResource(R.color.gray_e5e5e5);
            catalogTab.setTextColor(Color.parseColor(selectedTabId == R.id.tv_video_info_tab_catalog ? "" : ""));
            examinationPointTab.setTextColor(Color.parseColor(selectedTabId == R.id.tv_video_info_tab_examination_point ? "" : ""));
            communityTab.setTextColor(Color.parseColor(selectedTabId == R.id.tv_video_info_tab_community ? "" : ""));
        }

        Fragment catagoryFragment=this.getSupportFragmentManager().findFragmentByTag(VideoCatagoryListFragment.TAG);
        Fragment communityFragment=this.getSupportFragmentManager().findFragmentByTag(VideoCommunityFragment.TAG);
        // instanceof also skips a pane that was never created, because findFragmentByTag returns
        // null for it.
        if (catagoryFragment instanceof BaseDocFragment) {
            ((BaseDocFragment)catagoryFragment).showCatagoryEmpty();
        }
        if (communityFragment instanceof BaseDocFragment) {
            ((BaseDocFragment)communityFragment).showCatagoryEmpty();
        }

        if(modelPopupWindow!=null){
            modelPopupWindow.changeTheme();
        }
        // Posted last, so listeners run after the new mode is already saved in ThemeManager and
        // the views here are repainted.
        Message message = new Message();
        message.what = 63;
        EventBusManager.getInstance().post(message);
    }

    @Override
    public void retryCatagory() {
        TwoButtonDialog dialog=new TwoButtonDialog(this);
        dialog.setTitleText("即将结束试听，是否需要了解完整\"定向培优班\"课程");
        dialog.setCancelText("");
        dialog.setSubmitText("");
        // Cancel closes the activity; submit hands over to presenter.showTitle() and leaves the
        // activity open.
        dialog.setListener(new TwoButtonDialog.OnTwoButtonListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onSubmit() {
                  presenter.showTitle();
            }
        });
        dialog.show();
    }
}
