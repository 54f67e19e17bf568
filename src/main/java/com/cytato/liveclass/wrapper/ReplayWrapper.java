/*
 * Plays back a recorded class video: it looks up the replay URL, hands it to an ExoPlayerWrapper,
 * and keeps a play button, a seek bar and two time labels in step with the player. init must run
 * first. startPrepareForReplay then polls every 20 seconds until a URL is built, either directly
 * when the user has no token or from the replay-state API. After that the player is prepared, and
 * its loading and end-of-playback callbacks move the shared playerState, which gates play, pause
 * and the one-second progress loop. uninit releases the player, cancels the pending request and
 * clears the views, and posted callbacks stop at their isInit checks.
 */
package com.cytato.liveclass.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.cytato.liveclass.R;
import com.cytato.liveclass.entity.GetReplayDetailResult;
import com.cytato.liveclass.entity.PublicEnum;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.interfaces.notify.ExoPlayerWrapperNotify;
import com.cytato.liveclass.interfaces.notify.ReplayWrapperNotify;
import com.cytato.liveclass.manager.CloudConfigManager;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.manager.RequestManager;
import com.cytato.liveclass.utils.FileLoger;
import com.cytato.liveclass.widget.CustomExoPlayerView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 回放视频播放器管理类
 */
public class ReplayWrapper {

    private Context          mContext;
    private ExoPlayerWrapper player;

    //video
    private CustomExoPlayerView pptAreavedioView;
    private String              replayUrl;
    /**
     * True while the URL is still wanted. It is cleared when a URL is set, after repeated
     * failures, or by uninit, and both the polling loop and requestReplayAddress check it.
     */
    private boolean             keepGetUrl;
    private int                 index;

    LinearLayout replayBarLayout;
    private ImageView    replayStartIV;
    private TextView     replayTimeTV;
    private SeekBar      replayProcessSeekBar;
    private TextView     replayTimeTotalTV;

    /**
     * Seek bar progress and max use the same unit, so player positions map onto the bar directly.
     */
    private long vedioDuration   = 0;  //单位：毫秒
    /**
     * API status errors and network errors share this counter. It is checked before the increment,
     * so the fourth failure in a row (count already 3) stops polling and reports the replay as
     * missing.
     */
    private int  failedTryCount  = 0;  //api fail 了的时候，可以记录一下失败次数
    private int  prepareErrorCount = 0;

    /**
     * Every public entry point and every posted or network callback returns early while this is
     * false.
     */
    private boolean isInit;
    private ReplayWrapperNotify notifyBackToMain;

    private boolean isSurfaceViewReady;

    /**
     * Moves from INIT to PREPARING to READY to START or PAUSE. It returns to PREPARING after
     * playback ends and becomes NOTINIT on uninit.
     */
    PublicEnum.PlayerState playerState;
    //是否在拖动进度条
    private boolean        isPlayerSeeking;

    public void init(Context context, CustomExoPlayerView vedioView,
                     LinearLayout replayBar,
                     ImageView playImageView,
                     TextView currentTime, SeekBar processBar, TextView totalTime) {
        mContext = context;
        pptAreavedioView = vedioView;

        replayBarLayout = replayBar;
        replayStartIV = playImageView;
        replayTimeTV = currentTime;
        replayProcessSeekBar = processBar;
        replayTimeTotalTV = totalTime;

        // Both controls stay disabled until resetTimeDisplay sees a positive duration.
        enablePlayButton(false);

        replayUrl = "";
        keepGetUrl = false;

        //exoplayer
        player = new ExoPlayerWrapper();
        player.init(context, vedioView);
        playerState = PublicEnum.PlayerState.INIT;

        // While the user drags, the label follows the thumb, but the player seeks only when the
        // touch ends. Meanwhile isPlayerSeeking stops the progress loop from moving the thumb.
        replayProcessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for the progress loop's setProgress calls alike, so the
                // current-time label always matches the thumb.
                updateTimeLabel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isPlayerSeeking = true;
                Log.d("LCSDKLOG", "ReplayWrapper onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("LCSDKLOG", "ReplayWrapper onStopTrackingTouch");
                isPlayerSeeking = false;
                int progress = seekBar.getProgress();
                if (player != null && progress >= 0) {
                    // The progress is in milliseconds, so releasing the thumb at 90000 seeks to
                    // 1:30.
                    player.seekTo(progress);
                }
            }
        });

        replayProcessSeekBar.setEnabled(false);
        replayStartIV.setEnabled(false);

        isInit = true;
    }

    /**
     * With needWait the first poll runs after 10 seconds, otherwise after 1 ms. Either way it is
     * posted to the video view, so it runs on the UI thread.
     */
    public void startPrepareForReplay(ReplayWrapperNotify notify, boolean needWait) {
        if (!isInit) return;
        if (pptAreavedioView == null) return;

        notifyBackToMain = notify;

        //get status and url
        keepGetUrl = true;

        int time = needWait ? 10000 : 1;
        pptAreavedioView.postDelayed(new Runnable() {
            @Override
            public void run() {
                keepCheckReplayState();
            }
        }, time);
    }

    /**
     * Starts even if playback was never paused, unlike recoverPlay. startPlay still refuses until
     * preparation has begun.
     */
    public void startPlayFromOut() {
        if (!isInit) return;
        Log.d("LCSDKLOG", "ReplayWrapper startPlayFromOut");
        startPlay(true);
    }

    public void pausePlay() {
        if (!isInit) return;
        if (playerState == PublicEnum.PlayerState.START) {
            Log.d("LCSDKLOG", "ReplayWrapper pausePlay");
            startPlay(false);
        }
    }

    /**
     * Acts only from PAUSE, so it does nothing while preparing or before the first start.
     */
    public void recoverPlay() {
        if (!isInit) return;
        if (playerState == PublicEnum.PlayerState.PAUSE) {
            Log.d("LCSDKLOG", "ReplayWrapper recoverPlay");
            startPlay(true);
        }
    }

    public void netStateChanged(boolean netIsAvailable) {
        if (player != null) {
            player.netStateChanged(netIsAvailable);
        }
    }

    /**
     * Releases the player before dropping the references. It also cancels the request tagged
     * "apireplayurl" so its listener does not run against cleared fields.
     */
    public void uninit() {
        if (!isInit) return;
        Log.d("LCSDKLOG", "ReplayWrapper uninit");

        if (player != null) {
            player.releasePlayer();
        }

        player = null;
        mContext = null;

        replayStartIV = null;
        replayTimeTV = null;
        replayProcessSeekBar = null;
        replayTimeTotalTV = null;

        notifyBackToMain = null;
        replayUrl = "";
        keepGetUrl = false;

        RequestManager.cancelPendingRequests("apireplayurl");

        playerState = PublicEnum.PlayerState.NOTINIT;
        pptAreavedioView = null;

        isInit = false;
    }


    //----------------------------------------------------------------------------------------------

    /**
     * 循环检测，直到回放视频准备完毕，才退出循环
     */
    private void keepCheckReplayState() {
        // Each pass sends one request and reschedules itself 20 seconds later. The chain ends once
        // keepGetUrl is false or after uninit.
        if (!keepGetUrl || !isInit) return;

        requestReplayAddress();

        //loop
        pptAreavedioView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again after the delay because a response may have cleared the flag in
                // the meantime.
                if (keepGetUrl) {
                    keepCheckReplayState();
                }
            }
        }, 20000L);
    }

    private void requestReplayAddress() {

        // Returns once a URL exists, so a poll that runs after success sends nothing.
        if (!keepGetUrl || !TextUtils.isEmpty(replayUrl) || !isInit) return;

        final String replayServerHost = CloudConfigManager.getInstance().getReplayServerAddress();

        // Without a replay host no URL can be built, so the replay is reported missing. keepGetUrl
        // stays set, so each later poll repeats this check.
        if (TextUtils.isEmpty(replayServerHost)) {
            if (notifyBackToMain != null) {
                notifyBackToMain.replayVedioNotExist();
            }
            return;
        }

        //检测回放视频是否准备完毕
        final String token = LiveClassManager.getInstance().getClassInfo()
                .getUser().getUserToken();
        final String institution = LiveClassManager.getInstance().getClassInfo()
                .getClassInfo().getInstitutionID();
        final String roomid = LiveClassManager.getInstance().getClassInfo().getClassInfo()
                .getClassID();
        final String teacherId = LiveClassManager.getInstance().getClassInfo().getClassInfo()
                .getTeacherID();

        // Users without a token get a fixed naming scheme with no server check. Example:
        // institution "0", room "r1" and teacher "t1" give host + "/vod/zby/_r1_t1.mp4", while
        // institution "7" gives host + "/vod/zby/7_r1_t1.mp4".
        if (TextUtils.isEmpty(token)) {
            //没有 token 时直接拼接回放地址
            String path = "0".equals(institution) ? "vod/zby/" : ("vod/zby/" + institution);
            String name = path + "_" + roomid;
            String replayName = name + "_" + teacherId;
            replayUrl = replayServerHost + "/";
            replayUrl += replayName;
            replayUrl += ".mp4";
            // Cleared before readiness is reported, so the loop runnable that is still scheduled
            // exits.
            keepGetUrl = false;
            replayReadyOnServer();
            return;
        }

        //有 token 时通过接口查询回放状态
        final String relayStateAddress = CloudConfigManager.getInstance().getRelayStateAddress();

        Map<String, String> maps = new HashMap<>();
        WCRClassJoinInfo joinInfo = LiveClassManager.getInstance().getClassInfo();
        String institutionID = joinInfo.getClassInfo().getInstitutionID();
        maps.put("lesson_id", roomid);
        maps.put("institution_id", institutionID);
        maps.put("user_id", joinInfo.getUser().getUserId());
        maps.put("third_token", joinInfo.getUser().getUserToken());
        // Tagged "apireplayurl" so that uninit can cancel it.
        RequestManager.executeRequest(1,
                relayStateAddress,
                GetReplayDetailResult.class,
                maps,
                new Response.Listener<GetReplayDetailResult>() {
                    @Override
                    public void onResponse(GetReplayDetailResult response) {

                        // The response can arrive after uninit; this check stops it from writing
                        // into a torn-down wrapper.
                        if (!isInit) return;

                        // An outer status of "1" means the call succeeded, and an inner status of
                        // "1" means the replay is ready. The lesson check accepts any roomid that
                        // begins with the returned lesson_id.
                        if ("1".equals(response.getStatus())) {
                            if ("1".equals(response.getData().getStatus()) &&
                                    roomid.startsWith(response.getData().getLesson_id())) {

                                String replayName = response.getData().getPlay_url();
                                replayUrl = replayServerHost + "/";
                                replayUrl += replayName;
                                replayUrl += ".mp4";

                                keepGetUrl = false;
                                Log.d("LCSDKLOG", "ReplayWrapper get url success:" + replayUrl);
                                replayReadyOnServer();

                            } else {
                                // A replay that is not ready, or a lesson mismatch, does not count
                                // as a failure. failedTryCount is left alone and the next
                                // 20-second poll asks again.
                                FileLoger.Log("info", "replay is not prepare ready");
                                Log.d("LCSDKLOG", "ReplayWrapper replay is not prepare ready");
                            }
                        } else {
                            FileLoger.Log("error", "requestReplayAddress api error");
                            Log.d("LCSDKLOG", "ReplayWrapper requestReplayAddress api error");
                            // Counting from 0, failures one to three only increment. The fourth
                            // clears keepGetUrl and reports the replay as missing.
                            if (failedTryCount >= 3) {
                                keepGetUrl = false;
                                if (notifyBackToMain != null) {
                                    notifyBackToMain.replayVedioNotExist();
                                }
                            }
                            failedTryCount++;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (!isInit) return;

                        // Shares the counter with API errors, so any mix of the two failure kinds
                        // reaches the limit.
                        if (failedTryCount >= 3) {
                            keepGetUrl = false;
                            if (notifyBackToMain != null) {
                                notifyBackToMain.replayVedioNotExist();
                            }
                        }
                        failedTryCount++;
                        FileLoger.Log("error", "requestReplayAddress error:" + error.getMessage());
                        Log.d("LCSDKLOG", "requestReplayAddress error:" + error.getMessage());
                    }
                }, "apireplayurl");

    }

    /**
     * 回放视频地址已经拿到
     */
    private void replayReadyOnServer() {
        // Reached once per URL, either from the branch without a token or from a successful
        // response.
        if (!isInit) return;

        if (notifyBackToMain != null) {
            notifyBackToMain.replayVedioReadyOnServer();
        }

        //prepare surface view
        prepareResource();

        //play logic
        replayStartIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the player's own playing flag rather than playerState. replayStart is
                // sent only when starting, and before startPlay.
                if (isPlayerPlaying()) {
                    startPlay(false);
                } else {
                    if (notifyBackToMain != null) {
                        notifyBackToMain.replayStart();
                    }
                    startPlay(true);
                }
            }
        });

    }


    /**
     * Setting PREPARING first makes the next onLoadingChanged(false) promote the state to READY
     * and read the duration.
     */
    private void prepareResource() {
        if (!isInit || player == null) return;

        playerState = PublicEnum.PlayerState.PREPARING;
        player.initializePlayer(replayUrl, false, new ExoPlayerWrapperNotify() {

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // Only the first finished load after PREPARING counts. Later buffering during
                // playback is ignored because the state is then START or PAUSE.
                if (playerState == PublicEnum.PlayerState.PREPARING) {
                    if (!isLoading) {
                        playerState = PublicEnum.PlayerState.READY;
                        vedioReadyForReplay();
                    }
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady,int playbackState) {
                // Only reacts after the user has started playback, so an end reached during
                // preparation is ignored.
                if (playerState == PublicEnum.PlayerState.START ||
                        playerState == PublicEnum.PlayerState.PAUSE) {
                    //4: 播放结束
                    if (playbackState == 4) {
                        //播放完成，重放
                        pausePlay();
                        // After one second the state returns to PREPARING, the player seeks to 0
                        // and the views reset, so the next finished load passes through
                        // vedioReadyForReplay again. The null check covers an uninit during the
                        // delay.
                        replayStartIV.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //exoplayer 播放结束会自动暂停了，这里时间可以控制
                                if (player != null) {
                                    playerState = PublicEnum.PlayerState.PREPARING;
                                    player.seekTo(0);
                                    resetViewsToStopPlay();
                                }
                            }
                        }, 1000);
                    }
                }
            }
        });

    }

    /**
     * 资源准备完毕，播放状态 切换为 ready
     */

    private void vedioReadyForReplay() {
        if (!isInit) return;

        playerState = PublicEnum.PlayerState.READY;

        // If the player does not yet report a positive duration, the time display stays unset and
        // updatePlayProcessDisplay fetches the duration later.
        vedioDuration = player.getDuration();

        resetTimeDisplay(vedioDuration);

        if (notifyBackToMain != null) {
            notifyBackToMain.replayPrepareReady();
        }
    }

    /**
     * Enables the controls every time, but sets the total label, seek bar max and progress only
     * for a positive duration. Example: 125000 ms gives 125 seconds, shown as minutes 2 and
     * seconds 5, with a bar max of 125000.
     */
    private void resetTimeDisplay(long duration) {
        enablePlayButton(true);

        if (replayTimeTotalTV != null && duration > 0) {
            int sec = (int) (duration / 1000);
            int first = sec / 60;
            int end = sec % 60;
            String status = String.format(Locale.ENGLISH, "%d:%d", first, end);
            replayTimeTotalTV.setText(status);
        }

        if (replayProcessSeekBar != null && duration > 0) {
            replayProcessSeekBar.setMax((int)duration);
            replayProcessSeekBar.setEnabled(true);
            replayStartIV.setEnabled(true);

            replayProcessSeekBar.setProgress(0);
            updateTimeLabel(0);
        }
    }

    /**
     * Called after playback ends: the thumb and the current-time label go back to 0 and the total
     * stays.
     */
    private void resetViewsToStopPlay() {
        enablePlayButton(false);
        resetTimeDisplay(vedioDuration);
    }

    /**
     * true starts or resumes and false pauses. Both are refused in INIT, NOTINIT and RELEASE, that
     * is, before prepareResource has given the player a URL.
     */
    private void startPlay(boolean start) {
        if (replayStartIV == null || !isInit) return;

        if (playerState == PublicEnum.PlayerState.INIT ||
                playerState == PublicEnum.PlayerState.NOTINIT ||
                playerState == PublicEnum.PlayerState.RELEASE) {
            return;
        }

        if (start) {
            if (player != null) {
                Log.d("LCSDKLOG", "ReplayWrapper player start");
                player.start();
                playerState = PublicEnum.PlayerState.START;

                replayStartIV.setImageResource(R.drawable.fc_seletor_replay_stop);
                // Starts the one-second progress loop, which ends by itself once playerState
                // leaves START.
                startUpdateProcessDisplay();
            }
        } else {
            // Pauses only if the player itself reports playing.
            if (isPlayerPlaying()) {
                Log.d("LCSDKLOG", "ReplayWrapper player pause");
                player.pause();
                playerState = PublicEnum.PlayerState.PAUSE;
                replayStartIV.setImageResource(R.drawable.fc_selector_replay_start);
            }
        }
    }

    private boolean isPlayerPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Runs every second while playing, and fetches the duration on the first tick that finds it
     * still non-positive.
     */
    private void updatePlayProcessDisplay() {
        if (!isInit) return;

        long position =  player.getCurrentPosition();

        if (vedioDuration <= 0) {
            vedioDuration = player.getDuration();
            resetTimeDisplay(vedioDuration);
        }

        // Skipped during a drag so the loop does not pull the thumb away from the user's finger.
        if (position >= 0 && !isPlayerSeeking) {
            replayProcessSeekBar.setProgress((int)position);
            updateTimeLabel((int)position);
        }
    }

    private void updateTimeLabel(int position) {
        if (replayTimeTV == null) return;     //按压拖动条 消失就不显示了。

        // Positions past the known duration are clamped, so the label never exceeds the total.
        // Example: 125400 ms becomes 125 whole seconds and shows "2:05".
        int pos = (int)position;
        if (vedioDuration > 0 && position > vedioDuration) {
            pos = (int)vedioDuration;
        }

        int total = (pos / 1000);
        int second = total / 60;
        int min = total % 60;

        String text = String.format(Locale.ENGLISH,"%d:%02d", second, min);

        replayTimeTV.setText(text);
    }

    /**
     * Reschedules itself on the video view every second. A tick after a pause, the end of playback
     * or uninit finds a state other than START and ends the chain.
     */
    private void startUpdateProcessDisplay() {
        if (pptAreavedioView != null &&
                playerState == PublicEnum.PlayerState.START) {
            updatePlayProcessDisplay();
            pptAreavedioView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startUpdateProcessDisplay();
                }
            }, 1000L);
        }
    }


    private void enablePlayButton(boolean enable) {
        if (replayStartIV != null) {
            replayStartIV.setEnabled(enable);
        }
        if (replayProcessSeekBar != null) {
            replayProcessSeekBar.setEnabled(enable);
        }
    }

}
