/*
 * Controls a DRM video player with gestures, a seek bar, speed steps, saved progress and watch
 * reports. The calls run setView, then attachView, then loadIntentData, then initSurface, which
 * prepares a single-entry video; catalogue videos arrive later through handleEvent. startPlayback
 * checks network and purchase before prepareAsync, and onPrepared starts playback, resumes saved
 * progress, posts events and starts a one-second timer that saves progress. The flags prepared,
 * paused, wasPlaying and surfaceReleased are shared by the player, surface and touch callbacks,
 * and they decide what is restarted after a pause, a lost surface or a new video.
 */
package com.tortavex.xue.presenter.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.tortavex.xue.model.bean.PlayRecordBean;
import com.tortavex.xue.model.bean.VideoCatagoryBean;
import com.tortavex.xue.model.datacallback.VideoPlayDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.VideoInfoDataSupport;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.model.event.TitleBarVisibility;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoPlayerCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.ResourceProvider;
import com.tortavex.xue.view.activity.VideoInfoActivity;
import com.bokecc.sdk.mobile.drm.DRMServer;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放器的控制器：DWMediaPlayer 与 DRM 服务，手势、进度条、倍速，播放进度与记录。
 * A video comes from the launch intent (one entry: a CC video id or a cached file) or, on the
 * course page, from the catalogue through the event bus.
 */
public class VideoPlayerPresenter extends BaseController implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener, VideoPlayDataCallBack {

    public static String TAG = VideoPlayerPresenter.class.getSimpleName();

    /**
     * toggleSpeed steps through these playback rates in order.
     */
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f};

    /**
     * Drawables and strings for the view; the same navigator as view.
     */
    public ResourceProvider resourceProvider = null;

    private VideoPlayerCallBack playerView = null;
    private VideoInfoDataSupport dataSupport = null;
    private DWMediaPlayer mediaPlayer = null;
    private DRMServer drmServer = null;
    private SurfaceHolder surfaceHolder = null;
    /**
     * The progress timer runs on its own thread and posts each tick here, so the player and the
     * view are touched only on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Timer progressTimer = null;

    /**
     * The file the DRM player reads. preparePlayer replaces it with the cached file's path when a
     * streamed video has a cached copy.
     */
    private String path = null;
    /**
     * Key for the saved progress, the play status and the watch reports in DBManager. A null value
     * turns those off.
     */
    private String ccid = null;
    private String videoName = null;
    private String subjectId = null;
    private String fid = null;
    private String url = null;
    private boolean isLocal = false;
    // 从单个入口（试听、缓存）进入，不跟随目录
    private boolean isLocalPath = false;
    /**
     * Set by preparePlayer whenever the source is a file, whether a local entry or a cached copy.
     * This lets playback skip the network checks.
     */
    private boolean offlineCached = false;
    /**
     * True when the catalogue event's isfree is 1. It lets startPlayback skip the purchase check.
     */
    private boolean isFree = false;
    /**
     * True from onPrepared until the player is released, the surface is lost, or a bought course
     * completes. Most controls do nothing while it is false.
     */
    private boolean prepared = false;
    /**
     * Set by a user pause or by completion. resumePlayer and onNetworkRestored do not restart the
     * video while it is true.
     */
    private boolean paused = false;
    /**
     * Records whether the video was running when the app paused or the surface was lost.
     * resumePlayer and surfaceCreated restart playback only when it is true.
     */
    private boolean wasPlaying = false;
    /**
     * Set by surfaceDestroyed, which resets the player. surfaceCreated then loads the source
     * again.
     */
    private boolean surfaceReleased = false;
    private boolean controlsVisible = true;
    private int speedIndex = 0;
    /**
     * Ticks counted while playing, one per timer run. uploadWatchedTime sends them and sets the
     * count to 0.
     */
    private long watchedTime = 0;
    /**
     * Target in milliseconds, worked out from the seek-bar thumb and applied when the drag ends.
     */
    private int seekProgress = 0;

    // 手势
    private int clickCount = 0;
    private long firstClickTime = 0;
    /**
     * -1 until the first move decides, then 0 for a horizontal seek and 1 for a vertical volume
     * change.
     */
    private int seekMode = -1;
    private int startPosition = 0;
    private int seekTarget = 0;
    private float touchStartX;
    private float touchStartY;
    private float lastY;
    /**
     * A float, so the 0.2 steps of each move add up before they reach a whole volume level.
     */
    private float currentVolume;
    private int maxVolume;

    @Override
    public void attachView(BaseCallBack callBack) {
        // Registers for handleEvent, and detachView unregisters.
        EventBusManager.getInstance().register(this);
        playerView = (VideoPlayerCallBack) callBack;
        // On the course page the data support is the page's own, so mIsBuy and mFid match it.
        if (view.getContext() instanceof VideoInfoActivity) {
            dataSupport = ((VideoInfoActivity) view.getContext()).getDataSupport();
        } else {
            // Both branches need view, so setView must come before attachView.
            dataSupport = (VideoInfoDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(TAG);
        }
        // The data support calls back through this presenter under TAG.
        dataSupport.registCallBack(this, TAG);
        playerView.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
        this.resourceProvider = activityNavigator;
    }

    /**
     * The "data" bundle: path (a CC video id, or a file when local), local, subjectid, ccid, name,
     * vid, url.
     */
    public void loadIntentData(Intent intent) {
        // The intent must carry the "data" bundle, since none of its fields are read through a
        // null check.
        Bundle data = intent.getBundleExtra("data");
        path = data.getString("path");
        isLocal = data.getBoolean("local");
        subjectId = data.getString("subjectid");
        ccid = data.getString("ccid");
        videoName = data.getString("name");
        fid = data.getString("vid");
        url = data.getString("url");
        // Any path marks a single entry. When it is not a local file, the path is the CC video id,
        // so it replaces ccid.
        if (path != null) {
            isLocalPath = true;
            playerView.showPlayerControls();
            if (!isLocal) {
                ccid = path;
            }
        }
        if (videoName != null) {
            playerView.setPlayerError(videoName);
        }
    }

    /**
     * Starts the DRM server and, for a video from the intent, sets up its player.
     */
    public void initSurface() {
        surfaceHolder = playerView.getSurfaceHolder();
        // Added before any player exists, so the surface callbacks below can reach whichever
        // player is current.
        surfaceHolder.addCallback(this);
        drmServer = new DRMServer();
        try {
            // The server is started before preparePlayer because preparePlayer reads its port. A
            // failure here is only printed.
            drmServer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only single-entry videos are prepared here; catalogue videos are prepared from
        // handleEvent.
        if (path != null) {
            preparePlayer(path);
        }
    }

    /**
     * A new player for the CC video id or file: a cached copy of a CC video is played from its
     * file.
     */
    private void preparePlayer(String source) {
        // Releases any earlier player and its timer, and clears the state flags, so no state
        // carries over from the last video.
        releaseMediaPlayer();
        prepared = false;
        paused = false;
        surfaceReleased = false;
        mediaPlayer = new DWMediaPlayer();
        mediaPlayer.setDRMServerPort(drmServer.getPort());
        mediaPlayer.setDefaultDefinition(10);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setDisplay(surfaceHolder);
        try {
            // There are three sources: a local file from the intent; a CC id with status 2 in
            // DBManager whose file still exists, played from that file; and any other id, which is
            // streamed.
            if (isLocal) {
                offlineCached = true;
                path = source;
                mediaPlayer.setDRMVideoPath(source, view.getContext());
            } else if (DBManager.checkVideoStatus(source) == 2 && new File(DBManager.getVideoPath(source)).exists()) {
                offlineCached = true;
                path = DBManager.getVideoPath(source);
                mediaPlayer.setDRMVideoPath(path, view.getContext());
            } else {
                offlineCached = false;
                mediaPlayer.setVideoPlayInfo(source, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", XApplication.getInstance());
            }
        } catch (IOException e) {
            // When the file cannot be opened, only a toast is shown, and the player stays
            // unprepared.
            Toast.makeText(XApplication.getInstance(), "缓存文件丢失", Toast.LENGTH_SHORT).show();
        }
        // Before preparation the video size is unknown, so the view is laid out at the 1024x576
        // default.
        RelativeLayout.LayoutParams params = computeLayoutParams(true);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        playerView.setPlayerLayout(params);
        surfaceHolder.setFixedSize(params.width, params.height);
    }

    private void releaseMediaPlayer() {
        // The timer is stopped first so that updateProgress cannot touch a released player.
        stopProgressUpdates();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    /**
     * 播放：the video must be chosen, reachable and free or bought; a streamed video off wifi
     * waits behind the network tip, except from a single entry, whose screen has none.
     */
    public void startPlayback() {
        if (mediaPlayer == null) {
            Toast.makeText(XApplication.getInstance(), "请点击下部列表播放", Toast.LENGTH_SHORT).show();
            return;
        }
        // A prepared player is only resumed; it is never prepared twice.
        if (prepared) {
            if (!mediaPlayer.isPlaying()) {
                togglePlayPause();
            }
            return;
        }
        if (!isLocal && !offlineCached && !NetworkUtil.isNetworkAvailable(view.getContext())) {
            Toast.makeText(XApplication.getInstance(), "请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        // Local files and single-entry videos skip the purchase check. Otherwise a video that is
        // neither free nor bought shows a toast and posts event 18.
        if (!isLocal && !isLocalPath && !isFree && !dataSupport.mIsBuy) {
            Toast.makeText(XApplication.getInstance(), "请购买后观看", Toast.LENGTH_SHORT).show();
            postMessage(18, null);
            return;
        }
        dataSupport.mFid = fid;
        // Streamed catalogue videos prepare at once only on wifi. On a mobile network the tip is
        // shown instead, and preparation waits for onNetworkRestored. For example, a bought
        // streamed video on mobile data waits behind the tip.
        if (isLocal || offlineCached || isLocalPath || NetworkUtil.getNetworkType(view.getContext()).equals("wifi")) {
            prepareAsync();
        } else {
            playerView.hidePlayerControls();
            playerView.setPlayerFlag(View.VISIBLE, true);
        }
    }

    private void prepareAsync() {
        // setPlayerVolume(VISIBLE) stays on until onPrepared, onError, a failed prepare or a
        // buffering end sets it to GONE.
        playerView.setPlayerVolume(View.VISIBLE);
        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            playerView.setPlayerVolume(View.GONE);
            return;
        }
        if (!isLocalPath) {
            // Only catalogue videos are stored as the last video watched.
            DBManager.updataLastScanVideo(ccid, subjectId, videoName, fid, url);
        }
    }

    public void togglePlayPause() {
        // Before onPrepared there is nothing to pause or start.
        if (mediaPlayer == null || !prepared) {
            return;
        }
        Map<String, String> map = new LinkedHashMap<>();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
            map.put("action", "暂停");
        } else {
            mediaPlayer.start();
            paused = false;
            map.put("action", "播放");
        }
        trackEvent("play_vedio", map);
        // The new paused state is passed to setPlayerFullscreen.
        playerView.setPlayerFullscreen(paused);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        paused = false;
        mediaPlayer.start();
        playerView.setPlayerFullscreen(false);
        playerView.setPlayerFlag(View.GONE, true);
        playerView.hidePlayerControls();
        if (ccid != null) {
            // Progress is kept for bought, local or cached videos; playback resumes 5 s before it.
            if (dataSupport.mIsBuy || isLocal || offlineCached) {
                int saved = DBManager.getProgressByCcid(ccid);
                if (saved > 0 && saved < mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(saved > 5000 ? saved - 5000 : saved);
                }
            }
            if (dataSupport.mIsBuy) {
                // A bought video adds its play status and then sends every pending record.
                DBManager.addVideoPlayStatus(ccid);
                uploadPlayRecords();
            }
            if (!isLocalPath) {
                Bundle data = new Bundle();
                data.putString("ccid", ccid);
                data.putString("fid", fid);
                // Event 20 passes ccid and fid back to the course page. Event 18 below goes to the
                // same page.
                postMessage(20, data);
            }
        }
        if (!isLocalPath) {
            postMessage(18, null);
        }
        // The real video size is known now, so the layout is worked out again from it.
        RelativeLayout.LayoutParams params = computeLayoutParams(false);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        playerView.setPlayerLayout(params);
        surfaceHolder.setFixedSize(params.width, params.height);
        playerView.setPlayerTitle(NetworkUtil.formatTime(mediaPlayer.getDuration()));
        playerView.setPlayerVolume(View.GONE);
        // Progress updates start only once the player is prepared, since updateProgress returns
        // early before that.
        startProgressUpdates();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Setting paused keeps resumePlayer and onNetworkRestored from restarting a finished
        // video.
        paused = true;
        playerView.setPlayerFullscreen(true);
        if (ccid != null) {
            DBManager.updataVideoStatus(ccid, 1, 0);
            uploadPlayRecords();
        }
        // A bought course moves on to its next video (event 19).
        if (!isLocal && !isLocalPath && dataSupport.mIsBuy) {
            // Clearing prepared stops the controls from acting on the finished player while the
            // next video is set up.
            prepared = false;
            Bundle data = new Bundle();
            data.putString("ccid", ccid);
            postMessage(19, data);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "onError " + what + " " + extra);
        playerView.setPlayerVolume(View.GONE);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Scales the buffered percent to the same range that updateProgress uses. For example, 40
        // percent of 1000 gives 400.
        playerView.setPlayerHeight(percent * playerView.getPlayerPosition() / 100);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            playerView.setPlayerVolume(View.VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            playerView.setPlayerVolume(View.GONE);
        }
        return false;
    }

    /**
     * Every second: the seek bar, the time played, the watched seconds and the saved progress.
     */
    private void startProgressUpdates() {
        // Any running timer is cancelled first, so only one ever ticks.
        stopProgressUpdates();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress();
                    }
                });
            }
        }, 0, 1000);
    }

    private void updateProgress() {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (duration > 0) {
            // The cast to long keeps position times range from overflowing an int. For example,
            // 30000 ms of 120000 ms on a range of 1000 gives 250.
            playerView.setPlayerSpeed((int) ((long) position * playerView.getPlayerPosition() / duration));
        }
        playerView.setPlayerSubtitle(TimeUtil.formatDuration(position / 1000));
        if (mediaPlayer.isPlaying()) {
            // Counts only while the video is actually playing, so paused or buffering time is not
            // reported.
            watchedTime++;
            if (ccid != null && (dataSupport.mIsBuy || isLocal || offlineCached)) {
                // Progress is saved every second, but only for videos whose progress onPrepared
                // restores.
                DBManager.updateProgressByCcid(ccid, position);
            }
        }
    }

    public void stopProgressUpdates() {
        // A cancelled Timer cannot be scheduled again, so startProgressUpdates always builds a new
        // one.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    public void pausePlayer() {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        // The seconds watched so far are reported before the pause. The timer keeps running, but
        // updateProgress counts only while playing.
        uploadWatchedTime();
        wasPlaying = mediaPlayer.isPlaying();
        mediaPlayer.pause();
    }

    public void resumePlayer() {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        // A video the user paused stays paused even if it was playing when the app paused.
        if (wasPlaying && !paused) {
            mediaPlayer.start();
            wasPlaying = false;
        }
        startProgressUpdates();
    }

    public void releasePlayer() {
        // Must run before releaseMediaPlayer, because the upload reads the player's current
        // position.
        uploadWatchedTime();
        releaseMediaPlayer();
        if (drmServer != null) {
            drmServer.disconnectCurrentStream();
            drmServer.stop();
        }
    }

    /**
     * Uploads the seconds watched since the last upload (played from a file: 1, one entry: 2).
     */
    private void uploadWatchedTime() {
        // Nothing is sent without a video key, counted seconds, a player, or a catalogue entry for
        // ccid.
        if (ccid == null || watchedTime == 0 || mediaPlayer == null) {
            return;
        }
        VideoCatagoryBean video = DBManager.getCatagoryBean(ccid);
        if (video == null) {
            return;
        }
        // 0 is reported for a streamed catalogue video.
        int playType = (isLocal || offlineCached) ? 1 : (isLocalPath ? 2 : 0);
        try {
            dataSupport.uploadScanTime("video", video.vid, 22, "" + UserInfoManager.getInstance().getUserInfo().getUid(),
                    video.subjectid, video.cid, video.ids, watchedTime, mediaPlayer.getCurrentPosition() / 1000, playType);
            // Reset only after the call succeeds. A failure, such as a missing user, keeps the
            // seconds for the next attempt.
            watchedTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the play records not uploaded yet, grouped by subject:
     * [{subject: [{state, starttime, time, nid, nextid}]}].
     */
    private void uploadPlayRecords() {
        // For example, records with subjects "7", "7", "9" give [{"7":[a,b]},{"9":[c]}].
        List<PlayRecordBean> records = DBManager.getRecord();
        if (records == null || records.size() == 0) {
            return;
        }
        Map<String, JSONArray> bySubject = new LinkedHashMap<>();
        try {
            for (PlayRecordBean record : records) {
                if (!bySubject.containsKey(record.subjectid)) {
                    bySubject.put(record.subjectid, new JSONArray());
                }
                JSONObject item = new JSONObject();
                item.put("state", record.status);
                item.put("starttime", record.starttime);
                item.put("time", record.position);
                item.put("nid", record.nid);
                item.put("nextid", record.nextid);
                bySubject.get(record.subjectid).put(item);
            }
            JSONArray json = new JSONArray();
            for (Map.Entry<String, JSONArray> entry : bySubject.entrySet()) {
                json.put(new JSONObject().put(String.valueOf(entry.getKey()), entry.getValue()));
            }
            dataSupport.uploadVideoStatus(json.toString());
            // The records are marked as soon as the upload call returns, not when a server reply
            // arrives. A JSONException skips both the upload and the marking.
            DBManager.updateVideoPlayStatus();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap shows or hides the controls, a double tap plays or pauses, a horizontal drag seeks (10
     * px a second) and a vertical drag sets the volume.
     */
    public boolean handleTouch(View v, MotionEvent event) {
        // Returns false before preparation, so the touch is not consumed.
        if (!prepared || mediaPlayer == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickCount++;
                if (clickCount == 1) {
                    firstClickTime = System.currentTimeMillis();
                } else {
                    // A second press within 1000 ms of the first toggles play and returns without
                    // toggling the controls. Either way the count restarts. For example, presses
                    // at 0 and 600 ms play or pause, while presses at 0 and 1500 ms each toggle
                    // the controls.
                    boolean doubleTap = System.currentTimeMillis() - firstClickTime < 1000;
                    clickCount = 0;
                    if (doubleTap) {
                        togglePlayPause();
                        return true;
                    }
                }
                controlsVisible = !controlsVisible;
                playerView.setPlayerPosition(controlsVisible ? View.VISIBLE : View.GONE);
                touchStartX = event.getX();
                touchStartY = event.getY();
                lastY = touchStartY;
                startPosition = mediaPlayer.getCurrentPosition();
                seekMode = -1;
                // The current and maximum volume are read once per press, and later moves change
                // the copy.
                currentVolume = view.getStreamVolumes()[0];
                maxVolume = view.getStreamVolumes()[1];
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - touchStartX;
                float deltaY = event.getY() - touchStartY;
                if (seekMode == -1 && deltaX != 0 && deltaY != 0) {
                    // The direction is chosen on the first move where both deltas are non-zero,
                    // and it stays fixed until the finger lifts.
                    seekMode = Math.abs(deltaX) > Math.abs(deltaY) ? 0 : 1;
                }
                if (seekMode == 0) {
                    int duration = mediaPlayer.getDuration();
                    // Every 10 px is one second, with integer division. For example, 250 px seeks
                    // 25000 ms ahead, -15 px goes back 1000 ms, and the target is clamped between
                    // 0 and the duration.
                    seekTarget = Math.max(0, Math.min(duration, startPosition + ((int) deltaX) / 10 * 1000));
                    playerView.showPlayerDialog(View.VISIBLE, TimeUtil.formatDuration(seekTarget / 1000) + "/"
                            + TimeUtil.formatDuration(duration / 1000), deltaX < 0);
                } else if (seekMode == 1) {
                    // Each move event adds 0.2 when the finger rises since the last event and
                    // removes 0.2 when it falls. The value is clamped to the range from 0 to the
                    // maximum.
                    currentVolume += lastY > event.getY() ? 0.2f : (lastY < event.getY() ? -0.2f : 0);
                    currentVolume = Math.max(0, Math.min(maxVolume, currentVolume));
                    view.setStreamVolume((int) currentVolume);
                    playerView.showPlayerMessage(View.VISIBLE, String.valueOf(maxVolume == 0 ? 0 : (int) (currentVolume / maxVolume * 100)));
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (seekMode == 0) {
                    playerView.showPlayerDialog(View.GONE, null, false);
                    // Drags of 30 px or less only close the dialog, without seeking.
                    if (Math.abs(event.getX() - touchStartX) > 30) {
                        mediaPlayer.seekTo(seekTarget);
                    }
                } else if (seekMode == 1) {
                    playerView.showPlayerMessage(View.GONE, null);
                }
                seekMode = -1;
                break;
        }
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mediaPlayer != null && prepared && playerView.getPlayerPosition() > 0) {
            // Converts the thumb to milliseconds on the same range. For example, progress 500 of
            // 1000 on a 600000 ms video gives 300000.
            seekProgress = (int) ((long) progress * mediaPlayer.getDuration() / playerView.getPlayerPosition());
            playerView.setPlayerSubtitle(TimeUtil.formatDuration(seekProgress / 1000));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The timer is stopped so that its ticks cannot move the thumb while it is being dragged.
        stopProgressUpdates();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaPlayer != null && prepared) {
            // Seeks to the last value from onProgressChanged and restarts playback if it was
            // stopped.
            mediaPlayer.seekTo(seekProgress);
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                paused = false;
                playerView.setPlayerFullscreen(false);
            }
            startProgressUpdates();
        }
    }

    /**
     * 倍速：1.0, 1.25, 1.5, 2.0 in turn.
     */
    public void toggleSpeed() {
        // setPlaybackParams needs API level 23, so older devices keep normal speed.
        if (mediaPlayer == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // The index wraps, stepping 0, 1, 2, 3 and back to 0. The notice shows the rate, such as
        // "1.25X".
        speedIndex = (speedIndex + 1) % SPEEDS.length;
        try {
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(SPEEDS[speedIndex]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerView.setPlayerNotice(SPEEDS[speedIndex] + "X");
    }

    /**
     * The network tip's button: starts the video, which waited for the network.
     */
    public void onNetworkRestored() {
        if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
            Toast.makeText(XApplication.getInstance(), "请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        playerView.setPlayerFlag(View.GONE, true);
        // The tip is hidden even with no player, but nothing plays then.
        if (mediaPlayer == null) {
            return;
        }
        if (!prepared) {
            prepareAsync();
        } else if (!mediaPlayer.isPlaying() && !paused) {
            mediaPlayer.start();
        }
    }

    /**
     * 纠错：reports the video being played.
     */
    public void reportVideoError() {
        // mFid is set by startPlayback and by the catalogue events, so it is empty until a video
        // has been chosen.
        if (dataSupport.mFid != null && !dataSupport.mFid.equals("")) {
            Map<String, String> map = new LinkedHashMap<>();
            map.put("action", "纠错");
            trackEvent("play_vedio", map);
            Bundle bundle = new Bundle();
            bundle.putString("fid", dataSupport.mFid);
            view.startErrorCollectionWithData(bundle);
        } else {
            Toast.makeText(XApplication.getInstance(), "请选择纠错视频", Toast.LENGTH_SHORT).show();
        }
    }

    public void setTitleBarVisible(boolean visible) {
        EventBusManager.getInstance().post(new TitleBarVisibility(visible));
    }

    /**
     * Back in portrait: event 24 leaves the page to the course page.
     */
    public void sendStatusMessage() {
        postMessage(24, null);
    }

    /**
     * In landscape the system bars stay hidden while the controls show.
     */
    public void hideSystemUi() {
        Activity activity = playerView.getPlayerActivity();
        if (activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Sticky immersive mode lets the bars show briefly on a swipe and hide again.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Portrait: the player wraps its content and the controls hide; landscape: it fills the screen.
     * The 50 ms wait lets the window take its new size first.
     */
    public void onOrientationChanged(final Configuration newConfig) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params;
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    controlsVisible = false;
                    playerView.setPlayerPosition(View.GONE);
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                }
                playerView.setPlayerParams(params);
                // The video is fitted again inside the new window, using the real video size.
                RelativeLayout.LayoutParams fit = computeLayoutParams(false);
                fit.addRule(RelativeLayout.CENTER_IN_PARENT);
                playerView.setPlayerLayout(fit);
                surfaceHolder.setFixedSize(fit.width, fit.height);
            }
        }, 50);
    }

    /**
     * The video's size fitted into the window; 1024x576 while the size is not known.
     */
    private RelativeLayout.LayoutParams computeLayoutParams(boolean useDefault) {
        DisplayMetrics dm = view.getDisplayMetrics();
        int videoWidth = 0;
        int videoHeight = 0;
        if (!useDefault && mediaPlayer != null) {
            videoWidth = mediaPlayer.getVideoWidth();
            videoHeight = mediaPlayer.getVideoHeight();
        }
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = 1024;
            videoHeight = 576;
        }
        // The smaller of the two scale factors keeps the whole frame on screen. For example, a
        // 1080x1920 screen with a 1280x720 video gives 0.84375, so the frame is 1080x608 after
        // rounding up.
        float ratio = Math.min((float) dm.widthPixels / videoWidth, (float) dm.heightPixels / videoHeight);
        return new RelativeLayout.LayoutParams((int) Math.ceil(videoWidth * ratio), (int) Math.ceil(videoHeight * ratio));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer == null) {
            return;
        }
        // Each new surface must be given to the player again.
        mediaPlayer.setDisplay(holder);
        // surfaceDestroyed reset the player, which drops its source.
        if (surfaceReleased) {
            surfaceReleased = false;
            try {
                // A streamed video is loaded again through setDefinition with the same 10 as
                // preparePlayer, and a file through its path.
                if (!isLocal && !offlineCached) {
                    mediaPlayer.setDefinition(XApplication.getInstance(), 10);
                } else {
                    mediaPlayer.setDRMVideoPath(path, view.getContext());
                }
                // It is prepared again only if it was running. Otherwise it waits for
                // startPlayback.
                if (wasPlaying) {
                    prepareAsync();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer == null) {
            return;
        }
        // A prepared, unpaused video counts as playing even while it buffers.
        wasPlaying = mediaPlayer.isPlaying() || (prepared && !paused);
        prepared = false;
        surfaceReleased = true;
        stopProgressUpdates();
        mediaPlayer.stop();
        mediaPlayer.reset();
    }

    @Override
    public void netError(int... state) {
    }

    private void postMessage(int what, Bundle data) {
        Message msg = new Message();
        msg.what = what;
        if (data != null) {
            msg.setData(data);
        }
        // The message goes out on the event bus, not through a Handler.
        EventBusManager.getInstance().post(msg);
    }

    /**
     * The catalogue of the course page: 16 plays a video, 21 sets one up, 23 is the back key, 34/35/36
     * tell of wifi, mobile network and no network.
     */
    @Subscribe
    public void handleEvent(Message event) {
        // Single-entry videos ignore the catalogue.
        if (isLocalPath) {
            return;
        }
        Bundle bundle = event.getData();
        switch (event.what) {
            case 16:
            case 21:
                String videoKey = bundle.getString("ccid");
                // Event 16 for the video that is already prepared does nothing, so a repeat tap
                // does not restart it.
                if (event.what == 16 && prepared && videoKey != null && videoKey.equals(ccid)) {
                    break;
                }
                // The seconds are reported for the old video before ccid changes.
                uploadWatchedTime();
                ccid = videoKey;
                videoName = bundle.getString("name");
                subjectId = bundle.getString("id");
                fid = bundle.getString("fid");
                url = bundle.getString("url");
                isFree = bundle.getInt("isfree", 0) == 1;
                playerView.setPlayerUrl(null);
                playerView.setPlayerError(videoName);
                dataSupport.mFid = fid;
                dataSupport.mUrl = url;
                if (drmServer != null) {
                    // The old stream is dropped from the DRM server before the new player is
                    // built.
                    drmServer.disconnectCurrentStream();
                }
                preparePlayer(ccid);
                // Event 21 only prepares the video; event 16 also starts it.
                if (event.what == 16) {
                    startPlayback();
                }
                break;
            case 23:
                Activity activity = playerView.getPlayerActivity();
                // In landscape, Back returns to portrait and shows the title bar. In portrait it
                // posts event 24.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setTitleBarVisible(true);
                } else {
                    sendStatusMessage();
                }
                break;
            case 34:
                // Files do not depend on the network, so only streamed videos react.
                if (!isLocal && !offlineCached) {
                    onNetworkRestored();
                }
                break;
            case 35:
            case 36:
                if (!isLocal && !offlineCached && mediaPlayer != null) {
                    if (prepared && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    playerView.hidePlayerControls();
                    // The video is paused and the tip is shown. The second argument is true for a
                    // mobile network (35) and false for no network (36).
                    playerView.setPlayerFlag(View.VISIBLE, event.what == 35);
                }
                break;
            default:
                break;
        }
    }
}
