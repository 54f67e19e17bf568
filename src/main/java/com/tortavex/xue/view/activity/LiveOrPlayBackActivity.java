/*
 * Runs one live or playback session screen with a player frame on top, a document or chat panel
 * below, and a small draggable window floating over them. initView measures the screen and places
 * the floating view. initPresenter then builds the controller from the launching intent, starts
 * the player and adds the fragments that match controller.isLive(), handing the floating view's
 * video view to the controller. The controller reaches the video and document views through the
 * LiveRoomCallBack methods here. screenWidth and screenHeight bound the drag in onTouch, and
 * orientation changes resize the player frame and move the floating view.
 */
package com.tortavex.xue.view.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tortavex.xue.R;
import com.tortavex.xue.model.datasupport.LiveOrVodDataSupport;
import com.tortavex.xue.presenter.controller.LiveOrPlayBackController;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.LiveRoomCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.LiveDragView;
import com.tortavex.xue.view.dialog.TwoButtonDialog;
import com.tortavex.xue.view.fragment.LiveDocFragment;
import com.tortavex.xue.view.fragment.LiveViedoFragment;
import com.tortavex.xue.view.fragment.VodChatFragment;
import com.tortavex.xue.view.fragment.VodVideoFragment;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

/**
 * 点播和直播的界面
 */
public class LiveOrPlayBackActivity extends BaseActivity2 implements View.OnTouchListener, LiveRoomCallBack {

    /**
     * Created in initPresenter; getTitleText, onDestroy, onBackPressed and the callbacks all read
     * it, so none of them may run before initPresenter.
     */
    private LiveOrPlayBackController controller;
    /**
     * Floating window that supplies the GSVideoView and GSDocViewGx the controller draws into;
     * found in initView.
     */
    private LiveDragView dragView;//可拖拽的View
    private FrameLayout topLayout;//上面的layout

    /**
     * Created lazily in showFragments, where a non-null field means the fragment was already added
     * and is only shown again; the Live pair is used when controller.isLive() is true, the Vod
     * pair otherwise.
     */
    private LiveDocFragment liveDocFragment;
    private LiveViedoFragment liveVideoFragment;
    private VodVideoFragment vodVideoFragment;
    private VodChatFragment vodDocFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_liveorplayback;
    }

    @Override
    public void initView() {
        // Keeps the display on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Pixel sizes of the current orientation; onTouch clamps the drag to them and
        // updateDragViewLayout uses screenWidth.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        dragView = findView(R.id.im_drag_view);
        topLayout = findView(R.id.fl_liveplayback_top);
        // dragView and topLayout must already be found before this call, because it reads both of
        // their layouts.
        updateDragViewLayout();
    }

    /**
     * 刷新View的位置
     */
    void updateDragViewLayout() {
        // Pins the floating view to the right edge directly under the player frame: with
        // screenWidth 1080 and a 360 px wide view, leftMargin becomes 720. The arithmetic relies
        // on params.width holding a fixed pixel width.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dragView.getLayoutParams();
        params.leftMargin = screenWidth - params.width;
        params.topMargin = topLayout.getLayoutParams().height;
        dragView.setLayoutParams(params);
    }

    @Override
    public String getTitleText() {
        // Reads controller, so this is valid only after initPresenter.
        return controller.isLive() ? "直播" : "回放";
    }

    @Override
    protected void onDestroy() {
        // Detaches the screen from the controller before the document is closed and the activity
        // is torn down; the null check covers a floating view that holds no document view.
        controller.detachView(this);
        if (dragView.getDocViewGx() != null)
            dragView.getDocViewGx().closeDoc();
        super.onDestroy();
    }

    @Override
    public void initListener() {
        dragView.setOnTouchListener(this);
    }


    @Override
    public void initPresenter() {
        controller = new LiveOrPlayBackController();
        // showFragments comes last, after the player is initialised, because it passes
        // getLivePlayer or getVodPlayer into the new fragments.
        controller.initDataSupport();
        controller.parseIntent(getIntent());
        controller.setView(new ActivityNavigator(this));
        controller.initPlayer(this);
        // The controller handles the floating view's close button.
        dragView.setOnCloseClick(controller);
        showFragments();
    }

    /**
     * 显示Fragment
     */
    private void showFragments() {
        // Both branches fill the same two containers, fl_liveplayback_top for the player and
        // fl_liveplayback_doc for the lower panel, in one transaction that is committed at the
        // end.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (controller.isLive()) {
            //不是回放的话就显示直播
            if (liveVideoFragment == null) {
                liveVideoFragment = new LiveViedoFragment(controller.getLivePlayer());
                transaction.add(R.id.fl_liveplayback_top, liveVideoFragment);
            } else {
                transaction.show(liveVideoFragment);
            }
            // Called on the fragment object at once, before the transaction below is committed,
            // and on every call, not only the first.
            liveVideoFragment.setVideoVisible(true);
            //将小窗体的视频与main的桥梁设置好
            controller.setLiveVideoView(dragView.getVideoView());
            if (liveDocFragment == null) {
                liveDocFragment = new LiveDocFragment(controller.getLivePlayer());
                transaction.add(R.id.fl_liveplayback_doc, liveDocFragment);
            } else {
                transaction.show(liveDocFragment);
            }
            // Passes null as the document view to the live document fragment.
            liveDocFragment.setDocView(null);
        } else {
            if (vodVideoFragment == null) {
                vodVideoFragment = new VodVideoFragment(controller.getVodPlayer());
                transaction.add(R.id.fl_liveplayback_top, vodVideoFragment);
            } else {
                transaction.show(vodVideoFragment);
            }
            controller.setVodVideoView(dragView.getVideoView());
            if (vodDocFragment == null) {
                // In playback mode the lower panel is a VodChatFragment, which receives no player.
                vodDocFragment = new VodChatFragment();
                transaction.add(R.id.fl_liveplayback_doc, vodDocFragment);
            } else {
                transaction.show(vodDocFragment);
            }
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait and restores the window flags; the screen is
        // left only from portrait. When the orientation is neither landscape nor portrait, back
        // does nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            // showLiveStart acts on the orientation the configuration reports at this moment;
            // while that is still landscape, it clears the fullscreen and no-limits flags.
            showLiveStart();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // A session that is not purchased gets the dialog instead of closing; a purchased one
            // notifies the controller and then closes.
            if (!controller.isPurchased()) {
                showDisconnected();
            } else {
                controller.notifyStateChanged();
                super.onBackPressed();
            }
        }
    }

    /**
     * close按钮显示的内容
     */
    @Override
    public void showDisconnected() {
        // A purchased session never sees the dialog, whichever path calls this method.
        if (controller.isPurchased())
            return;
        TwoButtonDialog dialog = new TwoButtonDialog(this);
        dialog.setTitleText("即将结束试听，是否需要了解完整\"定向培优班\"课程");
        dialog.setCancelText("退出试听");
        dialog.setSubmitText("咨询课程");
        dialog.setListener(new TwoButtonDialog.OnTwoButtonListener() {
            @Override
            public void onCancel() {
                controller.notifyStateChanged();
                // Calls the base back handling directly, so this class's onBackPressed, and with
                // it this dialog, is not entered again.
                LiveOrPlayBackActivity.super.onBackPressed();
            }

            @Override
            public void onSubmit() {
                // Submit keeps the screen open and lets the controller open its H5 page.
                controller.openH5Page();
            }
        });
        dialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The screen sizes are stored first, so the portrait margin below and later drags use the
        // rotated dimensions.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int newScreenWidth = dm.widthPixels;
        int newScreenHeight = dm.heightPixels;
        this.screenWidth = newScreenWidth;
        this.screenHeight = newScreenHeight;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横向
            ViewGroup.LayoutParams params = topLayout.getLayoutParams();
            // In landscape the player frame fills its parent, the floating view moves to the left
            // edge 45 dp from the top, and the navigation bar is hidden.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            topLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) dragView.getLayoutParams();
            relativeParams.leftMargin = 0;
            relativeParams.topMargin = NetworkUtil.dpToPx(45, this);
            dragView.setLayoutParams(relativeParams);
            if (Build.VERSION.SDK_INT >= 11
                    && Build.VERSION.SDK_INT < 14) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= 14) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖向
            ViewGroup.LayoutParams params = topLayout.getLayoutParams();
            // In portrait the player frame returns to 220 dp and the floating view goes back to
            // the right edge under it, as in updateDragViewLayout.
            params.height = NetworkUtil.dpToPx(220, this);
            topLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) dragView.getLayoutParams();
            relativeParams.leftMargin = screenWidth - relativeParams.width;
            relativeParams.topMargin = topLayout.getLayoutParams().height;
            dragView.setLayoutParams(relativeParams);
            if (Build.VERSION.SDK_INT >= 11
                    && Build.VERSION.SDK_INT < 14) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else if (Build.VERSION.SDK_INT >= 14) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Raw screen coordinates of the last handled touch event; each move measures its offset from
     * them.
     */
    int lastTouchX;
    int lastTouchY;
    /**
     * Pixel bounds of the drag, refreshed by initView, onConfigurationChanged and showLoading.
     */
    int screenWidth;
    int screenHeight;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {//点击刚开始时
                lastTouchX = (int) motionEvent.getRawX();
                lastTouchY = (int) motionEvent.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {//正在移动中时
                int currentTouchX = (int) motionEvent.getRawX();
                int currentTouchY = (int) motionEvent.getRawY();
                int offsetX = currentTouchX - lastTouchX;
                int offsetY = currentTouchY - lastTouchY;
                // The new edges are the current edges shifted by the finger offset.
                int currentLeft = view.getLeft() + offsetX;
                int currentTop = view.getTop() + offsetY;
                int currentRight = view.getRight() + offsetX;
                int currentBottom = view.getBottom() + offsetY;

                //设置左右上下点的位置
                if (currentLeft < 0) {
                    currentLeft = 0;
                    currentRight = view.getWidth();
                }
                if (currentRight > screenWidth) {
                    currentRight = screenWidth;
                    currentLeft = screenWidth - view.getWidth();
                }
                if (currentTop < 0) {
                    currentTop = 0;
                    currentBottom = view.getHeight();
                }
                if (currentBottom > screenHeight) {
                    currentBottom = screenHeight;
                    currentTop = screenHeight - view.getHeight();
                }
                //真正刷新位置
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.leftMargin = currentLeft;
                params.topMargin = currentTop;
                view.setLayoutParams(params);
                // Resetting the reference point after each move makes the next offset count from
                // this event rather than from the press.
                lastTouchX = (int) motionEvent.getRawX();
                lastTouchY = (int) motionEvent.getRawY();//修改坐标后要重新获取坐标,否则会有误差
                break;
            }

        }
        // Returning false leaves the event to the view's own touch handling.
        return false;
    }

    @Override
    public void showLoading() {
        // Here loading only refreshes the cached screen size; nothing is displayed.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int newScreenWidth = dm.widthPixels;
        int newScreenHeight = dm.heightPixels;
        this.screenWidth = newScreenWidth;
        this.screenHeight = newScreenHeight;
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public GSVideoView getVideoView() {
        return dragView.getVideoView();
    }

    @Override
    public GSDocViewGx getDocView() {
        return dragView.getDocViewGx();
    }

    @Override
    public void setVideoEnabled(boolean enabled) {
        // Shows or hides the floating view's content through setViewShow.
        dragView.setViewShow(enabled);
    }

    @Override
    public void showLiveStart() {
        // Portrait turns on fullscreen and drawing without layout limits; landscape turns both
        // off.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void showLiveEnd() {
        // When the live session ends, the floating video view draws its default frame.
        dragView.getVideoView().renderDefault();
    }

    @Override
    public void showReconnecting() {
        // On reconnecting, the document open in the floating view is closed.
        dragView.getDocViewGx().closeDoc();
    }

    /**
     * Returns the controller's data support, so it is valid only after initPresenter.
     */
    public LiveOrVodDataSupport getDataSupport() {
        return controller.getDataSupport();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
