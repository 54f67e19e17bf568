/*
 * Runs one live class screen. It reads the class join info from the intent or the saved state,
 * requests a chat channel over HTTP, joins the message room, and logs into a video channel through
 * ZegoAVKit so the teacher's stream can play into a SurfaceView. Messages on the channel are
 * routed by their "api" field to handlers that start or end the class, add or remove the stream,
 * and update counts, groups, rankings or the online document. Two shared fields, classStatus and
 * streamStatus, decide which status overlay is shown. An energy counter kept in preferences links
 * score broadcasts to the like button.
 */
package com.cytato.liveclass.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.vstechlab.easyfonts.EasyFonts;
import com.cytato.liveclass.R;
import com.cytato.liveclass.R2;
import com.cytato.liveclass.entity.CachedStatusDisplay;
import com.cytato.liveclass.entity.ChatConfig;
import com.cytato.liveclass.entity.GroupMsg;
import com.cytato.liveclass.entity.MsgBody;
import com.cytato.liveclass.entity.MsgResultBase;
import com.cytato.liveclass.entity.PraiseCommand;
import com.cytato.liveclass.entity.PraiseCountMsg;
import com.cytato.liveclass.entity.StreamAdd;
import com.cytato.liveclass.entity.UpdateRankMsg;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.manager.MsgChannelManager;
import com.cytato.liveclass.manager.MsgSendManager;
import com.cytato.liveclass.manager.OnlineDocManager;
import com.cytato.liveclass.manager.ReportManager;
import com.cytato.liveclass.manager.RequestManager;
import com.cytato.liveclass.manager.ZegoApiManager;
import com.cytato.liveclass.utils.ClassStatus;
import com.cytato.liveclass.utils.Json;
import com.cytato.liveclass.utils.LogImpl;
import com.cytato.liveclass.utils.LogUtils;
import com.cytato.liveclass.utils.PreferenceUtils;
import com.cytato.liveclass.utils.SoundPoolUtils;
import com.cytato.liveclass.utils.StreamStatus;
import com.cytato.liveclass.utils.TimeUtils;
import com.cytato.liveclass.utils.ToastUtils;
import com.cytato.liveclass.utils.UrlConfig;
import com.cytato.liveclass.widget.CircleImageView;
import com.cytato.liveclass.widget.CustomWebView;
import com.cytato.liveclass.widget.LikeLayout;
import com.cytato.liveclass.widget.RepeatAnimationView;
import com.cytato.liveclass.widget.RewardAnimationView;
import com.cytato.liveclass.widget.TimeOutAnimationView;
import com.cytato.liveclass.widget.WaterWaveView;
import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.entity.ZegoUser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate must call initData before initView and initVideo. initData sets classStatus, which
 * initView passes to changeViewCourseStatus, and it rewrites the class id that initVideo logs
 * into.
 */
public class LiveClassActivity extends BaseActivity {
    /**
     * Retry budget for the chat channel request, copied into mGetChatReconnect by initData. It
     * allows the first request plus up to three retries after Volley errors, spaced one second
     * apart.
     */
    public static final int GET_CHAT_RECONNECT_COUNT = 3;
    @BindView(R2.id.live_full)
    Chronometer chrono;
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.webcontent)
    LinearLayout linerLayout;
    /**
     * Not bound from the layout. initView creates it and adds it to linerLayout. It also serves as
     * the handler for the delayed runnables in reportErrorMessage and requestChat.
     */
    CustomWebView webview;
    @BindView(R2.id.video_view)
    SurfaceView videoView;
    @BindView(R2.id.question_deny)
    RelativeLayout llQuestionDeny;

    @BindView(R2.id.like_view)
    LikeLayout likeView;

    @BindView(R2.id.avatars)
    LinearLayout avatarLayout;
    @BindView(R2.id.avatar_image_1)
    CircleImageView avatarImage1;
    @BindView(R2.id.avatar_image_2)
    CircleImageView avatarImage2;
    @BindView(R2.id.avatar_image_3)
    CircleImageView avatarImage3;
    @BindView(R2.id.group_background)
    LinearLayout avatarPlayout;
    @BindView(R2.id.group_name)
    TextView tvGroupName;

    @BindView(R2.id.switcher_status_bar)
    ViewSwitcher switcherStatusBar;
    @BindView(R2.id.ll_course_status)
    LinearLayout llCourseStatus;
    @BindView(R2.id.status_title)
    TextView tvStatusTitle;
    @BindView(R2.id.status_desc)
    TextView tvStatusDesc;
    @BindView(R2.id.ll_inner_course_status)
    LinearLayout llInnerCourseStatus;
    @BindView(R2.id.teacher_profile)
    TextView tvProfile;
    @BindView(R2.id.tv_group_team)
    TextView tvTeam;
    @BindView(R2.id.tv_group_eye)
    TextView tvEye;
    @BindView(R2.id.tv_like)
    TextView tvLike;
    @BindView(R2.id.water_wave_view)
    WaterWaveView waveView;
    @BindView(R2.id.rl_guide_sign)
    RelativeLayout rlMsgBar1;
    @BindView(R2.id.rl_guide_text_3_2)
    RelativeLayout rlMsgBar2;
    @BindView(R2.id.tv_classtime)
    TextView toolbarTime;
    @BindView(R2.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * These three helpers are created after initView and before the broadcast receiver is
     * registered, so onReceive finds them set.
     */
    RewardAnimationView rewardAnimation;
    RepeatAnimationView repeatAnimation;
    TimeOutAnimationView timeOutAnimation;
    /**
     * Guards startPlay and stopPlay, so each reaches the video kit only on a real transition
     * between playing and stopped.
     */
    boolean mIsPlaying;
    /**
     * URL of the current stream as taken from addStream. Empty means no stream, and both startPlay
     * and stopPlay ignore it. It survives onStop so that onStart can resume the same stream.
     */
    String streamId = "";
    /**
     * Chat request retries left. Each scheduled retry lowers it by one, and at zero the error is
     * reported instead.
     */
    protected int mGetChatReconnect;
    /**
     * Last video state reported by the play callbacks or a removeStream message. It is read when
     * choosing the ongoing-class overlay.
     */
    StreamStatus streamStatus;
    /**
     * Class phase. It only moves CLASS_PREPARE to CLASS_ONGOING to CLASS_OVER, through
     * dealStartClassCmd and dealEndClassCmd.
     */
    ClassStatus classStatus;
    private ScoreEvaluationReceiver speechEvaluationReceiver;

    /**
     * Holds an overlay update that changeViewCourseStatus deferred while the group animation
     * played. An empty distype means nothing is pending.
     */
    CachedStatusDisplay statusDisplay = new CachedStatusDisplay();
    /**
     * Channel string returned by the chat request. joinMsgRoom passes it to
     * MsgChannelManager.init.
     */
    String mMsgChatChannel;
    /**
     * Class id before initData appends the institution suffix. It is sent as the "l" chat
     * parameter and saved in the instance state so a restore does not append the suffix twice.
     */
    String mOriginRoomId;
    /**
     * True from the start of the group drop animation until two seconds after it ends. While it is
     * set, status changes are parked in statusDisplay instead of being drawn.
     */
    boolean mIsPlayAnim;

    private WCRClassJoinInfo joinRoomInfo;

    public WCRClassJoinInfo getJoinRoomInfo() {
        return joinRoomInfo;
    }

    /**
     * Handles score evaluation broadcasts. "question" and "read" results each add one unit of
     * energy, "timeout" and "wrong" only play feedback, and the wave view is then redrawn from the
     * stored energy.
     */
    private class ScoreEvaluationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("evaluationtype_extra");
            int score = intent.getIntExtra("evaluationscore_extra", 0);
            int energy = PreferenceUtils.getInstance().getIntValue("energy_pool", 0);
            // A question answer adds energy even with a zero score; the star animation plays only
            // when the score is above zero.
            if ("question".equals(type)) {
                if (score > 0) {
                    rewardAnimation.starAnimation();
                }
                PreferenceUtils.getInstance().setIntValue("energy_pool", ++energy);
            } else if ("read".equals(type)) {
                PreferenceUtils.getInstance().setIntValue("energy_pool", ++energy);
                repeatAnimation.startAnimation(score);
            } else if ("timeout".equals(type)) {
                timeOutAnimation.startAnimation();
            } else if ("wrong".equals(type)) {
                // 答错了
                SoundPoolUtils.playAudio(LiveClassActivity.this, R.raw.sound_wrong2);
            }
            // The value is read again after any write. Progress is energy times 33, so one, two
            // and three units give 33, 66 and 99. Types that do not change energy redraw the same
            // value.
            int newEnergy = PreferenceUtils.getInstance().getIntValue("energy_pool", 0);
            waveView.setProgress(newEnergy * 33);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and full-screen flag are applied before super.onCreate. Bound views
        // such as toolbar are used only after that call.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        imageLoader = ImageLoader.getInstance();

        // The saved joinInfo already carries the suffixed class id. Putting the original id back
        // lets initData append the suffix exactly once. For example, a saved "A_7" goes back to
        // "A" and becomes "A_7" again.
        if (savedInstanceState != null) {
            joinRoomInfo = (WCRClassJoinInfo) savedInstanceState.getSerializable("joinInfo");
            String originRoomId = savedInstanceState.getString("originRoomId");
            if (originRoomId != null) {
                joinRoomInfo.getClassInfo().setClassID(originRoomId);
            }
        } else {
            joinRoomInfo = (WCRClassJoinInfo) getIntent().getExtras().getSerializable("joinInfo");
        }
        // initData also starts the asynchronous chat request, so the message room may be joined at
        // any time after this point.
        initData();
        initView();
        initVideo(joinRoomInfo.getClassInfo().getClassID());

        // Needs the webview that initView just created.
        OnlineDocManager.getInstance().init(webview);

        rewardAnimation = new RewardAnimationView();
        rewardAnimation.setContext(this);
        repeatAnimation = new RepeatAnimationView();
        repeatAnimation.setContext(this);
        timeOutAnimation = new TimeOutAnimationView();
        timeOutAnimation.setContext(this);

        // Shows the class document's initial page in the webview.
        OnlineDocManager.getInstance().getExcutor().openDoc(joinRoomInfo.getClassInfo().getDocInitPage());

        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
        // The log name is the suffixed class id, the teacher id and the current time in MM-dd
        // HH:mm:ss, joined with underscores.
        String logName = joinRoomInfo.getClassInfo().getClassID() + "_" + joinRoomInfo.getClassInfo().getTeacherID() + "_" + sdf.format(new Date());
        LogImpl logImpl = new LogImpl(logName);
        LogUtils.getInstance().setLogger(logImpl);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cytato.liveclass.score_evaluation_receiver");
        speechEvaluationReceiver = new ScoreEvaluationReceiver();
        // The receiver stays registered for the activity's lifetime and is unregistered at the end
        // of onDestroy.
        registerReceiver(speechEvaluationReceiver, intentFilter);

        // Options used for the ranking avatars: a default avatar is shown while loading, for an
        // empty URL and on failure, images are cached in memory and on disk, and they are decoded
        // as RGB_565.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        // Starts the periodic error upload; onDestroy also posts once more.
        reportErrorMessage();

    }

    /**
     * Posts pending error reports through ReportManager every 30 seconds. The runnable schedules
     * itself again after each post.
     */
    private void reportErrorMessage() {
        webview.postDelayed(new Runnable() {
            @Override
            public void run() {
                ReportManager.postErrorRequest();
                reportErrorMessage();
            }
        }, 30000);
    }

    /**
     * Asks the server for the message channel of this class. It sends the institution id, a type
     * of "2" and the unsuffixed room id. A status of 1 carries the channel in getData.
     */
    private void requestChat() {
        Map<String, String> params = new HashMap<>();
        params.put("i", joinRoomInfo.getClassInfo().getInstitutionID());
        params.put("t", "2");
        params.put("l", mOriginRoomId);
        RequestManager.executeRequest(0, UrlConfig.CHAT_CHANNEL, ChatConfig.class,
                params,
                new Response.Listener<ChatConfig>() {
                    @Override
                    public void onResponse(ChatConfig response) {
                        // Any status other than 1 is final. It is reported with code 1002 and the
                        // server message is shown; there is no retry.
                        if (response.getStatus() == 1) {
                            mMsgChatChannel = response.getData();
                            joinMsgRoom();
                        } else {
                            ReportManager.reportJoinRoomRet(
                                    joinRoomInfo.getUser().getUserId(), joinRoomInfo.getClassInfo().getClassID(),
                                    joinRoomInfo.getClassInfo().getInstitutionID(), 1002);
                            ToastUtils.show(LiveClassActivity.this, response.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // With the counter at 3, failures schedule retries at 3, 2 and 1. The
                        // fourth failure, with the counter at 0, reports code 1001 and shows the
                        // error toast. That makes four attempts in total.
                        if (mGetChatReconnect > 0) {
                            webview.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestChat();
                                }
                            }, 1000);
                            // Lowered as soon as the retry is scheduled, before the retry runs.
                            mGetChatReconnect--;
                        } else {
                            ReportManager.reportJoinRoomRet(
                                    joinRoomInfo.getUser().getUserId(), joinRoomInfo.getClassInfo().getClassID(),
                                    joinRoomInfo.getClassInfo().getInstitutionID(), 1001);
                            ToastUtils.show(LiveClassActivity.this, R.string.get_chat_error);

                        }
                    }
                }, this);
    }

    /**
     * The "Stream" listener is registered before msgJoinRoom. onDestroy removes it under the same
     * key.
     */
    private void joinMsgRoom() {
        MsgChannelManager.getInstance().init(mMsgChatChannel);
        MsgChannelManager.getInstance().registeMsgListener("Stream", mStremListener);
        msgJoinRoom();
    }

    /**
     * seconds is the class time already elapsed when the timer starts. Each tick shows the seconds
     * since setBase plus that offset; for example, an offset of 120 and five seconds of running
     * shows 125 as "02 : 05". Stopping first and replacing the listener lets a repeated startclass
     * restart the count cleanly.
     */
    private void startClassTimer(final long seconds) {
        chrono.stop();
        chrono.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long time = (SystemClock.elapsedRealtime() - chrono.getBase()) / 1000 + seconds;
                setClassTimeView(time);
            }
        });
        chrono.setBase(SystemClock.elapsedRealtime());
        chrono.start();
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, and shows hours only when there
     * is at least one. For example, 3725 gives hour 1, minutes (3725 - 3600) / 60 = 2 and seconds
     * 5, which shows as "01 : 02 : 05"; 125 shows as "02 : 05". Locale.ENGLISH keeps the digits
     * ASCII.
     */
    private void setClassTimeView(long time) {
        // A negative count shows dashes instead of a time.
        if (time < 0) {
            toolbarTime.setText("-- : -- : --");
            return;
        }
        String timeFormat;
        long hour = time / 3600;
        long minutes = (time - hour * 3600) / 60;
        if (hour > 0) {
            timeFormat = String.format(Locale.ENGLISH, "%02d : %02d : %02d", hour, minutes, time % 60);
            toolbarTime.setText(timeFormat);
        } else {
            timeFormat = String.format(Locale.ENGLISH, "%02d : %02d", minutes, time % 60);
            toolbarTime.setText(timeFormat);
        }
    }

    /**
     * Shared kit instance from ZegoApiManager. Its callback is replaced by initVideo.
     */
    private ZegoAVKit mZegoAVKit;
    /**
     * Makes initVideo run once per activity instance.
     */
    private boolean mZegoInit;
    /**
     * Set when addStream arrives before the video login completes. onLoginChannel then plays
     * streamId and clears it.
     */
    boolean mZegoStreamCached;
    /**
     * Set by a removeStream message so that the following onPlayStop reports STREAM_REMOVE rather
     * than STREAM_OFF. That callback clears it again.
     */
    private boolean receiveRemoveStream;
    /**
     * Set by the first login callback. dealAddStream starts playback directly only once this is
     * true.
     */
    boolean zegoLogIn;

    private void initVideo(final String roomId) {
        if (mZegoInit) {
            return;
        }
        mZegoAVKit = ZegoApiManager.getInstance().getZegoAVKit();
        mZegoAVKit.setZegoLiveCallback(new ZegoLiveCallback() {
            // The login flag is set whatever errorCode is, so a cached stream is played even after
            // a failed login. A nonzero code is additionally reported as join result 1004.
            @Override
            public void onLoginChannel(String roomId, int errorCode) {
                zegoLogIn = true;
                if (mZegoStreamCached) {
                    startPlay(streamId);
                    mZegoStreamCached = false;
                }
                Logger.d("live class :onLoginChannel  " + roomId + "  " + errorCode);

                ReportManager.reportAVMessage("zego", joinRoomInfo.getUser().getUserId(), joinRoomInfo.getClassInfo().getClassID(),
                        joinRoomInfo.getClassInfo().getInstitutionID(), "on_login_channel", roomId + ":" + errorCode);
                if (errorCode != 0) {
                    ReportManager.reportJoinRoomRet(
                            joinRoomInfo.getUser().getUserId(), joinRoomInfo.getClassInfo().getClassID(),
                            joinRoomInfo.getClassInfo().getInstitutionID(), 1004);

                }
            }

            @Override
            public void onPublishSucc(String streamId, String channelId, HashMap<String, Object> info) {
                Logger.d("live class :onPublishSucc  " + streamId + "  " + channelId);
            }

            @Override
            public void onPublishStop(int state, String streamId, String channelId) {
                Logger.d("live class :onPublishStop  " + state + "  " + streamId + "  " + channelId);
            }

            // Both overlays are hidden first. streamStateChanged then redraws the overlay for the
            // current class phase with STREAM_ON.
            @Override
            public void onPlaySucc(String streamId, String channelId) {
                llCourseStatus.setVisibility(View.GONE);
                llInnerCourseStatus.setVisibility(View.GONE);
                streamStateChanged(StreamStatus.STREAM_ON);
                Logger.d("live class :onPlaySucc  " + streamId + "  " + channelId);
                ReportManager.reportAVMessage("zego", joinRoomInfo.getUser().getUserId(), joinRoomInfo.getClassInfo().getClassID(),
                        joinRoomInfo.getClassInfo().getInstitutionID(), "on_play_success", streamId + ":" + channelId);
            }

            // The stop is classified by receiveRemoveStream, which is reset so a later ordinary
            // stop counts as STREAM_OFF.
            @Override
            public void onPlayStop(int state, String streamId, String channelId) {
                streamStateChanged(receiveRemoveStream ? StreamStatus.STREAM_REMOVE : StreamStatus.STREAM_OFF);
                receiveRemoveStream = false;
                Logger.d("live class :onPlayStop  " + state + "  " + streamId + "  " + channelId);
                ReportManager.reportAVMessage("zego", joinRoomInfo.getUser().getUserId(), joinRoomInfo.getClassInfo().getClassID(),
                        joinRoomInfo.getClassInfo().getInstitutionID(), "on_play_stop", state + ":" + streamId + ":" + channelId);
            }

            // The remaining callbacks are not used. onAuxCallback returns null, so no auxiliary
            // data is supplied.
            @Override
            public void onPlayQualityUpdate(String streamId, int i, double bitrate, double fps) {

            }

            @Override
            public void onPublishQulityUpdate(String streamId, int i, double bitrate, double fps) {

            }

            @Override
            public AuxData onAuxCallback(int dataLength) {
                return null;
            }

            @Override
            public void onCaptureVideoSize(int i, int i1) {

            }

            @Override
            public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> hashMap) {

            }


            @Override
            public void onVideoSizeChanged(String streamId, int i, int i1) {

            }

            @Override
            public void onTakeLocalViewSnapshot(Bitmap bitmap) {

            }

            @Override
            public void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex) {

            }
        });
        // Logs in with the user's id and name to the room id passed by onCreate, which already
        // carries the institution suffix. Completion arrives later through onLoginChannel.
        WCRClassJoinInfo.User user = joinRoomInfo.getUser();
        ZegoUser zegoUser = new ZegoUser(user.getUserId(), user.getUserName());
        mZegoAVKit.loginChannel(zegoUser, roomId);
        mZegoInit = true;

    }

    /**
     * Returns early for an empty id or while already playing. Otherwise it binds remote view slot
     * Second to videoView in aspect-fill mode and starts the stream in that slot.
     */
    private void startPlay(String streamId) {
        if (TextUtils.isEmpty(streamId) || mIsPlaying) {
            return;
        }
        mIsPlaying = true;
        ReportManager.reportAVMessage("zego", joinRoomInfo.getUser().getUserId(), joinRoomInfo.getClassInfo().getClassID(),
                joinRoomInfo.getClassInfo().getInstitutionID(), "start_play", streamId);
        mZegoAVKit.setRemoteViewMode(ZegoAVKitCommon.ZegoRemoteViewIndex.Second, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
        mZegoAVKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.Second, videoView);
        mZegoAVKit.startPlayStream(streamId, ZegoAVKitCommon.ZegoRemoteViewIndex.Second);
    }

    /**
     * Stops only when a stream id is known and playback is marked active. It clears the flag
     * before calling the kit.
     */
    private void stopPlay(String streamId) {
        if (TextUtils.isEmpty(streamId) || !mIsPlaying) {
            return;
        }
        mIsPlaying = false;
        ReportManager.reportAVMessage("zego", joinRoomInfo.getUser().getUserId(), joinRoomInfo.getClassInfo().getClassID(),
                joinRoomInfo.getClassInfo().getInstitutionID(), "stop_play", streamId);
        mZegoAVKit.stopPlayStream(streamId);
    }

    /**
     * Resumes the stream kept in streamId. On the first start it is still empty, so nothing
     * happens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startPlay(streamId);
    }

    /**
     * Stops the video while the activity is not visible but keeps streamId for the next onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopPlay(streamId);
    }

    /**
     * Dispatches channel messages by their "api" field. Text that is not valid JSON yields an
     * empty name, so it and any unknown api are ignored. Stream and class start or end messages
     * are also reported before handling.
     */
    MsgChannelManager.RecvListener mStremListener = new MsgChannelManager.RecvListener() {
        @Override
        public void onReceive(String str) {
            Logger.d(str);
            String apiName;
            try {
                JSONObject msgJson = new JSONObject(str);
                apiName = msgJson.optString("api");
            } catch (JSONException e) {
                e.printStackTrace();
                apiName = "";
            }
            if ("addStream".equals(apiName)) {
                ReportManager.reportPrimaryMessage(joinRoomInfo.getUser().getUserId(), joinRoomInfo.getClassInfo().getClassID(),
                        joinRoomInfo.getClassInfo().getInstitutionID(), "addstream", str);
                dealAddStream(str);
            } else if ("onlineDoc".equals(apiName)) {
                dealOnlineDocCmd(str);
            } else if ("startclass".equals(apiName)) {
                ReportManager.reportPrimaryMessage(joinRoomInfo.getUser().getUserId(), joinRoomInfo.getClassInfo().getClassID(),
                        joinRoomInfo.getClassInfo().getInstitutionID(), "startclass", str);
                dealStartClassCmd(str);
            } else if ("endclass".equals(apiName)) {
                ReportManager.reportPrimaryMessage(joinRoomInfo.getUser().getUserId(), joinRoomInfo.getClassInfo().getClassID(),
                        joinRoomInfo.getClassInfo().getInstitutionID(), "endclass", str);
                dealEndClassCmd(str);
            } else if ("onlinecount".equals(apiName)) {
                dealOnlineCountMsg(str);
            } else if ("interactiveCmd".equals(apiName)) {
                dealInteractiveMsg(str);
            } else if ("teacherstate".equals(apiName)) {
                dealTeacherStateChangedMsg(str);
            } else if ("removeStream".equals(apiName)) {
                // Set before stopPlay so the resulting onPlayStop reports a removal. Clearing
                // streamId afterwards keeps onStart from resuming the removed stream.
                receiveRemoveStream = true;
                ReportManager.reportPrimaryMessage(joinRoomInfo.getUser().getUserId(), joinRoomInfo.getClassInfo().getClassID(),
                        joinRoomInfo.getClassInfo().getInstitutionID(), "removestream", str);
                stopPlay(streamId);
                streamId = "";
            }
        }
    };

    /**
     * On success it reports code 0, announces the student to the teacher and joins the speech
     * evaluator to the room. On failure it reports 1003 and shows the error message from the
     * result.
     */
    private void msgJoinRoom() {
        MsgChannelManager.getInstance().joinRoom(joinRoomInfo, new MsgChannelManager.JoinListener() {
            @Override
            public void OnResponse(MsgResultBase result) {
                if (result.isSuccess()) {
                    ReportManager.reportJoinRoomRet(joinRoomInfo.getUser().getUserId(), joinRoomInfo.getClassInfo().getClassID(),
                            joinRoomInfo.getClassInfo().getInstitutionID(), 0);
                    sendInitMessages();
                    LiveClassManager.getInstance().getSpeechEvaluator().joinRoom();
                } else {
                    ReportManager.reportJoinRoomRet(joinRoomInfo.getUser().getUserId(), joinRoomInfo.getClassInfo().getClassID(),
                            joinRoomInfo.getClassInfo().getInstitutionID(), 1003);
                    String msg = "消息通道初始化失败：" + result.getErrorMsg();
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void sendInitMessages() {
        MsgSendManager.getInstance().sendJoinToTeacher(joinRoomInfo);
    }

    /**
     * Plays the stream named in an addStream message. Messages with an empty room id or URL are
     * dropped.
     */
    private void dealAddStream(String str) {
        Logger.d(str);
        StreamAdd stream = new StreamAdd();
        stream.parse(str);
        if (stream.getRoomId().isEmpty() || stream.getStreamUrl().isEmpty()) {
            return;
        }
        if (zegoLogIn) {
            // Playback restarts only for a new URL or when the current stream is not on, so
            // repeated addStream messages for a live stream are ignored. Any stream still marked
            // as playing is stopped first.
            if (!streamId.equals(stream.getStreamUrl()) || streamStatus != StreamStatus.STREAM_ON) {
                stopPlay(streamId);
                streamId = stream.getStreamUrl();
                startPlay(stream.getStreamUrl());
            }
        } else {
            streamId = stream.getStreamUrl();
            mZegoStreamCached = true;
        }
    }

    /**
     * Online document commands are handed to OnlineDocManager together with this activity.
     */
    private void dealOnlineDocCmd(String str) {
        OnlineDocManager.getInstance().onReceiveDocCmdFromNet(str, LiveClassActivity.this);
    }

    /**
     * Shows or hides the question-deny overlay.
     */
    public void setQuestionDeny(boolean isdeny) {
        if (isdeny) {
            llQuestionDeny.setVisibility(View.VISIBLE);
        } else {
            llQuestionDeny.setVisibility(View.GONE);
        }
    }

    /**
     * The overlay is drawn from the argument, not the field, so storing classStatus afterwards
     * does not affect this render.
     */
    private void classStateChanged(ClassStatus status) {
        changeViewCourseStatus(status);
        classStatus = status;
    }

    /**
     * The span from TimeUtils is divided by 1000 to give seconds for the timer. A missing or empty
     * time leaves the timer as it is.
     */
    private void updateClassStartTime(String timeString) {
        if (!TextUtils.isEmpty(timeString)) {
            startClassTimer(TimeUtils.getMsgTimeSpan(timeString) / 1000);
        }
    }


    /**
     * The field is always updated. The overlay is redrawn only while isStop is false.
     */
    private void streamStateChanged(StreamStatus status) {
        streamStatus = status;
        if (!isStop) {
            changeViewCourseStatus(classStatus);
        }
    }

    private void teacherStateChanged(boolean isOnline) {
    }


    /**
     * The timer restarts for every startclass message, whatever its room. The phase changes only
     * when the room matches the class id and the class is still preparing, so a duplicate message
     * only resets the timer. Child 1 of the status bar is then shown.
     */
    private void dealStartClassCmd(String str) {
        try {
            JSONObject msgJson = new JSONObject(str);
            String room = msgJson.optString("room");

            updateClassStartTime(msgJson.optString("unixtime"));

            if (joinRoomInfo.getClassInfo().getClassID().equals(room) && (classStatus == ClassStatus.CLASS_PREPARE)) {
                classStateChanged(ClassStatus.CLASS_ONGOING);
                switcherStatusBar.setDisplayedChild(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only for this room while the class is ongoing. It stops the timer, shows "00 : 00" and
     * loads the end-of-class page in the webview.
     */
    private void dealEndClassCmd(String str) {
        try {
            JSONObject msgJson = new JSONObject(str);
            String room = msgJson.optString("room");
            if (joinRoomInfo.getClassInfo().getClassID().equals(room) && (classStatus == ClassStatus.CLASS_ONGOING)) {
                classStateChanged(ClassStatus.CLASS_OVER);
                chrono.stop();
                setClassTimeView(0);
                webview.loadUrl(joinRoomInfo.getClassInfo().getEndClassUrl());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or non-positive count leaves the online count unchanged.
     */
    private void dealOnlineCountMsg(String str) {
        try {
            JSONObject msgJson = new JSONObject(str);
            int count = msgJson.optInt("count", 0);
            if (count > 0) {
                updateOnlineCount(count);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * "join" maps to online, and "leave" or "offline" map to offline. Other types are ignored.
     */
    private void dealTeacherStateChangedMsg(String str) {
        try {
            JSONObject msgJson = new JSONObject(str);
            String type = msgJson.optString("type");
            if ("join".equals(type)) {
                teacherStateChanged(true);
            } else if ("leave".equals(type)) {
                teacherStateChanged(false);
            } else if ("offline".equals(type)) {
                teacherStateChanged(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Last group message received. Ranking updates are matched against its group id, and chainAnim
     * shows its group name.
     */
    private GroupMsg msggroup;

    /**
     * Parses the message once as MsgBody to read the command, then again as the specific type.
     * Praise counts above zero are shown. Group messages start the drop animation. Rankings are
     * shown only for the current group and only when getOnTesting is not 1.
     */
    private void dealInteractiveMsg(String str) {
        MsgBody base = Json.get().toObject(str, MsgBody.class);
        if ("updatePraiseCnt".equals(base.getCommand().getCmd())) {
            PraiseCountMsg praiseCountMsg = Json.get().toObject(str, PraiseCountMsg.class);
            int count = praiseCountMsg.getCommand().getCount();
            if (count > 0) {
                updatePraiseCount(count);
            }
        } else if ("groupMsg".equals(base.getCommand().getCmd())) {
            msggroup = Json.get().toObject(str, GroupMsg.class);
            if (msggroup != null) {
                reveiveGroupingData(msggroup);
            }

        } else if ("updateRank".equals(base.getCommand().getCmd())) {
            UpdateRankMsg updateRankMsg = Json.get().toObject(str, UpdateRankMsg.class);
            // a ranking update may arrive before any group message
            if (updateRankMsg != null && msggroup != null && updateRankMsg.getCommand().getGid().equals(msggroup.getCommand().getGid())) {
                if (OnlineDocManager.getInstance().getOnTesting() == 1) {
                    return;
                } else {
                    receiveRankingData(updateRankMsg);
                }

            }

        }
    }

    /**
     * Shown as plain decimal text.
     */
    private void updateOnlineCount(int count) {
        tvEye.setText(String.valueOf(count));
    }

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Preloads every avatar with loadImageSync on the background thread. Back on the main thread
     * it sorts the members and shows the first three in the three avatar slots. A member with an
     * empty avatar still takes its place, so that slot keeps its old image; from five members only
     * indexes 0 to 2 are shown.
     */
    private void receiveRankingData(final UpdateRankMsg msg) {
        final List<UpdateRankMsg.Member> list = msg.getCommand().getMembers();
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                if (list != null) {
                    UpdateRankMsg.Member member;
                    for (int i = 0; i < list.size(); i++) {
                        member = list.get(i);
                        imageLoader.loadImageSync(member.getAvatar());
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (list != null) {
                    // Sorts the message's own list in place, in the order defined by Member's
                    // compareTo.
                    Collections.sort(list);
                    for (int i = 0; i < list.size(); i++) {
                        UpdateRankMsg.Member temp = list.get(i);
                        String avatar = temp.getAvatar();
                        if (avatar == null || "".equals(avatar)) {
                            continue;
                        }
                        switch (i) {
                            case 0:
                                imageLoader.displayImage(avatar, avatarImage1, options);
                                break;
                            case 1:
                                imageLoader.displayImage(avatar, avatarImage2, options);
                                break;
                            case 2:
                                imageLoader.displayImage(avatar, avatarImage3, options);
                                break;
                        }
                    }
                    // Runs whenever the list is non-null, even if it is empty.
                    chainAnim();
                }
            }
        }.execute();
    }

    /**
     * Shown as plain decimal text.
     */
    private void updatePraiseCount(int count) {
        tvLike.setText(String.valueOf(count));
    }

    /**
     * Shows the team the student was grouped into. The inner status panel drops from one parent
     * height above into place over two seconds with a bounce. It then holds for two more seconds
     * before any deferred status is applied.
     */
    private void reveiveGroupingData(GroupMsg msg) {
        // A drop still running is cleared before the new animation replaces it in anim.
        if (anim != null && !anim.hasEnded()) {
            llInnerCourseStatus.clearAnimation();
        }
        tvTeam.setText(msg.getCommand().getGname());

        llCourseStatus.setVisibility(View.GONE);
        llInnerCourseStatus.setVisibility(View.VISIBLE);
        tvStatusTitle.setText(String.format(getString(R.string.lucky_team_tip), msg.getCommand().getGid()));
        tvStatusDesc.setText(getString(R.string.lucky_team_tip_desc));

        anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1,
                Animation.RELATIVE_TO_PARENT, 0);
        anim.setDuration(2000);
        BounceInterpolator interpolator = new BounceInterpolator();
        anim.setInterpolator(interpolator);
        llInnerCourseStatus.setAnimation(anim);
        mIsPlayAnim = true;
        // Pending updates from an earlier animation are discarded, so only status changes made
        // during this one are applied at its end.
        statusDisplay.setDistype("");
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.d("onAnimationEnd");
                // mIsPlayAnim stays true during this two-second hold, so status changes keep being
                // deferred until the runnable runs.
                llInnerCourseStatus.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsPlayAnim = false;
                        // A live stream hides the panel. A deferred update recorded during the
                        // animation can still show it again just below.
                        if (streamStatus == StreamStatus.STREAM_ON) {
                            llInnerCourseStatus.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(statusDisplay.getDistype())) {
                            if (statusDisplay.isDisplay()) {
                                llInnerCourseStatus.setVisibility(View.VISIBLE);
                            } else {
                                llInnerCourseStatus.setVisibility(View.GONE);
                            }
                            tvStatusTitle.setText(statusDisplay.getStatustitle());
                            tvStatusDesc.setText(statusDisplay.getStatusdesc());
                            statusDisplay.setDistype("");
                        }
                    }
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Returns the first SurfaceView child of the container, or null when the container is null or
     * has none.
     */
    protected SurfaceView getSurfaceView(RelativeLayout rlContainer) {
        if (rlContainer != null) {
            for (int i = 0; i < rlContainer.getChildCount(); i++) {
                if (rlContainer.getChildAt(i) instanceof SurfaceView) {
                    return (SurfaceView) rlContainer.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * Builds the webview with the application context and makes it fill linerLayout. It sets the
     * video surface to a transparent pixel format, draws the overlay for the preparing class, and
     * shows the class duration in the toolbar clock.
     */
    private void initView() {
        webview = new CustomWebView(getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linerLayout.addView(webview, params);
        webview.init(this);
        videoView.getHolder().setFormat(PixelFormat.TRANSPARENT);

        changeViewCourseStatus(classStatus);


        toolbarTitle.setTypeface(EasyFonts.robotoRegular(this));
        toolbarTime.setTypeface(EasyFonts.robotoMedium(this));

        switcherStatusBar.setDisplayedChild(0);
        // The duration is shown as seconds through setClassTimeView, so a negative value shows
        // dashes.
        setClassTimeView(joinRoomInfo.getClassInfo().getDuration());

    }

    /**
     * The suffixed join info and the original room id are both saved. onCreate uses the pair to
     * restore the unsuffixed id.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("joinInfo", joinRoomInfo);
        outState.putString("originRoomId", mOriginRoomId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
    }

    /**
     * Sets the initial states and the retry budget, and records the original class id. When an
     * institution id is present it rewrites the class id as id + "_" + institution; for example,
     * "A" and "7" give "A_7", and the info is then handed to LiveClassManager. With an empty
     * institution id the class id stays unchanged.
     */
    private void initData() {
        tvProfile.setText(joinRoomInfo.getClassInfo().getTeacherName());
        toolbarTitle.setText(joinRoomInfo.getClassInfo().getClassTitle());
        streamStatus = StreamStatus.STREAM_OFF;
        classStatus = ClassStatus.CLASS_PREPARE;
        mGetChatReconnect = GET_CHAT_RECONNECT_COUNT;
        mOriginRoomId = joinRoomInfo.getClassInfo().getClassID();
        String iid = joinRoomInfo.getClassInfo().getInstitutionID();
        String roomid = joinRoomInfo.getClassInfo().getClassID();
        if (!TextUtils.isEmpty(iid)) {
            roomid = roomid + "_" + iid;
            joinRoomInfo.getClassInfo().setClassID(roomid);
            LiveClassManager.getInstance().setClassInfo(joinRoomInfo);
        }
        ReportManager.reportDevices(joinRoomInfo.getUser().getUserId(), joinRoomInfo.getClassInfo().getInstitutionID());
        ReportManager.reportJoinRoom(joinRoomInfo.getUser().getUserId(), roomid, iid);

        // Runs last, after the fields used by its callbacks are set.
        requestChat();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_scrolling;
    }


    /**
     * The settings item is consumed without any action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The webview is blanked and removed from its parent before it is destroyed. After
     * super.onDestroy the error reports are flushed, the message room is left and torn down, the
     * video channel is logged out, the document manager and speech evaluator are released, and the
     * score receiver is unregistered.
     */
    @Override
    public void onDestroy() {
        webview.loadUrl("about:blank");
        chrono.stop();
        linerLayout.removeAllViews();
        webview.destroy();
        super.onDestroy();

        ReportManager.postErrorRequest();
        MsgChannelManager msgmanager = MsgChannelManager.getInstance();
        msgmanager.leaveRoom();
        msgmanager.unRegisteMsgListener("Stream", mStremListener);
        msgmanager.uninit();

        if (mZegoAVKit != null) {
            mZegoAVKit.logoutChannel();
        }
        OnlineDocManager.getInstance().release();

        LiveClassManager.getInstance().getSpeechEvaluator().leaveRoom();
        unregisterReceiver(speechEvaluationReceiver);
    }


    /**
     * Tapping the video toggles the toolbar. Once the class has left the preparing phase, it also
     * flips the status bar between its two message bars; during preparation the bar stays as it
     * is.
     */
    @OnClick(R2.id.video_view)
    public void videoViewClick() {
        if (toolbar.isShown()) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
        if (switcherStatusBar.getCurrentView() == rlMsgBar1) {
            if (classStatus != ClassStatus.CLASS_PREPARE) {
                switcherStatusBar.showPrevious();
            }
        } else if (switcherStatusBar.getCurrentView() == rlMsgBar2) {
            if (classStatus != ClassStatus.CLASS_PREPARE) {
                switcherStatusBar.showNext();
            }
        }

    }

    /**
     * The like needs at least three units of energy, which means three scored evaluations. It
     * animates a like, sends a praise command from this user to the teacher, and resets the stored
     * energy and the wave view to zero.
     */
    @OnClick(R2.id.like_view)
    public void likeViewClick() {
        int energy = PreferenceUtils.getInstance().getIntValue("energy_pool", 0);
        if (energy < 3) {
            return;
        }
        likeView.addImageView();
        PraiseCommand command = new PraiseCommand(joinRoomInfo.getUser().getUserId());
        MsgBody msg = new MsgBody("interactiveCmd", command);
        MsgSendManager.getInstance().sendDirectionalMsg(msg, joinRoomInfo.getClassInfo().getTeacherID(), null);
        PreferenceUtils.getInstance().setIntValue("energy_pool", 0);
        waveView.setProgress(0);
    }

    /**
     * Current group drop animation. reveiveGroupingData checks it to cancel one that has not
     * ended.
     */
    private TranslateAnimation anim;

    /**
     * Shows the group panel with the current group name, which requires msggroup; it is called
     * only after a ranking matched that group. Avatar children slide up from below through a
     * Rebound spring chain. The panel hides after five seconds.
     */
    void chainAnim() {
        avatarPlayout.setVisibility(View.VISIBLE);
        tvGroupName.setText(msggroup.getCommand().getGname());
        // Rebound's main tension 90 and friction 6 drive the control spring. The followers are
        // attached with tension 60 and friction 7.
        SpringChain chain = SpringChain.create(90, 6, 60, 7);
        int childCount = avatarLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            int j;
            // Children 0 and 1 swap places in the chain. Spring 0 moves child 1 and spring 1 moves
            // child 0, while later springs keep their index.
            if (i == 0) {
                j = 1;
            } else if (i == 1) {
                j = 0;
            } else {
                j = i;
            }

            final View view = avatarLayout.getChildAt(j);
            chain.addSpring(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    view.setTranslationY((float) spring.getCurrentValue());
                }
            });
        }
        List<Spring> allSprings = chain.getAllSprings();
        for (int i = 0; i < allSprings.size(); i++) {
            Spring spring = allSprings.get(i);
            // Every spring starts at 1.3 * 1600 = 2080, which puts each avatar 2080 pixels below
            // its place.
            spring.setCurrentValue(1.3 * 1600);
        }
        // Spring 0 is the control spring, and its end value of 0 pulls the first avatar up while
        // the others follow along the chain.
        chain.setControlSpringIndex(0).getControlSpring().setEndValue(0);
        avatarPlayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                avatarPlayout.setVisibility(View.GONE);
            }
        }, 5000);
    }

    /**
     * Draws the status overlay for a class phase using streamStatus and mIsPlayAnim. The preparing
     * phase is always drawn directly. For the ongoing and ended phases, while the group animation
     * plays, the text is stored in statusDisplay and applied when the animation finishes instead
     * of being shown now.
     */
    private void changeViewCourseStatus(ClassStatus status) {
        Logger.d(status + "=====Android=======" + streamStatus);
        switch (status) {
            case CLASS_PREPARE:
                llCourseStatus.setVisibility(View.VISIBLE);
                llCourseStatus.setBackgroundResource(R.drawable.bkg_classprepare);
                String title = getString(R.string.class_not_begin_title);
                tvStatusTitle.setText(title);
                String desc = getString(R.string.class_not_begin_desc);
                tvStatusDesc.setText(desc);
                break;
            case CLASS_ONGOING:
                // With the stream live the outer overlay goes away. During the animation the
                // pending update is cleared, so the end handler just hides the panel because the
                // stream is on.
                if (streamStatus == StreamStatus.STREAM_ON) {
                    llCourseStatus.setVisibility(View.GONE);
                    if (mIsPlayAnim) {
                        statusDisplay.setDistype("");
                    } else {
                        llInnerCourseStatus.setVisibility(View.GONE);
                    }
                } else {
                    // STREAM_REMOVE, set by a removeStream message, selects the teacher-left text.
                    // Any other non-live state selects the ongoing-class text.
                    if (streamStatus == StreamStatus.STREAM_REMOVE) {
                        llCourseStatus.setVisibility(View.VISIBLE);
                        llCourseStatus.setBackgroundResource(R.drawable.bkg_classprepare);
                        if (mIsPlayAnim) {

                            statusDisplay.setDistype("teacherleave");
                            statusDisplay.setDisplay(true);
                            statusDisplay.setStatustitle(getString(R.string.class_ongoing_left_title));
                            statusDisplay.setStatusdesc(getString(R.string.class_ongoing_left_desc));
                        } else {
                            llInnerCourseStatus.setVisibility(View.VISIBLE);
                            tvStatusTitle.setText(getString(R.string.class_ongoing_left_title));
                            tvStatusDesc.setText(getString(R.string.class_ongoing_left_desc));
                        }
                    } else {
                        llCourseStatus.setVisibility(View.VISIBLE);
                        llCourseStatus.setBackgroundResource(R.drawable.bkg_classprepare);
                        if (mIsPlayAnim) {

                            statusDisplay.setDistype("teachercomming");
                            statusDisplay.setDisplay(true);
                            statusDisplay.setStatustitle(getString(R.string.class_ongoing_title));
                            statusDisplay.setStatusdesc(getString(R.string.class_ongoing_left_desc));
                        } else {
                            llInnerCourseStatus.setVisibility(View.VISIBLE);
                            tvStatusTitle.setText(getString(R.string.class_ongoing_title));
                            tvStatusDesc.setText(getString(R.string.class_ongoing_desc));
                        }
                    }
                }
                break;
            case CLASS_OVER:
                llCourseStatus.setVisibility(View.VISIBLE);
                llCourseStatus.setBackgroundResource(R.drawable.bkg_classover);
                if (mIsPlayAnim) {

                    statusDisplay.setDistype("classover");
                    statusDisplay.setDisplay(true);
                    statusDisplay.setStatustitle(getString(R.string.class_over_title));
                    statusDisplay.setStatusdesc(getString(R.string.class_over_desc));
                } else {
                    llInnerCourseStatus.setVisibility(View.VISIBLE);
                    tvStatusTitle.setText(getString(R.string.class_over_title));
                    tvStatusDesc.setText(getString(R.string.class_over_desc));
                }
                // The energy wave is hidden once the class is over.
                waveView.setVisibility(View.GONE);
                break;
            default:
                llCourseStatus.setVisibility(View.VISIBLE);
                llCourseStatus.setBackgroundResource(R.drawable.bkg_classprepare);
                break;
        }
    }


    /**
     * Confirms before leaving. The positive button only dismisses the dialog, and the negative
     * button dismisses it and finishes the activity.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(LiveClassActivity.this).setTitle("你确定要离开教室吗?").setMessage("离开教室,可能会错过精彩内容哦~").setPositiveButton("再看会", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton("我要走", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).create().show();
    }

    /**
     * Captures the window's root view as a bitmap and writes it at JPEG quality 100 to external
     * storage. It then opens the file in an image viewer. Any Throwable, including file errors or
     * running out of memory, is printed and ignored.
     */
    private void takeScreenshot() {
        Date now = new Date();
        android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {
            // image path on external storage, named after the current date
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";

            // create bitmap screen capture
            View v1 = getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            // The cache is copied before the drawing cache is disabled, because disabling it
            // destroys the cached bitmap.
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);


            File imageFile = new File(mPath);
            File parent = imageFile.getParentFile();
            // Creates any missing parent directories before the stream is opened.
            if (!parent.exists()) {
                parent.mkdirs();
            }

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            openScreenshot(imageFile);
        } catch (Throwable e) {
            // Several error may come out with file handling or OOM
            e.printStackTrace();
        }
    }

    /**
     * Asks for an activity that can view images to show the file through a file Uri.
     */
    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }

    /**
     * Reads w pixels per row for y + h rows from the current GL framebuffer, starting at column x.
     * The first h rows are converted into an ARGB_8888 bitmap of w by h.
     */
    public static Bitmap SavePixels(int x, int y, int w, int h, GL10 gl) {
        int b[] = new int[w * (y + h)];
        int bt[] = new int[w * h];
        IntBuffer ib = IntBuffer.wrap(b);
        ib.position(0);
        gl.glReadPixels(x, 0, w, y + h, GL10.GL_RGBA,
                GL10.GL_UNSIGNED_BYTE, ib);

        // k always equals i, so source row i lands in bitmap row h - 1 - i. This flips the image,
        // because GL rows start at the bottom while Bitmap rows start at the top.
        for (int i = 0, k = 0; i < h; i++, k++) {
            for (int j = 0; j < w; j++) {
                int pix = b[i * w + j];
                // RGBA bytes read as a little-endian int give 0xAABBGGRR. Keeping alpha and green
                // and swapping the low and high colour bytes gives 0xAARRGGBB; for example,
                // 0x80112233 becomes 0x80332211.
                int pb = (pix >> 16) & 0xff;
                int pr = (pix << 16) & 0x00ff0000;
                int pix1 = (pix & 0xff00ff00) | pr | pb;
                bt[(h - k - 1) * w + j] = pix1;
            }
        }

        Bitmap sb = Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
        return sb;
    }


}
