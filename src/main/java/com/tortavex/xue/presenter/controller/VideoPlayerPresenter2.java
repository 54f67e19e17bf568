/*
 * Runs a video player screen around a DWMediaPlayer, reacting to the player's callbacks, the
 * SurfaceHolder's callbacks, seek-bar drags, touch gestures and bus Messages keyed by their what
 * code. loadIntentData and prepareVideo use view31, and prepareVideo also uses surfaceHolder and
 * the DRM port, so attachView and initSurface must run before them. setupPlayer then chains
 * initHandlers, prepareVideo, surfaceCreated and startPlayback, and bus events 16, 21 and 33 rerun
 * that chain for another ccid. Shared flags (prepared, pendingResume, wasPlayingBeforePause,
 * offlineCached, surfaceReleased, userPaused) carry state between these paths and decide whether
 * start() is called. Watched time and positions go to DBManager, and through dataSupport to the
 * server.
 */
package com.tortavex.xue.presenter.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.NewFlagBean;
import com.tortavex.xue.model.bean.PlayRecordBean;
import com.tortavex.xue.model.bean.VideoCatagoryBean;
import com.tortavex.xue.model.datacallback.VideoPlayDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.VideoInfoDataSupport;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.model.event.TitleBarVisibility;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.PlayerControl;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoPlayerCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.VideoInfoActivity;
import com.bokecc.sdk.mobile.drm.DRMServer;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerPresenter2 extends BaseController implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
        SeekBar.OnSeekBarChangeListener, VideoPlayDataCallBack, PlayerControl {
    /**
     * Serves both as the log tag and as the key used to look up the data support and to register
     * this presenter as its callback.
     */
    public static String TAG = "bx";
    /**
     * Set by attachView from a cast of the bound view; every UI update in the class goes through
     * it, so it must be set before loadIntentData or any player callback.
     */
    private VideoPlayerCallBack view31 = null;
    /**
     * Flipped on each touch-down that is not part of a double tap, and forced to false when the
     * screen turns to portrait.
     */
    private boolean controlsVisible = false;
    /**
     * Playback position in milliseconds taken at touch-down; a horizontal drag seeks relative to
     * it rather than to the live position.
     */
    private int startPosition;
    /**
     * Target position in milliseconds computed during a horizontal drag and applied only when the
     * finger lifts.
     */
    private int seekTarget = 0;
    /**
     * Gesture mode: -1 undecided, 0 horizontal seek, 1 vertical volume. The first qualifying move
     * of a gesture fixes it until touch-up.
     */
    private int seekMode = -1;
    /**
     * Replaced with a new instance by every prepareVideo call, and set to null by releasePlayer
     * and by the release paths in handleEvent.
     */
    private DWMediaPlayer mediaPlayer = null;
    private TimerTask progressTask = null;
    private Timer progressTimer = null;
    private Handler handler;
    private SurfaceHolder surfaceHolder = null;
    /**
     * Set when a pause is requested before the player is prepared. onPrepared then skips
     * auto-start, and the next resume path clears it and starts only if wasPlayingBeforePause is
     * true.
     */
    private boolean pendingResume = false;
    /**
     * Boxed so it can be null before any pause has happened; every reader checks for null before
     * unboxing.
     */
    private Boolean wasPlayingBeforePause;
    /**
     * Set once the surface is destroyed. After that, surfaceCreated sets the video source again
     * and onConfigurationChanged no longer retries setDisplay.
     */
    private boolean surfaceReleased = false;
    private VideoInfoDataSupport dataSupport = null;
    /**
     * Video key used for the player source and for all DBManager lookups; it may stay null until a
     * bus event 16 or 21 supplies one.
     */
    private String ccid = null;
    private boolean paused = false;
    /**
     * True when the intent carried a "path" extra. isLocal, by contrast, comes from the "local"
     * extra, so a path-launched video can still be online.
     */
    private boolean isLocalPath = false;
    /**
     * Passed to prepareVideo by setupPlayer; prepareVideo overwrites it with the cached file path
     * when a finished download is found, so surfaceCreated can reopen the same file.
     */
    private String path = null;
    private boolean isLocal = false;
    private String videoName = null;
    private String subjectId = null;
    private String fid = null;
    private boolean autoStart = true;
    /**
     * Taken from a bus bundle whose "isfree" value is 1; when true, startPlayback skips the
     * purchase check.
     */
    private boolean isFree = false;
    private String url = null;
    private boolean loading = false;
    /**
     * Set when the surface is destroyed while playing or prepared; resume uses it to decide
     * whether to show the buffering indicator.
     */
    private boolean playingBeforeSurfaceDestroyed = false;
    /**
     * Watched seconds, grown by 2 on each two-second recordTask tick while playing, uploaded and
     * zeroed by savePlaybackState and by bus event 16. Example: 60 s of playback gives 30 ticks
     * and a value of 60.
     */
    private long watchedTime = 0;
    private Timer recordTimer = null;
    /**
     * True from onPrepared until surfaceDestroyed, the next prepareVideo, or completion of a
     * purchased online video; it guards touches, progress ticks and direct start() calls.
     */
    private boolean prepared;
    /**
     * Created and started in initSurface; its port is stored through setActivityCount and read
     * back in prepareVideo by setDRMServerPort.
     */
    private DRMServer drmServer;
    /**
     * Resume position in milliseconds read from DBManager in onPrepared; when ccid is null it
     * keeps its previous value.
     */
    private int savedPosition;
    /**
     * Seek-bar target in milliseconds, set by onProgressChanged and applied in
     * onStopTrackingTouch.
     */
    private int seekProgress;
    private float touchStartX;
    private float touchStartY;
    private float currentX;
    private float currentY;
    private float lastX;
    private float lastY;
    /**
     * Kept as a float so the 0.2 steps of a vertical drag accumulate; only the truncated int
     * reaches setStreamVolume.
     */
    private float currentVolume;
    private int maxVolume;
    /**
     * True when playback reads a downloaded file, including every isLocal video; network checks in
     * startPlayback, resume and the bus pause events are skipped when it is set.
     */
    private boolean offlineCached = false;
    /**
     * Stays true until the first prepare that records the last-scanned video; resumeOnNetwork
     * prepares while it is true and only resumes after that.
     */
    private boolean firstLoad = true;
    /**
     * clickCount, firstClickTime and secondClickTime detect a double tap across consecutive
     * touch-down events.
     */
    int clickCount;
    long firstClickTime;
    long secondClickTime;

    private TimerTask recordTask = null;
    private boolean resumedFromPause = false;
    /**
     * Lets the first bus event 16 reload even when it names the current ccid; it is cleared the
     * first time event 16 switches away from an existing ccid.
     */
    private boolean firstPlay = true;
    /**
     * Set by any togglePlayPause call, after which startPlayback only toggles; bus event 16 clears
     * it when it loads a new video.
     */
    private boolean userPaused = false;

    /**************************************************************************
     * ****************BaseController Method********************************
     ***********************************************************************/

    @Override
    public void attachView(BaseCallBack baseView) {
        // Registration comes first so bus events posted while binding still reach this presenter.
        // detachView unregisters it, but it does not cancel recordTimer; releasePlayer does that.
        EventBusManager.getInstance().register(this);
        // The cast throws ClassCastException if the bound view does not implement
        // VideoPlayerCallBack.
        this.view31 = (VideoPlayerCallBack) baseView;
        // When hosted by VideoInfoActivity the presenter shares that activity's data support, so
        // the purchase flag mIsBuy and mFid seen here are the activity's own.
        if (view.getContext() instanceof VideoInfoActivity) {
            dataSupport = ((VideoInfoActivity) view.getContext()).getDataSupport();
        } else {
            dataSupport = (VideoInfoDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(TAG);
        }
        this.dataSupport.registCallBack(this, VideoPlayerPresenter2.TAG);

        recordTimer = new Timer();
        // Runs on the Timer's background thread every two seconds. Each tick while playing adds 2
        // to watchedTime, posts bus code 10000001 (handled in handleEvent by hiding the
        // indicator), and saves the current position for ccid.
        recordTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // The outer catch keeps an exception from isPlaying or getCurrentPosition on a
                    // reset or released player from ending the Timer thread, since an uncaught
                    // exception in a TimerTask cancels its Timer.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        watchedTime += 2;
                        Message RefreshListMsg = new Message();
                        RefreshListMsg.what = 10000001;
                        EventBusManager.getInstance().post(RefreshListMsg);
                        if (ccid != null) {
                            try {
                                // Progress is saved only for purchased, local or cached videos;
                                // onPrepared reads it back under the same condition, so other
                                // videos always start at 0.
                                if (dataSupport.mIsBuy || isLocal || offlineCached) {
                                    DBManager.updateProgressByCcid(ccid, mediaPlayer.getCurrentPosition());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Starts with no delay. The same task goes to a fresh Timer on every bind, and a TimerTask
        // can be scheduled only once, so calling attachView twice on one instance would throw.
        recordTimer.schedule(recordTask, 0, 2000);
    }

    @Override
    public void detachView(BaseCallBack baseView) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator v) {
        this.view = v;
    }

    @Override
    public void loadIntentData(Intent intent) {
        // Each extra is read from the "data" bundle; if the intent has no such bundle,
        // getBundleExtra returns null and the first call throws NullPointerException.
        this.path = intent.getBundleExtra("data").getString("path");
        this.isLocal = intent.getBundleExtra("data").getBoolean("local");
        this.subjectId = intent.getBundleExtra("data").getString("subjectid");
        this.ccid = intent.getBundleExtra("data").getString("ccid");
        this.videoName = intent.getBundleExtra("data").getString("name");
        this.fid = intent.getBundleExtra("data").getString("vid");
        this.url = intent.getBundleExtra("data").getString("url");
        // A supplied path means the screen was opened for one specific video, so the controls are
        // shown at once.
        if (path != null) {
            isLocalPath = true;
            view31.showPlayerControls();
        }
        // 非本地播放，path就是ccid
        if (!isLocal && isLocalPath) {
            ccid = path;
        }
        // The name is pushed to setPlayerError whenever it is known, here, in startPlayback and in
        // bus event 21.
        if (videoName != null) {
            view31.setPlayerError(videoName);
        }
    }

    @Override
    public boolean handleTouch(View v, MotionEvent event) {
        try {
            // Before preparation the touch is not consumed, so no gesture state is set up and no
            // later events of that gesture reach this method.
            if (!prepared) {
                return false;
            }
            // Touch-down handles double-tap detection, toggles the controls, and snapshots
            // position, coordinates and volume for the drag that may follow.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A second touch-down within 1000 ms of the first toggles playback and ends
                // handling. Example: downs at t=0 and t=700 ms toggle; downs at t=0 and t=1500 ms
                // reset the counters and the second down acts as a plain tap.
                clickCount++;
                if (clickCount == 1) {
                    firstClickTime = System.currentTimeMillis();
                } else if (clickCount == 2) {
                    secondClickTime = System.currentTimeMillis();
                    if (secondClickTime - firstClickTime < 1000) {
                        clickCount = 0;
                        firstClickTime = 0;
                        secondClickTime = 0;
                        togglePlayPause();
                        return true;
                    } else {
                        clickCount = 0;
                        firstClickTime = 0;
                        secondClickTime = 0;
                    }
                }
                // A single tap shows or hides the controls through setPlayerPosition.
                if (controlsVisible) {
                    controlsVisible = false;
                    view31.setPlayerPosition(View.GONE);
                } else {
                    controlsVisible = true;
                    view31.setPlayerPosition(View.VISIBLE);
                }
                touchStartX = event.getX();
                touchStartY = event.getY();
                lastX = touchStartX;
                lastY = touchStartY;
                // getCurrentPosition can throw on a player in the wrong state; the gesture then
                // seeks from the previous startPosition.
                try {
                    startPosition = mediaPlayer.getCurrentPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing the mode lets each new gesture choose between seeking and volume again.
                seekMode = -1;
                // getStreamVolumes returns the current volume at index 0 and the maximum at index
                // 1.
                currentVolume = view.getStreamVolumes()[0];
                maxVolume = view.getStreamVolumes()[1];
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                currentX = event.getX();
                currentY = event.getY();
                float deltaX = currentX - touchStartX;
                float deltaY = currentY - touchStartY;
                // Moves with zero offset on either axis from the touch start are ignored, so a
                // drag lying exactly along one axis changes nothing.
                if ((deltaX != 0) && (deltaY != 0)) {
                    // The larger offset picks the mode on the first qualifying move; later moves
                    // in the other direction keep that mode until touch-up.
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        if (seekMode == -1) {
                            seekMode = 0;
                        }
                        if (seekMode == 0) {
                            // Every whole 10 px of horizontal offset is one second. Example:
                            // deltaX 125.7 truncates to 125, 125/10 is 12, so 12000 ms are added;
                            // deltaX -35 gives -3000 ms.
                            seekTarget = startPosition + ((int) deltaX) / 10 * 1000;
                            if (seekTarget < 0) {
                                seekTarget = 0;
                            }
                            // The target is clamped to 0 through the duration, then held at least
                            // 5 s before the end. Example: duration 600000 and target 598000 give
                            // 595000.
                            if (seekTarget > mediaPlayer.getDuration()) {
                                seekTarget = mediaPlayer.getDuration();
                            }
                            if (mediaPlayer.getDuration() - seekTarget < 5000) {
                                seekTarget = mediaPlayer.getDuration() - 5000;
                            }
                            // Both times are passed to formatDuration in seconds; the last
                            // argument is true when the drag goes left.
                            view31.showPlayerDialog(View.VISIBLE, TimeUtil.formatDuration(seekTarget / 1000) + "/"
                                    + TimeUtil.formatDuration(mediaPlayer.getDuration() / 1000), deltaX < 0);
                        }
                    } else {
                        if (seekMode == -1) {
                            seekMode = 1;
                        }
                        if (seekMode == 1) {
                            // Volume moves by 0.2 per move event against the previous y, not by
                            // drag distance, so five upward events raise it by one whole step.
                            if (lastY - currentY > 0) {
                                currentVolume += 0.2;
                            } else if (lastY - currentY < 0) {
                                currentVolume -= 0.2;
                            }
                            // Clamped to 0 through maxVolume. Example: max 15 and currentVolume
                            // 7.4 set volume 7 and show (7.4/15)*100 truncated, that is 49.
                            if (currentVolume >= maxVolume) {
                                currentVolume = maxVolume;
                            }
                            if (currentVolume <= 0.0F) {
                                currentVolume = 0;
                            }
                            view.setStreamVolume((int) currentVolume);
                            int mVolPercent = (int) (((float) currentVolume / maxVolume) * 100);
                            view31.showPlayerMessage(View.VISIBLE, String.valueOf(mVolPercent));
                        }
                    }
                }
                // Tracking the last position per event is what makes each volume step compare
                // against the previous move rather than the touch start.
                lastY = currentY;
                lastX = currentX;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // A seek happens only on touch-up, and only if the finger ended more than 30 px
                // away horizontally, so small jitter after a tap does not seek.
                if (seekMode == 0) {
                    view31.showPlayerDialog(View.GONE, null, false);
                    seekMode = -1;
                    if (Math.abs(event.getX() - touchStartX) > 30) {
                        mediaPlayer.seekTo(seekTarget);
                    }
                } else if (seekMode == 1) {
                    seekMode = -1;
                    view31.showPlayerMessage(View.GONE, null);
                }
                lastX = event.getX();
                lastY = event.getY();
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        // Returning true for each prepared touch keeps the later move and up events of the gesture
        // coming to this method.
        return true;
    }

    @Override
    public void postTitleBarVisibility(boolean visible) {
        EventBusManager.getInstance().post(new TitleBarVisibility(visible));
    }

    /**
     * Builds a fresh Handler and progress task for each player. A TimerTask can be scheduled only
     * once, so every path that calls prepareVideo calls this first.
     */
    private void initHandlers() {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // progress bar
                if (mediaPlayer != null) {
                    if (!prepared)
                        return;
                    try {
                        mediaPlayer.getCurrentPosition();
                        mediaPlayer.getDuration();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        progressTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer thread and only signals the handler once the player
                // is prepared.
                if (!prepared)
                    return;
                handler.sendEmptyMessage(0);
            }
        };
    }

    private void prepareVideo(String path) {
        // The previous progress timer is cancelled before the new task is scheduled, so only the
        // latest player drives progress ticks.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = new Timer();
        progressTimer.schedule(progressTask, 0, 1000);
        prepared = false;
        // Each call builds a new player; callers that replace a video release the old one before
        // getting here.
        mediaPlayer = createPlayer(XApplication.getInstance());
        mediaPlayer.reset();
        // The DRM server port, stored by initSurface through setActivityCount, is read back here,
        // so initSurface must have run first.
        mediaPlayer.setDRMServerPort(XApplication.getInstance().getActivityCount());
        mediaPlayer.setDefaultDefinition(10);
        try {
            // Three sources are possible: an online key with a finished download plays the cached
            // file, an online key without one streams through setVideoPlayInfo, and a local video
            // plays path as a file.
            if (!isLocal) {
                int videoStatus = DBManager.checkVideoStatus(path);
                if (videoStatus == 2) {
                    offlineCached = true;
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        File file = new File(DBManager.getVideoPath(path));
                        // When the download record exists but its file is gone, a toast is shown
                        // and the video streams online instead.
                        if (!file.exists()) {
                            Toast.makeText(XApplication.getInstance(), "缓存文件丢失,自动切换到在线播放", Toast.LENGTH_SHORT).show();
                            mediaPlayer.setVideoPlayInfo(path, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", XApplication.getInstance());
                        } else {
                            view31.setPlayerFlag(View.GONE, true);
                            // The path field takes the file path so that surfaceCreated can set
                            // the same file again after the surface is recreated.
                            this.path = DBManager.getVideoPath(path);
                            mediaPlayer.setDRMVideoPath(DBManager.getVideoPath(path), view.getContext());
                        }
                    }

                } else {
                    mediaPlayer.setVideoPlayInfo(path, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", XApplication.getInstance());
                    offlineCached = false;
                }
            } else {
                // Local playback also marks offlineCached, so later network and purchase checks
                // treat it as offline.
                offlineCached = true;
                view31.setPlayerFlag(View.GONE, true);
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    File file = new File(path);
                    if (!file.exists()) {
                        Toast.makeText(XApplication.getInstance(), "缓存文件丢失", Toast.LENGTH_SHORT).show();
                    } else {
                        mediaPlayer.setDRMVideoPath(path, view.getContext());
                    }
                }
            }
            // A path-launched video fills its parent; other videos are sized for a 1024x576 frame
            // until onPrepared resizes them from the real video size.
            if (isLocalPath) {
                RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                fl.addRule(RelativeLayout.CENTER_IN_PARENT);
                view31.setPlayerLayout(fl);
                surfaceHolder.setFixedSize(fl.width, fl.height);
            } else {
                RelativeLayout.LayoutParams fl = computeLayoutParams(true);
                fl.addRule(RelativeLayout.CENTER_IN_PARENT);
                view31.setPlayerLayout(fl);
                surfaceHolder.setFixedSize(fl.width, fl.height);
            }
        } catch (IllegalArgumentException e) {
            Log.e("mDWMediaPlayer error", e.getMessage());
        } catch (java.lang.SecurityException e) {
            Log.e("mDWMediaPlayer error", e.getMessage());
        } catch (IllegalStateException e) {
            Log.e("mDWMediaPlayer error", "illegal", e);
        } catch (IOException e) {

        }
    }

    /**
     * Scales the video size to the window while keeping its aspect ratio: a video that fits is
     * enlarged by the smaller ratio, a larger one is shrunk by the larger ratio, and both sides
     * are rounded up.
     */
    private RelativeLayout.LayoutParams computeLayoutParams(boolean useDefault) {
        RelativeLayout.LayoutParams lp;
        DisplayMetrics dm = view.getDisplayMetrics();
        int windowWidth = dm.widthPixels;
        int windowHeight = dm.heightPixels;
        int mVideoWidth = 0;
        int mVideoHeight = 0;
        if (useDefault) {
            mVideoWidth = 1024;
            mVideoHeight = 576;
        } else if (mediaPlayer != null) {
            mVideoWidth = mediaPlayer.getVideoWidth();
            mVideoHeight = mediaPlayer.getVideoHeight();
        }

        // A zero side, as before the video size is known, falls back to 1024x576.
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            mVideoWidth = 1024;
            mVideoHeight = 576;
        }
        // Example of enlarging: a 1280x720 window and a 640x480 video give min(2, 1.5) = 1.5, so
        // the layout is 960x720.
        if (mVideoWidth <= windowWidth && mVideoHeight <= windowHeight) {
            float retio = Math.min((float) windowWidth / (float) mVideoWidth,
                    (float) windowHeight / (float) mVideoHeight);
            int w = (int) Math.ceil(mVideoWidth * retio);
            int h = (int) Math.ceil(mVideoHeight * retio);
            lp = new RelativeLayout.LayoutParams(w, h);
        } else {
            // Example of shrinking: a 720x1280 window and a 1440x810 video give max(2, 0.63) = 2,
            // so the layout is 720x405.
            float retio = Math.max((float) mVideoWidth / (float) windowWidth,
                    (float) mVideoHeight / (float) windowHeight);
            int w = (int) Math.ceil(mVideoWidth / retio);
            int h = (int) Math.ceil(mVideoHeight / retio);
            lp = new RelativeLayout.LayoutParams(w, h);
        }
        return lp;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // The work is posted 50 ms later on a new Handler, so the display metrics are read at that
        // later moment rather than inside the callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams fl = computeLayoutParams(false);
                fl.addRule(RelativeLayout.CENTER_IN_PARENT);
                RelativeLayout.LayoutParams params = null;
                // Portrait hides the controls and lets the container wrap its content's height;
                // landscape fills the screen. Any other orientation passes null params.
                if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
                    view31.setPlayerPosition(View.GONE);
                    controlsVisible = false;
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                } else if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                }
                view31.setPlayerParams(params);
                view31.setPlayerLayout(fl);
                surfaceHolder.setFixedSize(fl.width, fl.height);
                // setDisplay is retried only when the surface is not valid and has not been
                // destroyed since playback began.
                if (!surfaceHolder.getSurface().isValid() && !surfaceReleased) {
                    try {
                        mediaPlayer.setDisplay(surfaceHolder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 50);
    }

    @Override
    public void startPlayback() {
        // Once the user has toggled playback, later calls only flip between playing and paused
        // instead of preparing again.
        if (userPaused) {
            togglePlayPause();
            return;
        }
        // Online, uncached playback needs a network; without one a toast is shown and nothing else
        // changes, not even the paused flag.
        if (!isLocal && !offlineCached && !offlineCached) {
            if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
                Toast.makeText(XApplication.getInstance(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        paused = false;
        // With no video key, online playback stops here with a prompt to pick a video from the
        // list below.
        if (ccid == null || ccid.equals("")) {
            if (!isLocal) {
                Toast.makeText(XApplication.getInstance(), "请点击下部列表播放", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Online videos that were not launched by path, not free and not purchased stop here with
        // a toast and a bus code 18 post.
        if (!isLocal && !isLocalPath && !isFree && !dataSupport.mIsBuy) {
            Toast.makeText(XApplication.getInstance(), "请购买后观看", Toast.LENGTH_SHORT).show();
            Message ph = new Message();
            ph.what = 18;
            EventBusManager.getInstance().post(ph);
            return;
        }
        if (videoName != null) {
            view31.setPlayerError(videoName);
        }
        // Copying the fid into dataSupport lets onEmptyHook find the current video.
        dataSupport.mFid = fid;
        // Preparing starts only for local, cached or wifi playback; on other network types the
        // flag prompt is shown, and resumeOnNetwork or bus event 34 continues later.
        if (isLocal || offlineCached || NetworkUtil.getNetworkType(view.getContext()).equals("wifi")) {
            view31.setPlayerVolume(View.VISIBLE);
            try {
                if (mediaPlayer != null) {
                    // prepareAsync returns at once and onPrepared starts playback; the
                    // IllegalStateException thrown for a player that is not in a preparable state
                    // is ignored.
                    mediaPlayer.prepareAsync();
                }
            } catch (IllegalStateException e) {

            }
            // A path-launched online video neither records the last-scanned video nor clears
            // firstLoad.
            if (isLocalPath && !isLocal) {
                return;
            }
            DBManager.updataLastScanVideo(ccid, subjectId, videoName, fid, url);
            firstLoad = false;
        } else {
            view31.hidePlayerControls();
            view31.setPlayerFlag(View.VISIBLE, true);
        }
    }

    @Override
    public void setupPlayer() {
        initHandlers();
        prepareVideo(path);
        surfaceCreated(surfaceHolder);
        startPlayback();
    }

    @Override
    public void togglePlayPause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                paused = true;
                Map<String, String> map1 = new HashMap<>();
                map1.put("action", "暂停");
                trackEvent("play_vedio", map1);
            } else {
                mediaPlayer.start();
                paused = false;
                Map<String, String> map2 = new HashMap<>();
                map2.put("action", "播放");
                trackEvent("play_vedio", map2);
            }
            view31.setPlayerFullscreen(paused);
            userPaused = true;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnInfoListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setDisplay(surfaceHolder);
                if (surfaceReleased) {
                    if (!isLocal && !offlineCached) {
                        mediaPlayer.setDefinition(XApplication.getInstance(), 10);
                    } else {
                        mediaPlayer.setDRMVideoPath(path, view.getContext());
                    }
                }
            }
        } catch (Exception e) {
            Log.e("videoPlayer", "error", e);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        view31.setPlayerVolume(View.GONE);
        view31.setPlayerHeight(percent);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                view31.setPlayerVolume(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                view31.setPlayerVolume(View.GONE);
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "onPrepared");
        try {
            view31.setPlayerPosition(View.GONE);
            loading = false;
            prepared = true;
            // pendingResume means a pause came before preparation finished, so playback waits for
            // a resume path instead of starting here.
            if (!pendingResume) {
                mediaPlayer.start();
            }
            view31.setPlayerFlag(View.GONE, true);
            view31.hidePlayerControls();

            if (ccid != null) {
                if (dataSupport.mIsBuy) {
                    if (fid != null) {
                        NewFlagBean bean = new NewFlagBean(fid, "1");
                        DBManager.setNewFlag(bean);
                        Message msg78 = new Message();
                        msg78.what = 53;
                        Bundle data = new Bundle();
                        data.putString("nid", dataSupport.mNid);
                        data.putString("type", "1");
                        msg78.setData(data);
                        EventBusManager.getInstance().post(msg78);
                    }
                    DBManager.addVideoPlayStatus(ccid);

                    // Pending play records are uploaded and marked sent only when
                    // buildPlayRecordJson found any; a null result skips both steps.
                    String json = buildPlayRecordJson();
                    if (json != null) {
                        dataSupport.uploadVideoStatus(json);
                        DBManager.updateVideoPlayStatus();
                    }
                }
                if (!isLocal && !isLocalPath) {
                    Message msg2 = new Message();
                    msg2.what = 20;
                    Bundle data = new Bundle();
                    data.putString("ccid", ccid);
                    data.putString("fid", fid);
                    msg2.setData(data);
                    EventBusManager.getInstance().post(msg2);
                }
                // The same condition recordTask uses when saving, so only purchased, local or
                // cached videos resume where they left off.
                if (dataSupport.mIsBuy || isLocal || offlineCached) {
                    savedPosition = DBManager.getProgressByCcid(ccid);
                } else {
                    savedPosition = 0;
                }
            }
            // A saved position is used only when it lies inside the duration, and positions past 5
            // s are moved back 5 s. Example: 125000 seeks to 120000; 3000 seeks to 3000.
            if (savedPosition > 0 && mediaPlayer.getDuration() > savedPosition) {
                if (savedPosition > 5000) {
                    savedPosition -= 5000;
                }
                mediaPlayer.seekTo(savedPosition);
            }
            if (!isLocal && !isLocalPath) {
                Message msg1 = new Message();
                msg1.what = 18;
                EventBusManager.getInstance().post(msg1);
            }
            // Runs 50 ms later to size the layout from the real video dimensions; only
            // path-launched videos are centered, and the duration in milliseconds is passed to
            // NetworkUtil.formatTime for setPlayerTitle.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams fl = computeLayoutParams(false);
                    if (isLocalPath) {
                        fl.addRule(RelativeLayout.CENTER_IN_PARENT);
                    }
                    view31.setPlayerLayout(fl);
                    surfaceHolder.setFixedSize(fl.width, fl.height);
                    if (mediaPlayer != null) {
                        view31.setPlayerTitle(NetworkUtil.formatTime(mediaPlayer.getDuration()));
                    }
                    view31.setPlayerVolume(View.GONE);
                }
            }, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "onPrepared END");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d("wenson", "progress = " + progress);
        try {
            seekProgress = progress * mediaPlayer.getDuration() / view31.getPlayerPosition();
            view31.setPlayerSubtitle(TimeUtil.formatDuration(seekProgress / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Shows the loading indicator and records a drag analytics event when the user grabs the
        // bar.
        view31.setPlayerVolume(View.VISIBLE);
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "拖动");
        trackEvent("play_vedio", map);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            if (mediaPlayer.getDuration() - seekProgress < 5000) {
                seekProgress = mediaPlayer.getDuration() - 5000;
            }
            mediaPlayer.seekTo(seekProgress);
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                paused = false;
                view31.setPlayerFullscreen(paused);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        holder.setFixedSize(width, height);
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        if (mediaPlayer == null) {
            return;
        }

        try {
            if (mediaPlayer.isPlaying() || prepared) {
                playingBeforeSurfaceDestroyed = true;
            }
            prepared = false;
            surfaceReleased = true;
            mediaPlayer.stop();
            mediaPlayer.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        surfaceHolder.setFixedSize(width, height);
    }

    @Override
    public void resume() {
        if (isLocal || offlineCached) {
            try {
                if (!pendingResume) {
                    if (prepared)
                        mediaPlayer.start();
                } else {
                    pendingResume = false;
                    // wasPlayingBeforePause holds what the last pause of a prepared player
                    // recorded, because pendingResume is set only when there was no prepared
                    // player to pause.
                    if ((wasPlayingBeforePause != null) && wasPlayingBeforePause && prepared) {
                        mediaPlayer.start();
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            if (NetworkUtil.getNetworkType(view.getContext()).equals("wifi")) {
                // Shows the buffering indicator and hides the prompt when there is something to
                // resume that is not yet playing.
                if ((prepared || playingBeforeSurfaceDestroyed) && mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    view31.setPlayerVolume(View.VISIBLE);
                    view31.setPlayerFlag(View.GONE, true);
                }
                try {
                    if (!pendingResume) {
                        if (prepared)
                            mediaPlayer.start();
                    } else {
                        pendingResume = false;
                        if ((wasPlayingBeforePause != null) && wasPlayingBeforePause && prepared) {
                            mediaPlayer.start();
                        }
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Groups the stored play records by subject into [{subject: [{state, starttime, time, nid,
     * nextid}, ...]}, ...], one object per distinct subject in HashSet order. Example: records A
     * and C in s1 and B in s2 give two objects. Returns null when there are no records.
     */
    private String buildPlayRecordJson() {
        List<PlayRecordBean> records = DBManager.getRecord();
        if (records != null && records.size() > 0) {

            JSONArray jsonArray = new JSONArray();
            Set<String> subjects = new HashSet<String>();

            for (int i = 0; i < records.size(); i++) {
                subjects.add(records.get(i).subjectid);
            }
            if (subjects.size() > 0) {
                Iterator<String> iter = subjects.iterator();
                while (iter.hasNext()) {
                    try {
                        JSONObject jsonO = new JSONObject();
                        String subject = iter.next();
                        JSONArray jsonArray2 = new JSONArray();
                        for (int i = 0; i < records.size(); i++) {
                            if (subject.equals(records.get(i).getSubjectid())) {
                                JSONObject jsonO2 = new JSONObject();
                                jsonO2.put("state", records.get(i).status);
                                jsonO2.put("starttime", records.get(i).starttime);
                                jsonO2.put("time", records.get(i).position);
                                jsonO2.put("nid", records.get(i).nid);
                                jsonO2.put("nextid", records.get(i).nextid);

                                jsonArray2.put(jsonO2);
                            }
                        }
                        jsonO.put(subject, jsonArray2);
                        jsonArray.put(jsonO);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return jsonArray.toString();
            } else {
                return null;
            }

        } else {
            return null;
        }
    }

    @Override
    public void releasePlayer() {
        drmServer.disconnectCurrentStream();
        if (progressTask != null)
            progressTask.cancel();
        if (recordTimer != null)
            recordTimer.cancel();
        if (progressTimer != null)
            progressTimer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (drmServer != null) {
            drmServer.stop();
        }
    }

    @Override
    public void savePlaybackState() {
        if (prepared) {
            if (ccid != null && mediaPlayer != null) {
                if (watchedTime != 0) {
                    VideoCatagoryBean video = DBManager.getCatagoryBean(ccid);
                    if (video != null) {
                        try {
                            int playType = 0;
                            // playType is 1 for local or cached videos, 2 for path-launched online
                            // ones, and 0 otherwise; the position is sent in seconds. Example:
                            // watchedTime 30 and position 125400 ms send 30 and 125.
                            if (isLocal || offlineCached) {
                                playType = 1;
                            } else if (isLocalPath) {
                                playType = 2;
                            }
                            dataSupport.uploadScanTime("video", video.vid, 22, "" + UserInfoManager.getInstance().getUserInfo().getUid(),
                                    video.subjectid, video.cid, video.ids, watchedTime,
                                    mediaPlayer.getCurrentPosition() / 1000, playType);
                            // The count is zeroed only when the upload call returns normally, so
                            // after an exception it is kept for the next upload.
                            watchedTime = 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (mediaPlayer.isPlaying()) {
                wasPlayingBeforePause = true;
            } else {
                wasPlayingBeforePause = false;
            }
            mediaPlayer.pause();
        } else {
            pendingResume = true;
        }
    }

    @Override
    public void initSurface() {
        surfaceHolder = view31.getSurfaceHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        drmServer = new DRMServer();
        try {
            drmServer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        XApplication.getInstance().setActivityCount(drmServer.getPort());
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d(TAG, "onCompletion");
        if (ccid != null) {
            DBManager.updataVideoStatus(ccid, 1, 0);
            dataSupport.uploadVideoStatus(buildPlayRecordJson());
        }
        if (!isLocal && !isLocalPath) {
            if (dataSupport.mIsBuy) {
                prepared = false;
            }
            if (dataSupport.mIsBuy) {
                Message msg1 = new Message();
                Bundle data = new Bundle();
                data.putString("ccid", ccid);
                msg1.setData(data);
                msg1.what = 19;
                EventBusManager.getInstance().post(msg1);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d(TAG, "OnError - Error code: " + what + " Extra code: " + extra);
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Log.d(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.d(TAG, "MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                handleUnknownError();
                Log.d(TAG, "MEDIA_ERROR_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Log.d(TAG, "MEDIA_ERROR_UNSUPPORTED");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Log.d(TAG, "MEDIA_ERROR_MALFORMED");
                break;
            /*
             * Extra media player specific error codes
             */
            case MediaPlayer.MEDIA_ERROR_IO:
                Log.d(TAG, "MEDIA_ERROR_IO");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Log.d(TAG, "MEDIA_ERROR_TIMED_OUT");
                break;
        }

        switch (extra) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Log.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Log.d(TAG, "MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Log.d(TAG, "MEDIA_INFO_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d(TAG, "MEDIA_INFO_BUFFERING_END");
                break;
        }

        return true;
    }

    private void handleUnknownError() {
    }

    /**
     * Below API 19 the bare player is returned. Otherwise the reflective subtitle setup is tried,
     * and any exception leaves the player as built, so callers always receive a usable instance.
     */
    static DWMediaPlayer createPlayer(Context context) {
        DWMediaPlayer mp = new DWMediaPlayer();
        if (Build.VERSION.SDK_INT < 19) {
            return mp;
        }
        // Attach a SubtitleController with its own Handler to the player via reflection
        try {
            Class<?> clazzMTP = Class.forName("android.media.MediaTimeProvider");
            Class<?> clazzSC = Class.forName("android.media.SubtitleController");
            Class<?> clazzAnchor = Class.forName("android.media.SubtitleController$Anchor");
            Class<?> clazzListener = Class.forName("android.media.SubtitleController$Listener");
            Constructor<?> constructor = clazzSC.getConstructor(new Class[]{Context.class, clazzMTP, clazzListener});
            Object subtitleInstance = constructor.newInstance(context, null, null);
            Field f = clazzSC.getDeclaredField("mHandler");
            f.setAccessible(true);
            try {
                // The new Handler binds to the calling thread's Looper, so createPlayer belongs on
                // a thread with one.
                f.set(subtitleInstance, new Handler());
            } catch (IllegalAccessException e) {
                return mp;
            } finally {
                // The finally block resets the field's accessible flag whether or not the set
                // succeeded.
                f.setAccessible(false);
            }
            Method setsubtitleanchor = mp.getClass().getMethod("setSubtitleAnchor", clazzSC, clazzAnchor);
            setsubtitleanchor.invoke(mp, subtitleInstance, null);
        } catch (Exception e) {
        }
        return mp;
    }

    @Override
    public void onEmptyHook() {

        Bundle bundle = new Bundle();
        if (dataSupport.mFid != null && !dataSupport.mFid.equals("")) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "纠错");
            trackEvent("play_vedio", map);
            bundle.putString("fid", dataSupport.mFid);
            view.startErrorCollectionWithData(bundle);
        } else {
            Toast.makeText(XApplication.getInstance(), "请选择纠错视频", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpdateHook() {
    }

    @Override
    public void netError(int... args) {

    }

    @Override
    public void requestDetailRefresh() {
        Message refreshDetailsMsg = new Message();
        refreshDetailsMsg.what = 38;
        EventBusManager.getInstance().post(refreshDetailsMsg);
    }

    @Override
    public void resumeOnNetwork() {
        if (NetworkUtil.isNetworkAvailable(view.getContext())) {
            if (firstLoad) {
                view31.setPlayerVolume(View.VISIBLE);
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.prepareAsync();
                    }
                } catch (IllegalStateException e) {

                }
                if (isLocalPath && !isLocal) {
                    return;
                }
                DBManager.updataLastScanVideo(ccid, subjectId, videoName, fid, url);
                firstLoad = false;
            } else if (prepared && mediaPlayer != null && !mediaPlayer.isPlaying() && !paused) {
                view31.setPlayerVolume(View.VISIBLE);
                try {
                    if (!pendingResume) {
                        if (prepared)
                            mediaPlayer.start();
                    } else {
                        pendingResume = false;
                        if ((wasPlayingBeforePause != null) && wasPlayingBeforePause && prepared) {
                            mediaPlayer.start();
                        }
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            resumedFromPause = false;
            view31.setPlayerFlag(View.GONE, true);
        } else {
            Toast.makeText(XApplication.getInstance(), "请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**************************************************************************
     * ****************Event EventBus Handler********************************
     ***********************************************************************/
    @Subscribe
    public void handleEvent(Message event) {
        if (isLocalPath) {
            return;
        }
        Bundle bundle = event.getData();
        switch (event.what) {
            // upload watch time, then switch to the selected video
            case 16:
                // Before switching, the watched time of the outgoing video is uploaded the same
                // way savePlaybackState does, and zeroed.
                try {
                    if (ccid != null) {
                        if (watchedTime != 0) {

                            VideoCatagoryBean video = DBManager.getCatagoryBean(ccid);
                            if (video != null) {
                                if (mediaPlayer != null) {
                                    int playType = 0;
                                    if (isLocal || offlineCached) {
                                        playType = 1;
                                    } else if (isLocalPath) {
                                        playType = 2;
                                    }
                                    dataSupport.uploadScanTime("video", video.vid, 22, "" + UserInfoManager.getInstance().getUserInfo().getUid(),
                                            video.subjectid, video.cid, video.ids, watchedTime, mediaPlayer.getCurrentPosition() / 1000,
                                            playType);
                                    watchedTime = 0;
                                }
                            }
                        }
                    }

                    String videoKey = bundle.getString("ccid");
                    String lastVideoName = bundle.getString("name");
                    String lastSubjectId = bundle.getString("id");
                    String lastFid = bundle.getString("fid");
                    String lastUrl = bundle.getString("url");
                    int isFreeFlag = bundle.getInt("isfree", 0);
                    if (isFreeFlag == 1) {
                        isFree = true;
                    } else {
                        isFree = false;
                    }
                    videoName = lastVideoName;
                    subjectId = lastSubjectId;
                    fid = lastFid;
                    url = lastUrl;

                    // With no current video the new one loads straight away; firstPlay is left
                    // true, so a following event 16 for the same ccid still reloads it.
                    if (ccid == null) {
                        drmServer.disconnectCurrentStream();
                        userPaused = false;
                        ccid = videoKey;
                        initHandlers();
                        prepareVideo(ccid);
                        surfaceCreated(surfaceHolder);
                        startPlayback();
                        break;
                    }
                    // Example: the current ccid is "a", firstPlay is false, and the event names
                    // "a", so nothing reloads, though the name, subject, fid, url and isFree
                    // fields above have already been updated.
                    if (!firstPlay && ccid.equals(videoKey)) {
                        break;
                    }
                    // The current DRM stream is disconnected before the old player is released and
                    // a new one is built through the same chain as setupPlayer.
                    drmServer.disconnectCurrentStream();
                    userPaused = false;
                    firstPlay = false;
                    ccid = videoKey;
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            initHandlers();
                            prepareVideo(ccid);
                            surfaceCreated(surfaceHolder);
                            startPlayback();
                        } else {
                            mediaPlayer.reset();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            initHandlers();
                            prepareVideo(ccid);
                            surfaceCreated(surfaceHolder);
                            startPlayback();
                        }
                    } else {
                        initHandlers();
                        prepareVideo(ccid);
                        surfaceCreated(surfaceHolder);
                        startPlayback();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // pause and show the play prompt
            case 35:
                // Events 35 and 36 differ only in the second argument to setPlayerFlag. Cached
                // videos ignore both; otherwise a prepared player records its playing state and
                // pauses, and an unprepared one gets pendingResume.
                if (!offlineCached) {
                    if (prepared) {
                        if (mediaPlayer.isPlaying()) {
                            wasPlayingBeforePause = true;
                        } else {
                            wasPlayingBeforePause = false;
                        }
                        mediaPlayer.pause();
                        resumedFromPause = true;
                    } else {
                        pendingResume = true;
                    }
                    view31.setPlayerFlag(View.VISIBLE, true);
                    view31.hidePlayerControls();
                }
                break;
            // pause and show the prompt without the flag
            case 36:
                if (!offlineCached) {
                    if (prepared) {
                        if (mediaPlayer.isPlaying()) {
                            wasPlayingBeforePause = true;
                        } else {
                            wasPlayingBeforePause = false;
                        }
                        mediaPlayer.pause();
                        resumedFromPause = true;
                    } else {
                        pendingResume = true;
                    }
                    view31.setPlayerFlag(View.VISIBLE, false);
                    view31.hidePlayerControls();
                }
                break;
            // resume playback
            case 34:
                // The prompt is hidden first. Cached videos stop there; if the player is not
                // prepared, missing, already playing or paused by the user, startPlayback decides
                // what happens.
                view31.setPlayerFlag(View.GONE, true);
                view31.hidePlayerControls();
                if (offlineCached) {
                    return;
                }
                if (!prepared || mediaPlayer == null || mediaPlayer.isPlaying() || paused) {
                    startPlayback();
                    break;
                }
                view31.setPlayerVolume(View.VISIBLE);
                try {
                    // The resume rules match resume(): a pending pause is cleared and playback
                    // starts only if the player was playing before that pause.
                    if (!pendingResume) {
                        if (prepared) {
                            mediaPlayer.start();
                            resumedFromPause = false;
                        }
                    } else {
                        pendingResume = false;
                        if ((wasPlayingBeforePause != null) && wasPlayingBeforePause && prepared) {
                            mediaPlayer.start();
                            resumedFromPause = false;
                        }
                    }
                    firstLoad = false;
                    view31.setPlayerFlag(View.GONE, true);
                    view31.hidePlayerControls();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            // leave landscape, or ask for the toolbar in portrait
            case 23:
                // The cast requires the view's context to be an Activity.
                Configuration config = view.getContext().getResources().getConfiguration();
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ((Activity) view.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    postTitleBarVisibility(true);
                } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Message msg2 = new Message();
                    msg2.what = 24;
                    EventBusManager.getInstance().post(msg2);
                }
                break;
            // load the given video without starting it
            case 21:
                // Updates the current video's fields and mirrors fid and url into dataSupport,
                // then rebuilds the player without calling startPlayback, so nothing plays until a
                // later start.
                String videoKey = bundle.getString("ccid");
                String lastVideoName = bundle.getString("name");
                String lastSubjectId = bundle.getString("id");
                String lastFid = bundle.getString("fid");
                String lastUrl = bundle.getString("url");
                int isFreeFlag = bundle.getInt("isfree", 0);
                if (isFreeFlag == 1) {
                    isFree = true;
                } else {
                    isFree = false;
                }
                ccid = videoKey;
                videoName = lastVideoName;
                subjectId = lastSubjectId;
                fid = lastFid;
                url = lastUrl;
                view31.setPlayerError(videoName);
                dataSupport.mFid = fid;
                dataSupport.mUrl = lastUrl;

                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                initHandlers();
                prepareVideo(ccid);
                surfaceCreated(surfaceHolder);
                break;
            // rebuild the player if it is not playing
            case 33:
                // The old player is reset and released before it is replaced.
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    // Only a stopped player is replaced; the same ccid is prepared and started
                    // again through the setupPlayer chain.
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    initHandlers();
                    prepareVideo(ccid);
                    surfaceCreated(surfaceHolder);
                    startPlayback();
                }
                break;
            // no video available
            case 42:
                // Shows the empty-video image through setPlayerBrightness and hides the controls.
                view31.setPlayerBrightness(R.mipmap.xuetang_video_none);
                view31.hidePlayerControls();
                break;
            case 10000001:
                // Posted by recordTask on each tick while playing; it hides the loading indicator.
                view31.setPlayerVolume(View.GONE);
                break;
            default:
                break;

        }
    }
}
