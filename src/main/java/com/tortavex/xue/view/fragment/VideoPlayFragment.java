/*
 * Hosts a video SurfaceView and its overlay controls. VideoPlayerPresenter drives playback and
 * writes state back through the VideoPlayerCallBack setters in this class. Touches on the surface
 * go to presenter.handleTouch, and the presenter itself listens to the progress seek bar.
 * Lifecycle events are forwarded in a fixed order: resume and pause before super, stopping
 * progress updates after onStop, and releasing then detaching after onDestroy. Clicks toggle play
 * and pause, speed and orientation, report errors, continue after a network tip, or open the
 * activity's model popup.
 */
package com.tortavex.xue.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.VideoPlayerPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoPlayerCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.VideoInfoActivity;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayFragment extends BaseFragment implements View.OnClickListener,
        View.OnTouchListener, VideoPlayerCallBack {

    /**
     * The tag is VideoInfoActivity's simple name, not this fragment's.
     */
    public static final String TAG = VideoInfoActivity.class.getSimpleName();
    private ProgressBar loadingProgress = null;
    private SurfaceView videoSurface = null;
    private VideoPlayerPresenter presenter = null;
    private RelativeLayout bottomMenu = null;
    private ImageView optionButton = null;
    private LinearLayout seekBarContainer = null;
    private SeekBar progressSeekBar = null;
    private ImageView fullscreenButton = null;
    private TextView alreadyScanText = null;
    private TextView volumeProgressText = null;
    private TextView seekProgressText = null;
    private ImageView playButton = null;
    private RelativeLayout videoContainer = null;
    private TextView durationText = null;
    private TextView totalDurationText = null;
    private RelativeLayout backButton = null;
    private RelativeLayout topMenu = null;
    private TextView videoNameText = null;
    private TextView errorText = null;
    private RelativeLayout fullscreenLayout = null;
    private LinearLayout tipLayout = null;
    private TextView continueText = null;
    private TextView tipText = null;
    private RelativeLayout playbackLayout = null;
    private TextView playbackText = null;

    @Override
    public View inflateView() {
        return View.inflate(getContext(), R.layout.fragment_video_play_main, null);
    }

    @Override
    public void initViews() {
        loadingProgress = (ProgressBar) findView(R.id.pb_video_play_load);
        videoSurface = (SurfaceView) findView(R.id.sv_video_play_video_container);
        bottomMenu = (RelativeLayout) findView(R.id.rl_video_play_bottom_menu);
        optionButton = (ImageView) findView(R.id.ib_video_play_option);
        seekBarContainer = (LinearLayout) findView(R.id.ll_video_play_seekbar_container);
        progressSeekBar = (SeekBar) findView(R.id.sb_video_play_progress);
        fullscreenButton = (ImageView) findView(R.id.ib_video_play_fullscreen);
        alreadyScanText = (TextView) findView(R.id.tv_video_play_already_scan);
        seekProgressText = (TextView) findView(R.id.tv_video_play_progress_seek);
        volumeProgressText = (TextView) findView(R.id.tv_video_play_volume_progress);
        playButton = (ImageView) findView(R.id.ib_video_play_play);
        videoContainer = (RelativeLayout) findView(R.id.rl_video_play_container);
        durationText = (TextView) findView(R.id.tv_video_play_duration);
        totalDurationText = (TextView) findView(R.id.tv_video_play_video_duation);
        backButton = (RelativeLayout) findView(R.id.rl_video_play_back);
        topMenu = (RelativeLayout) findView(R.id.rl_video_play_top_menu);
        videoNameText = (TextView) findView(R.id.tv_video_name);
        errorText = (TextView) findView(R.id.tv_video_error);
        fullscreenLayout = (RelativeLayout) findView(R.id.rl_video_play_fullscreen);
        tipLayout = (LinearLayout) findView(R.id.ll_video_play_tip);
        continueText = (TextView) findView(R.id.tv_video_play_tip_goon);
        tipText = (TextView) findView(R.id.tv_video_play_tip_text);
        playbackLayout = (RelativeLayout) findView(R.id.rl_video_play_playback);
        playbackText = (TextView) findView(R.id.tv_video_play_playback);
    }

    @Override
    public void initPresenter() {
        presenter = new VideoPlayerPresenter();
        presenter.setView(new ActivityNavigator(getActivity()));
        presenter.attachView(this);
        // The loading spinner starts hidden. setPlayerVolume shows it when the presenter asks.
        loadingProgress.setVisibility(View.GONE);
        // The return value of handleTouch decides whether the surface consumes the touch.
        videoSurface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return presenter.handleTouch(v, event);
            }
        });
        // Called last, after the presenter is attached and the touch listener is in place.
        presenter.initSurface();
    }

    @Override
    public void setListeners() {
        playButton.setOnClickListener(this);
        optionButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The presenter is passed as the seek bar listener, so setListeners must run after
        // initPresenter has created it.
        progressSeekBar.setOnSeekBarChangeListener(presenter);
        errorText.setOnClickListener(this);
        fullscreenLayout.setOnClickListener(this);
        continueText.setOnClickListener(this);
        findView(R.id.tv_video_night).setOnClickListener(this);
        playbackLayout.setOnClickListener(this);
    }

    @Override
    public void showPlayerControls() {
        // Only hides the night button; the other controls are left as they are.
        findView(R.id.tv_video_night).setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The presenter is told first, then the fullscreen icon is swapped. Portrait shows the
        // fullscreen icon and landscape the half-screen one. Any other orientation leaves the icon
        // unchanged.
        presenter.onOrientationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullscreenButton.setImageResource(R.mipmap.xuetang_video_fullscreen);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreenButton.setImageResource(R.mipmap.xuetang_video_play_half_screen);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {

        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_video_play_option:
                // The option button toggles, while the centre play button only starts playback and
                // also logs a "play_vedio" event.
                presenter.togglePlayPause();
                break;
            case R.id.ib_video_play_play:
                presenter.startPlayback();
                Map<String, String> par = new HashMap<>();
                par.put("action", "播放");
                presenter.trackEvent("play_vedio", par);
                break;
            case R.id.rl_video_play_back:
                // The top menu is hidden first. In landscape the back button requests portrait and
                // shows the title bar again. In portrait it calls sendStatusMessage, and any other
                // orientation does nothing more.
                topMenu.setVisibility(View.GONE);
                Configuration cfg = getResources().getConfiguration();
                if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // To change orientation to portrait calling that:
                    getActivity().setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
                    presenter.setTitleBarVisible(true);
                } else if(cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    presenter.sendStatusMessage();
                }
                break;
            case R.id.rl_video_play_fullscreen:
                Configuration cfg2 = getResources().getConfiguration();
                // Switches to the opposite orientation and sets the title bar to match: shown for
                // portrait, hidden for landscape. The tracking event is sent whichever branch ran.
                if (cfg2.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // To change orientation to portrait calling that:
                    getActivity().setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
                    presenter.setTitleBarVisible(true);
                } else if (cfg2.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    presenter.setTitleBarVisible(false);
                }
                Map<String, String> par2 = new HashMap<>();
                par2.put("action", "全屏");
                presenter.trackEvent("play_vedio", par2);
                break;
            case R.id.tv_video_error:
                presenter.reportVideoError();
                break;
            case R.id.rl_video_play_playback:
                presenter.toggleSpeed();
                break;
            case R.id.tv_video_night:
                // The popup opens only when the host is VideoInfoActivity; with any other host the
                // click does nothing.
                if (getActivity() instanceof VideoInfoActivity) {
                    ((VideoInfoActivity) getActivity()).showModelPopup();
                }
                break;
            case R.id.tv_video_play_tip_goon:
                // The same button is labelled by setPlayerFlag as either continue or retry, and
                // both cases come here.
                presenter.onNetworkRestored();
                break;
        }
    }

    @Override
    public void setPlayerPosition(int visibility) {
        // VISIBLE hides the system UI and then shows both menus, and GONE hides both. Any other
        // value, such as INVISIBLE, changes nothing.
        if (visibility == View.GONE) {
            bottomMenu.setVisibility(View.GONE);
            topMenu.setVisibility(View.GONE);
        } else if (visibility == View.VISIBLE) {
            presenter.hideSystemUi();
            bottomMenu.setVisibility(View.VISIBLE);
            topMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPlayerDialog(int visibility, String text, boolean back) {
        if (visibility == View.GONE) {
            seekProgressText.setVisibility(View.GONE);
        } else if (visibility == View.VISIBLE) {
            // The text is shown with an icon above it: backward when back is true, forward
            // otherwise.
            seekProgressText.setVisibility(View.VISIBLE);
            seekProgressText.setText(text);
            Drawable drawable;
            if (back) {
                drawable = presenter.view.getDrawable(R.mipmap.xuetang_video_play_backward);
            } else {
                drawable = presenter.view.getDrawable(R.mipmap.xuetang_video_play_forward);
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size here. Without bounds the icon does not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            seekProgressText.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    public void showPlayerMessage(int visibility, String text) {
        // As in showPlayerDialog, only GONE and VISIBLE are handled. The text changes only when
        // shown.
        if (visibility == View.GONE) {
            volumeProgressText.setVisibility(View.GONE);
        } else if (visibility == View.VISIBLE) {
            volumeProgressText.setVisibility(View.VISIBLE);
            volumeProgressText.setText(text);
        }
    }

    @Override
    public void onResume() {
        // The presenter is resumed before super.onResume; onPause likewise pauses before super.
        presenter.resumePlayer();
        super.onResume();
    }

    @Override
    public void onPause() {
        presenter.pausePlayer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released before the view is detached, so release still runs while the
        // presenter holds this fragment.
        presenter.releasePlayer();
        presenter.detachView(this);
    }

    @Override
    public void setPlayerSpeed(int speed) {
        // Writes the value straight into the seek bar's main progress.
        progressSeekBar.setProgress(speed);
    }

    @Override
    public void setPlayerLayout(RelativeLayout.LayoutParams params) {
        videoSurface.setLayoutParams(params);
    }

    @Override
    public void setPlayerParams(RelativeLayout.LayoutParams params) {
        videoContainer.setLayoutParams(params);
    }

    @Override
    public void setPlayerTitle(String title) {
        totalDurationText.setText(title);
    }

    @Override
    public void setPlayerFullscreen(boolean flag) {
        if (flag) {
            optionButton.setImageResource(R.mipmap.xuetang_video_play);
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
            optionButton.setImageResource(R.mipmap.xuetang_video_pause);
        }
    }

    @Override
    public void setPlayerHeight(int height) {
        // Writes the value into the seek bar's secondary progress, not its main progress.
        progressSeekBar.setSecondaryProgress(height);
    }

    @Override
    public int getPlayerPosition() {
        // Returns the seek bar's maximum, not its current progress.
        return progressSeekBar.getMax();
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return videoSurface.getHolder();
    }

    @Override
    public void setPlayerVolume(int visibility) {
        // The spinner takes the given visibility. VISIBLE also hides the play button and scan
        // text. GONE clears the surface background by setting resource 0.
        loadingProgress.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            playButton.setVisibility(View.GONE);
            alreadyScanText.setVisibility(View.GONE);
        }
        if (visibility == View.GONE) {
            videoSurface.setBackgroundResource(0);
        }
    }

    @Override
    public void setPlayerUrl(String url) {
        // Only a null value clears the text; a non-null value leaves it unchanged.
        if (url == null) {
            alreadyScanText.setText("");
        }
    }

    @Override
    public void setPlayerSubtitle(String name) {
        durationText.setText(name);
    }

    @Override
    public void setPlayerError(String error) {
        videoNameText.setText(error);
    }

    @Override
    public void setPlayerBrightness(int brightness) {
        // The value is used as a background resource id, so 0 removes the background.
        videoSurface.setBackgroundResource(brightness);
    }

    @Override
    public void hidePlayerControls() {
        playButton.setVisibility(View.GONE);
    }

    @Override
    public void setPlayerFlag(int visibility, boolean isFault) {
        // When shown, the tip hides the spinner and picks its wording from isFault. True gives the
        // non-wifi warning with a continue label, and false gives the connection-failed text with
        // a retry label.
        tipLayout.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            loadingProgress.setVisibility(View.GONE);
            if (isFault) {
                tipText.setText("您正在使用非wifi网络，继续观看流量会刷刷的哦~");
                continueText.setText("继续播放");
            } else {
                tipText.setText("网络连接失败");
                continueText.setText("刷新重试");
            }
        }
    }

    @Override
    public void setVolumeControlStream(int mode) {
        getActivity().setVolumeControlStream(mode);
    }

    @Override
    public ConnectivityManager getConnectivityManager() {
        // Returns null when there is no activity or it is finishing, so callers must check the
        // result.
        if (getActivity() != null && !getActivity().isFinishing()) {
            return ((ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        } else {
            return null;
        }
    }

    @Override
    public void setPlayerNotice(String notice) {
        playbackText.setText(notice);
    }

    @Override
    public Activity getPlayerActivity() {
        return getActivity();
    }

    @Override
    public void showState(BaseCallBack.State state) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Progress updates stop after super.onStop, and onResume restarts the player through
        // resumePlayer.
        presenter.stopProgressUpdates();
    }

    @Override
    public String getPageName() {
        return "视频播放";
    }
}
