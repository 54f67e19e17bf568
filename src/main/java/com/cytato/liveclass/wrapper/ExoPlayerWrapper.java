/*
 * Wraps a SimpleExoPlayer that plays one URL through a progressive media source into a
 * CustomExoPlayerView, and resumes it when the network returns after playback stopped with an
 * error. init builds the bandwidth meter, the data source factory and an inner notify object that
 * forwards loading and state events to the caller and tracks whether a playback error happened;
 * initializePlayer needs init first, then builds, attaches and prepares the player. releasePlayer
 * saves play-when-ready, window index and, when seekable, the position. netStateChanged compares
 * the new connection state with the previous one and the error flag to decide whether to prepare
 * the same URL again from the saved position. Playback controls and getters do nothing or return
 * defaults while no player exists.
 */
package com.cytato.liveclass.wrapper;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.cytato.liveclass.interfaces.notify.ExoPlayerInnerNotify;
import com.cytato.liveclass.interfaces.notify.ExoPlayerWrapperNotify;
import com.cytato.liveclass.utils.FileLoger;
import com.cytato.liveclass.widget.CustomExoPlayerView;

/**
 * ExoPlayer包装类
 */
public class ExoPlayerWrapper {
    private Context mContext;
    private CustomExoPlayerView simpleExoPlayerView;
    private ExoPlayerWrapperNotify notify;
    /**
     * Handed to the view through setNotifyback; it updates isPlayErrorOccur and forwards loading
     * and state changes to notify when one is set.
     */
    private ExoPlayerInnerNotify innnerNotify;

    private SimpleExoPlayer player;
    private Timeline.Window window;
    private boolean shouldAutoPlay;
    private BandwidthMeter bandwidthMeter;
    private DataSource.Factory mediaDataSourceFactory;
    private Handler mainHandler;
    private com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
    private int playerWindow;
    /**
     * Resume point for recoverPlayFromError; written by releasePlayer and by every
     * getCurrentPosition call.
     */
    private long playerPosition;
    private DefaultExtractorsFactory extractorsFactory;
    private boolean isInit;        //init与uninit标志，不重复调init和uninit

    private final String TAG = "ExoPlayerWrapper";
    /**
     * Connection state from the previous netStateChanged call, starting as connected.
     */
    private boolean netConnectFore = true;
    private boolean isPlayErrorOccur = false; //播放器异常发生标记
    private String playUrl = "";

    /**
     * 初始化播放所需的组件，重复调用无效
     *
     * @param context    上下文
     * @param playerView 播放器视图
     */
    public void init(Context context, CustomExoPlayerView playerView) {
        if (isInit) {
            return;
        }
        mContext = context;
        simpleExoPlayerView = playerView;
        shouldAutoPlay = true;
        bandwidthMeter = new DefaultBandwidthMeter.Builder(mContext).build();
        // The bandwidth meter also serves as the transfer listener, so it measures the bytes this
        // data source downloads.
        mediaDataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "mediaPlayerSample"), (TransferListener) bandwidthMeter);
        mainHandler = new Handler();
        window = new Timeline.Window();
        innnerNotify = new ExoPlayerInnerNotify() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                if (notify != null) {
                    notify.onLoadingChanged(isLoading);
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (notify != null) {
                    notify.onPlayerStateChanged(playWhenReady, playbackState);
                }
                // State 1 is idle; any other state clears the error flag, so the flag only stays
                // set while the player sits idle after an error.
                if (playbackState != 1) {//不是空闲状态时清除出错标记
                    isPlayErrorOccur = false;
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Errors are recorded here but not forwarded to the caller's notify.
                isPlayErrorOccur = true;
            }
        };
        isInit = true;
    }


    public void uninit() {
        if (!isInit) {
            return;
        }
        // The player is released before the fields it relies on, such as window, are cleared.
        releasePlayer();
        mContext = null;
        bandwidthMeter = null;
        mediaDataSourceFactory = null;
        mainHandler = null;
        window = null;
        innnerNotify = null;
        isInit = false;
    }

    public void initializePlayer(String mediaUrl, boolean isLiveStream, ExoPlayerWrapperNotify callback) {
        if (!isInit) {
            return;
        }
        // Kept so recoverPlayFromError can rebuild the same source later.
        playUrl = mediaUrl;

        notify = callback;

        simpleExoPlayerView.setUseController(false);
        simpleExoPlayerView.requestFocus();

        //Init ExoPlayer and attach it to the view.
        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
        trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(mContext, factory);

        player = new SimpleExoPlayer.Builder(mContext).setTrackSelector(trackSelector).setLoadControl(new DefaultLoadControl()).setBandwidthMeter(bandwidthMeter).build();
        simpleExoPlayerView.setPlayer(player);
        simpleExoPlayerView.setNotifyback(innnerNotify);
        // Live streams start as soon as they are ready; other media stay paused until start() is
        // called.
        player.setPlayWhenReady(isLiveStream);

        extractorsFactory = new DefaultExtractorsFactory();

        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(mediaUrl)));

        //prepare the player with the source.
        player.setMediaSource(mediaSource);
        player.prepare();
    }

    public void releasePlayer() {
        if (player != null) {
            simpleExoPlayerView.setNotifyback(null);
            shouldAutoPlay = player.getPlayWhenReady();
            playerWindow = player.getCurrentWindowIndex();
            // The position is kept only when the timeline is non-empty and the current window is
            // seekable; otherwise the negative value stays and recoverPlayFromError later returns
            // without doing anything.
            playerPosition = -9223372036854775807L; //未知时间
            Timeline timeline = player.getCurrentTimeline();
            if (!timeline.isEmpty() && timeline.getWindow(playerWindow, window).isSeekable) {
                playerPosition = player.getCurrentPosition();
            }

            // After this, player is null, so start, pause, seekTo and the getters fall back to
            // their defaults, and error recovery is no longer attempted.
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    public boolean start() {
        // isPlaying reflects play-when-ready, not actual rendering, so a buffering player counts
        // as playing and start returns false.
        if (player != null && !isPlaying()) {
            player.setPlayWhenReady(true);
            Log.d("ExoPlayer", "setPlayWhenReady true");
            return true;
        }
        return false;
    }

    public boolean pause() {
        if (player != null && isPlaying()) {
            player.setPlayWhenReady(false);
            Log.d("ExoPlayer", "setPlayWhenReady false");
            return true;
        }
        return false;
    }

    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo((long) msec);
            Log.d("ExoPlayer", "seekTo:" + msec);
        }
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    /**
     * 返回视频播放时间位置
     */
    public long getCurrentPosition() {
        // Reading the position also updates the saved resume point; with no player it returns 0
        // and stores 0.
        playerPosition = player == null ? 0 : player.getCurrentPosition();
        return playerPosition;
    }

    /**
     * 返回视频正在播放状态
     *
     * @return 播放：true；停止：false
     */
    public boolean isPlaying() {
        return player == null ? false : player.getPlayWhenReady();
    }

    public int getPlaystate() {
        // With no player the state is reported as 1, the idle value.
        return player == null ? 1 : player.getPlaybackState(); //1为空闲状态
    }

    /**
     * 网络状态改变通知
     *
     * @param connectState 网络是否连接
     */
    public void netStateChanged(boolean connectState) {
        // Recovery is decided against the previous connection state before netConnectFore is
        // overwritten. Example: the network drops (netConnectFore false), playback fails and goes
        // idle, then true arrives, so isNeedRecoverFromError returns true and playback is rebuilt.
        boolean isNetRecover = connectState && isNeedRecoverFromError();//收到网络恢复连接消息
        netConnectFore = connectState;
        if (isNetRecover) {
            recoverPlayFromError();
        }
        FileLoger.Log(TAG, "netStateChanged:" + connectState);
    }

    /**
     * 检查是否需要从播放出错的停止中恢复播放
     * 播放器正常暂停时，不需要恢复播放；当网络断开，播放出错停止时，在恢复网络时需要恢复播放
     */
    private boolean isNeedRecoverFromError() {
        if (player == null) {
            return false;
        }
        int state = getPlaystate();
        // All three must hold: the last known connection was down, the player is idle, and an
        // error was recorded; a player paused normally does not qualify.
        if (!netConnectFore && state == 1 && isPlayErrorOccur) {
            FileLoger.Log(TAG, "NeedRecoverFromError");
            return true;
        }
        return false;
    }

    private void recoverPlayFromError() {
        // Both a URL and a positive resume point are required; a position of 0 or the unknown
        // value from releasePlayer skips recovery.
        if (playUrl.isEmpty() || playerPosition <= 0) {
            return;
        }
        FileLoger.Log(TAG, "recoverPlayFromError");

        // The view and notify object are attached again before the player is prepared with a new
        // source.
        simpleExoPlayerView.setPlayer(player);
        simpleExoPlayerView.setNotifyback(innnerNotify);
        player.setPlayWhenReady(true);

        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(playUrl)));

        //prepare the player with the source.
        player.setMediaSource(mediaSource, playerPosition);
        player.prepare();
    }
}
