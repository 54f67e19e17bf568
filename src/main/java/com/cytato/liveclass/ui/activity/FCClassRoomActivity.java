/*
 * Runs the live-class screen: it reads the room's join info, sizes the portrait and landscape
 * layouts to the screen, and requests cloud config. Only after that config arrives does it build
 * the helper wrappers for teacher video, documents, chat, questions, mic authorization, replay,
 * class state, the message channel, video dragging and the whiteboard. Message-channel commands
 * are routed by their "api" field to those wrappers. Commands that arrive between onStop and
 * onStart are queued and replayed in order. Class status (prepare, ongoing, over) decides which
 * views show, and "over" switches the screen to replay playback. On every rotation the shared
 * views are moved into the matching tree after the next layout pass.
 */
package com.cytato.liveclass.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortavex.xue.R;
import com.orhanobut.logger.Logger;
import com.cytato.liveclass.entity.PublicEnum;
import com.cytato.liveclass.entity.StreamAdd;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.interfaces.external.FCClassroom;
import com.cytato.liveclass.interfaces.notify.AuthorizeMicNotify;
import com.cytato.liveclass.interfaces.notify.CloudConfigManagerNotify;
import com.cytato.liveclass.interfaces.notify.ReplayWrapperNotify;
import com.cytato.liveclass.interfaces.notify.StateChangedNotify;
import com.cytato.liveclass.interfaces.notify.ZegoWrapperNotify;
import com.cytato.liveclass.interfaces.webview.ChatPageNotifyIterface;
import com.cytato.liveclass.interfaces.webview.OnlineNotifyInterface;
import com.cytato.liveclass.interfaces.webview.QuestionNotifyInterface;
import com.cytato.liveclass.manager.CloudConfigManager;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.manager.MsgChannelManager;
import com.cytato.liveclass.manager.ReportManager;
import com.cytato.liveclass.ui.dialog.PopOkCancelFragmentDialog;
import com.cytato.liveclass.ui.dialog.PopTipFragmentDialog;
import com.cytato.liveclass.utils.ClassStatus;
import com.cytato.liveclass.utils.FileLoger;
import com.cytato.liveclass.utils.MD5Util;
import com.cytato.liveclass.utils.TimeUtils;
import com.cytato.liveclass.utils.ViewUtils;
import com.cytato.liveclass.widget.CustomExoPlayerView;
import com.cytato.liveclass.widget.CustomWebView;
import com.cytato.liveclass.wrapper.AuthorizeMicWrapper;
import com.cytato.liveclass.wrapper.ChatViewWrapper;
import com.cytato.liveclass.wrapper.MsgChannelWrapper;
import com.cytato.liveclass.wrapper.OnlineDocWrapper;
import com.cytato.liveclass.wrapper.OrientationBySensorRecover;
import com.cytato.liveclass.wrapper.QuestionViewWrapper;
import com.cytato.liveclass.wrapper.ReplayWrapper;
import com.cytato.liveclass.wrapper.StateControlWrapper;
import com.cytato.liveclass.wrapper.ViewDragWrapper;
import com.cytato.liveclass.wrapper.ZegoVedioWrapper;
import com.cytato.scribble.ScribbleView;
import com.cytato.scribble.service.RoomService;
import com.cytato.scribble.utils.MessageEvent;
import com.cytato.scribble.utils.PageManager;
import com.cytato.scribble.utils.ScribbleInteractiveListener;
import com.cytato.scribble.utils.ScribbleManager;
import com.cytato.scribble.view.MyAudioWave;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound by id through the BindView fields. Most handlers use them without null checks,
 * so each id must be present in the activity's layout.
 */
public class FCClassRoomActivity extends BaseActivity implements ScribbleInteractiveListener {

    private final String TAG = "FCClassRoomActivity";

    /**
     * Read in onCreate from saved state, or else from the launch intent under "joinInfo", and
     * written back in onSaveInstanceState. Null means onStart shows the room-expired tip and most
     * init steps return early. onDestroy clears it after reporting the leave.
     */
    private WCRClassJoinInfo joinRoomInfo;
    /**
     * True from onStop until the next onStart, and false before the first onStart. While true,
     * toasts and dialogs are suppressed and message-channel commands are queued instead of
     * processed.
     */
    private boolean isActivityPause;
    /**
     * Set only near the end of initModules and cleared by unInitModules, so teardown runs only
     * after a successful init and at most once per init.
     */
    private boolean isModultInit;


    /**
     * Overlay used for "preparing", "teacher left", "please wait" and replay-ready states. Its
     * hint text is rewritten by many callbacks.
     */
    @BindView(R.id.coursePrepareLayout)FrameLayout coursePrepareLayout;
    @BindView(R.id.prepareHintTV)TextView prepareHintTV;
    @BindView(R.id.prepareIconIV)ImageView prepareIconIV;
    @BindView(R.id.prepareReplayIV)ImageView prepareReplayIV;
    @BindView(R.id.prepareTimeHintTV)TextView prepareTimeHintTV;

    /**
     * Replay player and its control bar. The bar is reparented between the portrait and landscape
     * containers on rotation.
     */
    @BindView(R.id.replayVedioViewContainer)FrameLayout replayVedioViewContainer;
    @BindView(R.id.replayVedioView) CustomExoPlayerView replayVedioView;
    @BindView(R.id.replayBarLayout) LinearLayout replayBarLayout;
    @BindView(R.id.replayBarContainer)FrameLayout replayBarContainer;
    @BindView(R.id.replayBarLandscapeContainer)FrameLayout replayBarLandscapeContainer;
    @BindView(R.id.replayStartIV) ImageView replayStartIV;
    @BindView(R.id.replayTimeTV) TextView replayTimeTV;
    @BindView(R.id.replayProcessSeekBar) SeekBar replayProcessSeekBar;
    @BindView(R.id.replayTimeTotalTV) TextView replayTimeTotalTV;
    @BindView(R.id.replayHintIV)TextView replayHintIV;
    @BindView(R.id.replayHintLandscapeIV)TextView replayHintLandscapeIV;

    /**
     * Landscape view tree. It is shown instead of portraitLayout when the device is landscape, and
     * shared views are moved into its containers.
     */
    @BindView(R.id.landscapeLayout)FrameLayout landscapeLayout;
    @BindView(R.id.pptAreaLandscapeLayout)FrameLayout pptAreaLandscapeLayout;
    @BindView(R.id.pptAreaContainerLandscapeLayout)FrameLayout pptAreaContainerLandscapeLayout;
    @BindView(R.id.rightLandscapeLayout)LinearLayout rightLandscapeLayout;
    @BindView(R.id.rightBottomLandscapeLayout)FrameLayout rightBottomLandscapeLayout;
    @BindView(R.id.vedioLandscapePosLayout)FrameLayout vedioLandscapePosLayout;
    @BindView(R.id.teacherNameLandscapeTV)TextView teacherNameLandscapeTV;
    @BindView(R.id.teacherNameLandscapeLayout)RelativeLayout teacherNameLandscapeLayout;
    @BindView(R.id.noticeLandscapeIV)ImageView noticeLandscapeIV;
    @BindView(R.id.teacherVolumeLandscapeIV)ImageView teacherVolumeLandscapeIV;
    @BindView(R.id.noticeReddotLandscapeIV)ImageView noticeReddotLandscapeIV;
    @BindView(R.id.handUpLandscapeIVContainer)LinearLayout handUpLandscapeIVContainer;
    @BindView(R.id.backBtnLandscape)ImageView backBtnLandscape;
    @BindView(R.id.courseTitileLandscapeTV)TextView courseTitileLandscapeTV;
    @BindView(R.id.memberCountLandscapeTV)TextView memberCountLandscapeTV;
    @BindView(R.id.titleBarLandscape)LinearLayout titleBarLandscape;
    @BindView(R.id.courseTimeLandscapeTV)TextView courseTimeLandscapeTV;

    /**
     * Portrait view tree. Its PPT area, video and chat containers receive the shared views back
     * when the device returns to portrait.
     */
    @BindView(R.id.portraitLayout)FrameLayout portraitLayout;
    @BindView(R.id.topAreaLayout)RelativeLayout topAreaLayout;
    @BindView(R.id.pptAreaLayout)FrameLayout pptAreaLayout;
    @BindView(R.id.pptAreaContainerLayout)FrameLayout pptAreaContainerLayout;
    @BindView(R.id.pptposLayout)FrameLayout pptposLayout;
    @BindView(R.id.teacherNameLayout)LinearLayout teacherNameLayout;
    @BindView(R.id.teacherNameTV)TextView teacherNameTV;
    @BindView(R.id.vedioView)SurfaceView vedioView;
    @BindView(R.id.teacherVolumeIV)ImageView teacherVolumeIV;
    @BindView(R.id.divideLine)View divideLine;
    @BindView(R.id.fullScreenBtnIV)ImageView fullScreenBtnIV;
    @BindView(R.id.eaudioPPTView)CustomExoPlayerView eaudioPPTView;
    @BindView(R.id.evideoPPTView)CustomExoPlayerView evideoPPTView;

    /**
     * Holds the chat and question placeholders. Its top edge and measured height set the portrait
     * video position and the height of the mic overlay.
     */
    @BindView(R.id.bottomLayout)FrameLayout bottomLayout;
    @BindView(R.id.scribbleView)ScribbleView scribbleView;
    @BindView(R.id.chatposLayout)LinearLayout chatposLayout;
    @BindView(R.id.questionposLayout)LinearLayout questionposLayout;
    @BindView(R.id.handUpIVContainer)LinearLayout handUpIVContainer;
    @BindView(R.id.authorizeMicLayout)RelativeLayout authorizeMicLayout;
    @BindView(R.id.closeAuthorizeIV)ImageView closeAuthorizeIV;
    @BindView(R.id.authorizeSpeakIV)MyAudioWave authorizeSpeakIV;
    @BindView(R.id.handUpIV)ImageView handUpIV;
    @BindView(R.id.questionposLandscapeLayout)LinearLayout questionposLandscapeLayout;
    @BindView(R.id.chatposLandscapeLayout)LinearLayout chatposLandscapeLayout;
    @BindView(R.id.backBtn)ImageView backBtn;
    @BindView(R.id.courseTitileTV)TextView courseTitileTV;
    @BindView(R.id.memberCountTV)TextView memberCountTV;
    @BindView(R.id.titleBar)LinearLayout titleBar;
    @BindView(R.id.courseTimeTV)TextView courseTimeTV;
    @BindView(R.id.classTimeLayout)LinearLayout classTimeLayout;
    @BindView(R.id.playAudioHintIV)ImageView playAudioHintIV;


    /**
     * Full-screen loading mask. It is shown while the cloud config request is pending.
     */
    @BindView(R.id.proccessMaskLayout)LinearLayout proccessMaskLayout;

    /**
     * Drives the elapsed class time shown in courseTimeTV and courseTimeLandscapeTV.
     */
    @BindView(R.id.chrono) Chronometer chrono;

    @BindView(R.id.chatInputET) EditText chatInputET;

    /**
     * Notice bar. Its visibility and height shift the default top position of the floating
     * portrait video.
     */
    @BindView(R.id.noticeLayout)LinearLayout noticeLayout;
    @BindView(R.id.noticeRedDotIV)ImageView noticeRedDotIV;
    @BindView(R.id.noticeDivideLineIV)ImageView noticeDivideLineIV;
    @BindView(R.id.noticeIcon) ImageView noticeIcon;
    @BindView(R.id.noticeText)TextView noticeText;
    @BindView(R.id.noticeExpandIcon)ImageView noticeExpandIcon;

    /**
     * Screen size in portrait terms: the short side and the long side. dynamicAdjustViewInitSize
     * fills these whatever the current orientation.
     */
    int screenPorWidth;
    int screenPortHeigh;

    /**
     * Kept as a field and nulled in onDestroy. It is the callback passed to the cloud config
     * request.
     */
    CloudConfigManagerNotify configParaNotify;
    ChatViewWrapper chatWrapper;
    OnlineDocWrapper docWrapper;
    QuestionViewWrapper questionWrapper;
    ZegoVedioWrapper vedioWrapper;
    /**
     * These three web views are built in createDynamicViews with the application context. They are
     * moved between containers on rotation and destroyed in onDestroy.
     */
    CustomWebView pptWebview;
    CustomWebView questionWebView;
    CustomWebView chatWebview;
    AuthorizeMicWrapper authorizeMicWrapper;
    StateControlWrapper stateWrapper;
    ReplayWrapper replayWrapper;
    MsgChannelWrapper msgWrapper;
    ViewDragWrapper vedioDrag;
    /**
     * Created on the first manual orientation click. It gives control back to the sensor after a
     * forced orientation.
     */
    OrientationBySensorRecover orientationSensor;

    private void initData(){
        // Publishes the join info to the LiveClassManager singleton, whose copy
        // stateNotifyListener later reads. With null info only an error is logged.
        if (joinRoomInfo != null) {
            Logger.d("initData"+joinRoomInfo);
            LiveClassManager.getInstance().setClassInfo(joinRoomInfo);
            FileLoger.Log("LCSDKLOG","FCClassRoomActivity enterroom:"+joinRoomInfo.getClassInfo().getClassID());
        } else {
            FileLoger.Log("error","FCClassRoomActivity enterroom roominfo is null!");
        }
    }


    private void initView(){
        // Without join info the layout stays unsized and unpopulated. The onStart room-expired tip
        // then closes the screen.
        if (joinRoomInfo == null) {
            return;
        }
        initViewInner(getResources().getConfiguration().orientation);
    }

    private void initModules(){
        // Called from the cloud config success callback, after initView has created the web views
        // and computed the PPT area sizes. The init order matters: initMsgChannel registers for
        // commands only after the wrappers those commands address exist. The join report is sent
        // with result 0.
        if (joinRoomInfo == null) {
            FileLoger.Log("LCSDKLOG","initModules:joinRoomInfo is null");
            return;
        }
        ReportManager.reportMediaDevice();
        ReportManager.reportWhenJoinRoom(joinRoomInfo);
        ClassStatus status = joinRoomInfo.getClassInfo().getClassState();
        initVedioModule(status);
        initPPtModule(status);
        initChatPage();
        initQuestionModule(status);
        initAuthorizeMicModule(status);
        initReplayModule(status);
        initStateWrapper();
        initMsgChannel();
        initVedioViewDrag();
        // Set before initScribble, so teardown is allowed even if the whiteboard cannot enter its
        // room.
        isModultInit = true;
        initScribble();
        ReportManager.reportJoinRoomRet(joinRoomInfo.getUser().getUserId(),
                joinRoomInfo.getClassInfo().getClassID() , joinRoomInfo.getClassInfo().getInstitutionID(),0);
        FileLoger.Log("FCClassRoomActivity","initModules finished");
    }
    /**
     * init video module
     */
    private void initVedioModule(ClassStatus status){
        // The wrapper is created even for a finished class, so later calls such as netStateChanged
        // and isTeacherOnPlatForm have an object. Playback is initialized only when the class is
        // not over.
        String room = joinRoomInfo.getClassInfo().getClassID();
        if (vedioWrapper == null) {
            vedioWrapper = new ZegoVedioWrapper();
        }
        if (status != ClassStatus.CLASS_OVER && vedioView != null && divideLine != null) {
            vedioWrapper.init(
                    getApplicationContext(),room,
                    vedioView,divideLine,
                    new ZegoWrapperNotify() {
                        // A successful audio publish is handed to the mic wrapper with the stream
                        // id it started.
                        @Override
                        public void onPublishSuccess(String streamId) {
                            if (authorizeMicWrapper != null) {
                                authorizeMicWrapper.onPublishSuccess(streamId);
                            }
                        }

                        // Moves the video between the PPT area and its floating or landscape slot.
                        @Override
                        public void onTeacherOnPlatform(boolean onPlatform) {
                            adjustViewTeacherOnPlatform(onPlatform);
                        }

                        @Override
                        public void onUpdateTeacherVolume(int level) {
                            updateTeacherVolume(level);
                        }

                        @Override
                        public void onPublishStop(String streamId) {

                        }
                    });
        }
    }
    private ScribbleManager scribbleManager;
    private PageManager pageManager;
    private RoomService roomService;
    private boolean scribbleInit;
    private void initScribble(){
        // Runs only for a class that is not over. An empty whiteboard server address leaves
        // scribbleInit false, so document and page events are not forwarded.
        if (joinRoomInfo == null) {
            return;
        }
        if (joinRoomInfo.getClassInfo().getClassState() == ClassStatus.CLASS_OVER) {
            return;
        }
        String uid = joinRoomInfo.getUser().getUserId();
        // Numeric user ids are used as-is, so "12345" gives 12345. A non-numeric id makes parseInt
        // throw, leaving 0, and an MD5Util value is used instead, made non-negative with Math.abs.
        int uidInt = 0;
        try {
            uidInt = Integer.parseInt(uid);
        } catch (Exception e ) {

        }
        if (uidInt == 0) {
            MD5Util.generateFakeUUID(uid);
            uidInt = Math.abs((int) MD5Util.generateFakeUUID(uid));
        }
        String room = joinRoomInfo.getClassInfo().getClassID();
        scribbleManager = ScribbleManager.getsInstance();
        String server = CloudConfigManager.getInstance().getScribbleServerAddress();
        if (!TextUtils.isEmpty(server)) {
            // Joins the whiteboard room for this class id with the derived integer user id.
            // Success is only recorded in scribbleInit.
            ScribbleManager.getsInstance().getRoomService().enterRoom(server, 9311, room, 2, 2, uidInt);
            scribbleInit = true;
            FileLoger.Log("FCClassRoomActivity",String.format(Locale.ENGLISH,"init scribble:room:%s,user:%d",room,uidInt));
        } else {
            FileLoger.Log("error","scribble init failed:address is null");
        }
    }

    private void initPPtModule(ClassStatus status){
        // Document open and page flip events are mirrored to the whiteboard so strokes follow the
        // current page, but only once the whiteboard has joined its room.
        if (docWrapper == null) {
            docWrapper = new OnlineDocWrapper();
        }
        if (status != ClassStatus.CLASS_OVER && pptWebview != null) {
            docWrapper.init(getApplicationContext(), pptWebview,eaudioPPTView,evideoPPTView, playAudioHintIV,new OnlineNotifyInterface() {
                @Override
                public void onOpenDoc(String docid) {
                    Logger.d("onOpenDoc: =======>>docid = %s",docid);
                    if (scribbleInit) {
                        ScribbleManager.getsInstance().openDoc(scribbleView, docid);
                    }
                }

                @Override
                public void onPageFlip(String docid, int pageindex, int pagecount) {
                    Logger.d("onPageFlip: =======>>docid = %s pageindex = %d",docid,pageindex);
                    if (scribbleInit) {
                        ScribbleManager.getsInstance().getPageManager().showPage(docid,pageindex);
                    }
                }
            });
            // Passes the portrait and landscape PPT sizes computed in dynamicAdjustViewInitSize.
            // They stay 0 if initView returned early.
            docWrapper.setPPTAreaSize(pptAreaWidth,pptAreaHeigh,pptAreaWidthLandscape,pptAreaHeighLandscape);
        }
    }

    private void initChatPage(){
        // Runs for every class status, unlike the other modules. The chat wrapper is still created
        // when the web view is missing, but it is not initialized.
        if (chatWrapper == null) {
            chatWrapper = new ChatViewWrapper();
        }
        if (chatWebview == null) {
            return;
        }
        chatWrapper.init(getApplicationContext(), chatWebview,new ChatPageNotifyIterface() {
            @Override
            public void loginStateChanged(int state) {
                // Login state changes are reported as tip type "5". For example, state 3 gives
                // "state-3".
                ReportManager.reportTipInfo("5",String.format(Locale.ENGLISH,"state-%d",state));
            }

            @Override
            public void noticeNotify(String notice) {
                displayNoticeBar(notice);
            }

            @Override
            public void unspeakState(boolean unspeak) {
                displayUnspeakState(unspeak);
            }
        });
    }

    private void initQuestionModule(ClassStatus status){
        if (questionWrapper == null) {
            questionWrapper = new QuestionViewWrapper();
        }
        if (status != ClassStatus.CLASS_OVER && questionWebView != null) {
            // Both orientation containers are toggled together, so the question bar shows
            // correctly after a rotation. Hand-up is stopped whenever the question view opens or
            // closes.
            questionWrapper.init(getApplicationContext(), questionWebView, new QuestionNotifyInterface() {
                @Override
                public void displayQuestionView(boolean show) {
                    if (show) {
                        hideSoftKeyboard();
                        questionposLayout.setVisibility(View.VISIBLE);
                        questionposLandscapeLayout.setVisibility(View.VISIBLE);
                        if (authorizeMicWrapper != null) {
                            authorizeMicWrapper.stopHandUp();
                        }
                    } else {
                        questionposLayout.setVisibility(View.GONE);
                        questionposLandscapeLayout.setVisibility(View.GONE);
                        if (authorizeMicWrapper != null) {
                            authorizeMicWrapper.stopHandUp();
                        }
                    }
                }
            });
        }
    }

    private void initAuthorizeMicModule(ClassStatus status){
        // Mic grant and revoke map onto publishing and stopping an audio stream through the video
        // wrapper. Publishing also hides the keyboard.
        if (authorizeMicWrapper == null) {
            authorizeMicWrapper = new AuthorizeMicWrapper();
        }
        if (status != ClassStatus.CLASS_OVER && handUpIV != null && authorizeMicLayout != null && closeAuthorizeIV != null && authorizeSpeakIV != null) {
            authorizeMicWrapper.init(getApplicationContext(), handUpIV, authorizeMicLayout,closeAuthorizeIV,authorizeSpeakIV, new AuthorizeMicNotify() {
                @Override
                public void publishAudioStream(String streamId) {
                    if (vedioWrapper != null) {
                        vedioWrapper.publishUrl(streamId);
                    }
                    hideSoftKeyboard();
                }

                @Override
                public void stoppublishAudioStream(String streamId) {
                    if (vedioWrapper != null) {
                        vedioWrapper.stopPublishUrl(streamId);
                    }
                }
            });
        }
    }

    private void initReplayModule(ClassStatus status){
        // Replay controls are bound for every status, so a class that ends while the screen is
        // open can switch to replay. Preparation starts here only if the class is already over,
        // with the flag set to false. classStateChanged passes true instead.
        if (replayWrapper == null) {
            replayWrapper = new ReplayWrapper();
        }
        replayWrapper.init(getApplicationContext(),replayVedioView,replayBarLayout,replayStartIV,replayTimeTV,replayProcessSeekBar,replayTimeTotalTV);
        if (status == ClassStatus.CLASS_OVER) {
            replayWrapper.startPrepareForReplay(new ReplayWrapperNotify() {
                @Override
                public void replayPrepareReady() {
                    replayReadyDisplayView();
                }

                @Override
                public void replayVedioNotExist() {
                    if (prepareHintTV != null) {
                        prepareHintTV.setText(com.cytato.liveclass.R.string.fc_replay_address_invalide_text);
                    }
                }

                @Override
                public void replayVedioReadyOnServer() {
                    if (prepareHintTV != null) {
                        prepareHintTV.setText(com.cytato.liveclass.R.string.fc_replay_vedio_buffer_text);
                    }
                }

                @Override
                public void replayStart() {
                    coursePrepareLayout.setVisibility(View.GONE);
                }

                @Override
                public void replayErrorHappend() {
                    popReplayErrorTip();
                }
            },false);
        }
    }

    private void initStateWrapper(){
        // If the device is on mobile data at startup, a tip dialog offers to stop playback.
        if (stateWrapper == null) {
            stateWrapper = new StateControlWrapper();
        }
        stateWrapper.init(this, stateNotifyListener);
        if (stateWrapper.getNetState() == PublicEnum.NetState.DATA) {
            displayNetworkFlowTip();
        }
    }

    private void initMsgChannel(){
        // The listener is registered only on the first call, since msgWrapper is null only then.
        // Entering the room happens on every call.
        if (msgWrapper == null) {
            MsgChannelManager.getInstance().registeMsgListener("Stream",mStremListener);
            msgWrapper = new MsgChannelWrapper();
        }
        msgWrapper.enterRoom( getApplicationContext(), joinRoomInfo, pptWebview, new MsgChannelWrapper.joinResultListener() {
            @Override
            public void OnResult(boolean result) {
                // Chat enters its room whatever the channel result. The failure toast shows only
                // while the activity is visible.
                if (chatWrapper != null) {
                    chatWrapper.enterRoom();
                }
                if(result ==false && !isActivityPause){
                    String info = getResources().getString(com.cytato.liveclass.R.string.fc_channel_enter_failed_text);
                    Toast.makeText(FCClassRoomActivity.this, info, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void initVedioViewDrag(){
        // The drag bounds use the screen pixels at creation time and are not refreshed on
        // rotation.
        if (vedioDrag == null) {
            WindowManager windowManager = getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            vedioDrag = new ViewDragWrapper();
            vedioDrag.init(getApplicationContext(),vedioView,dm.widthPixels,dm.heightPixels);
        }
    }

    StateChangedNotify stateNotifyListener = new StateChangedNotify() {
        // Stores the real start time in the shared class info and posts a chat tip. It restarts
        // the class timer unless the joined class is already over.
        @Override
        public void classStart(String time) {
            LiveClassManager.getInstance().getClassInfo().getClassInfo().setActualStartClassTime(time);
            if (chatWrapper != null) {
                chatWrapper.classStateChangedTip("start",time);
            }
            if (joinRoomInfo.getClassInfo().getClassState() != ClassStatus.CLASS_OVER) {
                updateClassStartTime(time);
            }
            FileLoger.Log("FCClassRoomActivity","classStarted:"+time);
        }

        @Override
        public void classEnd(String time) {
            // The timer stops and reads "00 : 00". The whiteboard is released here so later
            // document events skip it.
            LiveClassManager.getInstance().getClassInfo().getClassInfo().setActualEndClassTime(time);
            if (chatWrapper != null) {
                chatWrapper.classStateChangedTip("end",time);
            }
            chrono.stop();
            displayClassTime(0);
            FileLoger.Log("FCClassRoomActivity","classEnded:"+time);
            if (scribbleInit) {
                if (scribbleManager != null) {
                    scribbleManager.release();
                    scribbleInit = false;
                }
            }
        }

        @Override
        public void classStateChanged(ClassStatus status) {
            adjustViewsByClassStatus(status);
            if (status == ClassStatus.CLASS_OVER) {
                if (replayWrapper != null) {
                    replayWrapper.startPrepareForReplay(new ReplayWrapperNotify() {
                        @Override
                        public void replayPrepareReady() {
                            replayReadyDisplayView();
                        }

                        @Override
                        public void replayVedioNotExist() {
                            if (prepareHintTV != null) {
                                prepareHintTV.setText(com.cytato.liveclass.R.string.fc_replay_address_invalide_text);
                            }
                        }

                        @Override
                        public void replayVedioReadyOnServer() {
                            if (prepareHintTV != null) {
                                prepareHintTV.setText(com.cytato.liveclass.R.string.fc_replay_vedio_buffer_text);
                            }
                        }

                        @Override
                        public void replayStart() {
                            coursePrepareLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void replayErrorHappend() {
                            popReplayErrorTip();
                        }
                    }, true);
                }
            }

            // 课程结束后，提示发表评论
            String lightLevel = CloudConfigManager.getInstance().getRoomLevelConfig().getData().getLightLevel();
            if (status == ClassStatus.CLASS_OVER && "false".equals(lightLevel)) {
                FCClassroom.submitComment(context, LiveClassManager.getInstance().getClassInfo());
            }
        }

        @Override
        public void netStateChanged(PublicEnum.NetState nestate) {
            if (nestate == PublicEnum.NetState.DATA) {
                if (stateWrapper != null && stateWrapper.getNetStateFore() == PublicEnum.NetState.OFF) {
                    if (isActivityPause == false) {
                        Toast.makeText(FCClassRoomActivity.this, com.cytato.liveclass.R.string.fc_net_reconnect_hint_text, Toast.LENGTH_LONG).show();
                    }
                }
                displayNetworkFlowTip();
                handUpIV.setEnabled(true);
                FileLoger.Log("FCClassRoomActivity","net state changed:Data");
            } else if (nestate == PublicEnum.NetState.OFF) {
                if (isActivityPause == false) {
                    Toast.makeText(FCClassRoomActivity.this, com.cytato.liveclass.R.string.fc_net_disconnect_hint_text, Toast.LENGTH_LONG).show();
                }
                handUpIV.setEnabled(false);
                FileLoger.Log("FCClassRoomActivity","net state changed:Off");
            } else if (nestate == PublicEnum.NetState.WIFI) {
                if (stateWrapper != null && stateWrapper.getNetStateFore() == PublicEnum.NetState.OFF) {
                    if (isActivityPause == false) {
                        Toast.makeText(FCClassRoomActivity.this, com.cytato.liveclass.R.string.fc_net_reconnect_hint_text, Toast.LENGTH_LONG).show();
                    }
                }
                handUpIV.setEnabled(true);
                FileLoger.Log("FCClassRoomActivity","net state changed:WIFI");
            }
            // Any state other than OFF counts as connected for replay and video.
            boolean connected = !(nestate == PublicEnum.NetState.OFF);
            if (replayWrapper != null) {
                replayWrapper.netStateChanged(connected);
            }
            if (vedioWrapper != null) {
                vedioWrapper.netStateChanged(connected);
            }
        }

        @Override
        public void teacherLogStateChanged(boolean enter) {
            FileLoger.Log("FCClassRoomActivity","teacherLogStateChanged"+enter);
            displayTeacherInRoom(enter);
            if (docWrapper != null) {
                docWrapper.teacherStateChanged(enter);
                if (questionWrapper != null) {
                    questionWrapper.teacherStateChanged(enter);
                }
                if (scribbleManager != null && scribbleManager.getPageManager() != null && !enter){
                    scribbleManager.getPageManager().clear();
                }
            }
        }

        @Override
        public void onlineCountChanged(int count) {
            // For example, a count of 35 shows "35 人" in both title bars.
            String text = String.format(Locale.CHINESE,"%d 人",count);
            memberCountTV.setText(text);
            memberCountLandscapeTV.setText(text);
        }
    };

    MsgChannelManager.RecvListener mStremListener = new MsgChannelManager.RecvListener() {
        @Override
        public void onReceive(String message) {
            Logger.d(message);
            if (isActivityPause == true && cachedCmdMsgs != null) {
                    cachedCmdMsgs.add(message);
            }else {
                processCmdMsgs(message);
            }
        }
    };

    /**
     * Drained by processCachedCmdMsg in onStart, in arrival order.
     */
    private ArrayList<String> cachedCmdMsgs = new ArrayList<>();

    /**
     * 处理消息通道命令
     */
    private void processCmdMsgs(String jsonArrayLastCmd) {
        // Routes one command by its "api" field. Malformed JSON leaves api empty, so no branch
        // matches and the command is only logged. The wrappers are dereferenced without checks,
        // which relies on initModules having created them before initMsgChannel registered for
        // commands.
        FileLoger.Log("FCClassRoomActivity",jsonArrayLastCmd);
        String api = "";
        try {
            JSONObject obj = new JSONObject(jsonArrayLastCmd);
            api = obj.optString("api");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if("onlineDoc".equals(api)){
            docWrapper.processMessage("onlineDoc",jsonArrayLastCmd);
            // Any document command also marks the teacher online and hides the waiting overlay.
            LiveClassManager.getInstance().getRoomStatus().setTeacherOnline(true);
            displayTeacherInRoom(true);
        } else if("addStream".equals(api)) {
            vedioWrapper.processMessage(api,jsonArrayLastCmd);
            StreamAdd add = new StreamAdd();
            add.parse(jsonArrayLastCmd);
            // Only a stream whose actor type is "teacher" marks the teacher online.
            if ("teacher".equals(add.getActorType())) {
                LiveClassManager.getInstance().getRoomStatus().setTeacherOnline(true);
                displayTeacherInRoom(true);
            }
        } else if("removeStream".equals(api)){
            vedioWrapper.processMessage(api,jsonArrayLastCmd);
            // Removing a stream also goes to the mic wrapper, so a revoked student stream ends the
            // speaking state.
            authorizeMicWrapper.processMessages(api,jsonArrayLastCmd);
        } else if ("changeStream".equals(api)) {
            vedioWrapper.processMessage(api,jsonArrayLastCmd);
        } else if ("onlineTest".equals(api)) {
            questionWrapper.processMessage(jsonArrayLastCmd);
        } else if ("authorizeStream".equals(api)) {
            authorizeMicWrapper.processMessages(api,jsonArrayLastCmd);
        } else if ("updateStreamDeviceStatus".equals(api)) {
            vedioWrapper.processMessage("updateStreamDeviceStatus",jsonArrayLastCmd);
        }
        else if ("startclass".equals(api) || "endclass".equals(api) || "onlinecount".equals(api) || "teacherstate".equals(api)) {
            // Class start/end, online count and teacher presence are decoded by the state wrapper,
            // which reports back through stateNotifyListener.
            stateWrapper.processMessages(api,jsonArrayLastCmd);
        } else if ("forceexit".equals(api)) {
            // Modules are torn down at once. If the activity is stopped, no dialog appears and the
            // screen stays open until the user leaves it.
            unInitModules();
            if (isActivityPause == false) {
                PopTipFragmentDialog dialog = new PopTipFragmentDialog();
                dialog.setConfirmListener(new PopTipFragmentDialog.OnUserClickListener() {
                    @Override
                    public void onUserClickTipButton() {
                        finish();
                    }
                });
                dialog.setHitText(getResources().getString(com.cytato.liveclass.R.string.fc_force_exit_text));
                dialog.show(getSupportFragmentManager(), "forceexit");
            }
        }
    }

    private void processCachedCmdMsg() {
        // onStart clears isActivityPause before this runs, so commands arriving from then on are
        // processed directly rather than added to the list being drained.
        if (cachedCmdMsgs == null || joinRoomInfo == null) {
            return;
        }
        for (int i = 0; i < cachedCmdMsgs.size();i++) {
            processCmdMsgs(cachedCmdMsgs.get(i));
        }
        cachedCmdMsgs.clear();
    }

    private void initViewInner(int orientation){
        // Defaults to CLASS_PREPARE when there is no join info. The steps run in order: web views
        // are created, sizes computed and listeners set before the orientation pass reparents
        // views and the status pass sets visibility.
        ClassStatus status = ClassStatus.CLASS_PREPARE;
        if (joinRoomInfo != null) {
            status = joinRoomInfo.getClassInfo().getClassState();
        }
        FileLoger.Log("FCClassRoomActivity","class init status:"+String.format(Locale.ENGLISH,"%d",status.ordinal()));
        createDynamicViews(status);
        dynamicAdjustViewInitSize(status);
        setListeners();
        setViewsWithFixPara();
        adjustViewsByOrientation(status,orientation);
        adjustViewsByClassStatus(status);
    }

    private void createDynamicViews(ClassStatus status){
        // Each web view is created only when null, so repeated calls reuse the same instances.
        if (pptWebview == null) {
            pptWebview = new CustomWebView(getApplicationContext());
            pptWebview.setVerticalScrollBarEnabled(false);
            pptWebview.setHorizontalScrollBarEnabled(false);
        }
        if (questionWebView == null) {
            questionWebView = new CustomWebView(getApplicationContext());
        }
        if (chatWebview == null) {
            chatWebview = new CustomWebView(getApplicationContext());
        }
    }

    private void setViewsWithFixPara(){
        if (joinRoomInfo != null) {
            // Title and teacher name go into both trees, so they show whichever tree is visible.
            String courseTitle = joinRoomInfo.getClassInfo().getClassTitle();
            courseTitileTV.setText(courseTitle);
            courseTitileLandscapeTV.setText(courseTitle);

            String teacherName = joinRoomInfo.getClassInfo().getTeacherName();
            teacherNameTV.setText(teacherName);
            teacherNameLandscapeTV.setText(teacherName);
        }
    }

    private void adjustViewsByOrientation(final ClassStatus status,
                                         int orientation){
        // Hand-up and the keyboard are dismissed before the view trees are swapped.
        if (authorizeMicWrapper != null) {
            authorizeMicWrapper.stopHandUp();
        }
        hideSoftKeyboard();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
            ViewUtils.setActivityFullScreen(this,false);

            // Placement waits for the next global layout, so measured sizes such as bottomLayout's
            // height are valid. If the configuration has meanwhile become landscape, the listener
            // stays registered and waits. It removes itself after one successful run.
            portraitLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        FileLoger.Log("FCClassRoomActivity","FCClassRoomActivity change to portrail but now is landscape!");
                        return;
                    }
                    adjustViewsByOrientationInner(status,Configuration.ORIENTATION_PORTRAIT);
                    portraitLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    FileLoger.Log("FCClassRoomActivity","change to portrail!");
                }
            });
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
            ViewUtils.setActivityFullScreen(this,true);

            // Mirrors the portrait branch: this listener waits until the configuration really is
            // landscape.
            landscapeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        FileLoger.Log("FCClassRoomActivity","FCClassRoomActivity change to landscape but now is portrail!");
                        return;
                    }
                    adjustViewsByOrientationInner(status,Configuration.ORIENTATION_LANDSCAPE);
                    landscapeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    FileLoger.Log("FCClassRoomActivity","change to landscape!");
                }
            });
        }
    }

    private void adjustViewsByOrientationInner(ClassStatus status,int orientation){
        WindowManager windowManager = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        // The live-class views (PPT web view, mic, question, video, hand-up) are placed only for a
        // class that is not over. The PPT area, chat and replay bar are placed for every status.
        if (status != ClassStatus.CLASS_OVER) {

            if (!ViewUtils.isChildView(pptposLayout, pptWebview)) {
                FrameLayout.LayoutParams pptWebViewLayoutPara = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                pptposLayout.addView(pptWebview,pptWebViewLayoutPara);
            }
            placeAuthorizeMicViewsByOrientation(orientation);
            placeQuestionViewByOrientation(orientation);
            placeTeacherVedioViewByOrientation(orientation);
            placeHandupIVByOrientation(orientation);
        }
        placePPTAreaViewsByOrientation(orientation);
        placeChatViewByOrientation(orientation);
        placeReplayControlBarByOrientation(status,orientation);
        if (status == ClassStatus.CLASS_OVER) {
            adjustReplayLayoutByOrientationInner(status,orientation);
        }
    }

    /**
     * Geometry of the floating portrait video. A width of 0 means it has not been computed yet.
     */
    int vedioViewWidth = 0;
    int vedioViewHeigh = 0;
    int vedioViewPosLeft = 0;
    int vedioViewPosTop = 0;
    int vedioLandscapeHeigh = 0;

    /**
     * PPT area sizes for both orientations, filled by dynamicAdjustViewInitSize and passed to the
     * document wrapper.
     */
    int pptAreaWidth = 0;
    int pptAreaHeigh = 0;
    int pptAreaWidthLandscape = 0;
    int pptAreaHeighLandscape = 0;

    /**
     * Derives the layout sizes from the portrait screen width and height, swapping the metrics if
     * the activity starts in landscape. Example: a 1080x1920 portrait screen gives a top area of
     * 1080x810 (4:3). The landscape PPT area is 1080 high and min(1440, 1440) = 1440 wide.
     * Landscape video height is (1920-1440)*3/4 = 360.
     */
    private void dynamicAdjustViewInitSize(ClassStatus status){
        // The existing example assumes a portrait start. In landscape the metrics arrive swapped
        // and are swapped back below.
        WindowManager windowManager = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenPorWidth = dm.widthPixels;
        screenPortHeigh = dm.heightPixels;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenPorWidth = dm.heightPixels;
            screenPortHeigh = dm.widthPixels;
        }
        // 动态调整PPT区域的高度
        ViewGroup.LayoutParams para;
        para = topAreaLayout.getLayoutParams();
        para.width = screenPorWidth;
        // For example, a width of 1080 gives a height of 810.
        para.height = screenPorWidth*3/4;
        topAreaLayout.setLayoutParams(para);
        pptAreaWidth = para.width;
        pptAreaHeigh = para.height;
        // 调整横屏展示是PPT区域的尺寸
        ViewGroup.LayoutParams paraland = pptAreaLandscapeLayout.getLayoutParams();
        paraland.height = screenPorWidth;
        // Uses whichever is smaller: three quarters of the long side, or a 4:3 width for the short
        // side.
        paraland.width = Math.min(screenPortHeigh*3/4,screenPorWidth*4/3);
        pptAreaLandscapeLayout.setLayoutParams(paraland);
        pptAreaWidthLandscape = paraland.width;
        pptAreaHeighLandscape = screenPorWidth;
        // The question bar is only sized for a live class. For example, a 1080 width gives 1060 by
        // 132, since 1060/8 = 132.5 truncates.
        if (status != ClassStatus.CLASS_OVER) {
            // 调整问答板宽高
            ViewGroup.LayoutParams quepara = questionposLayout.getLayoutParams();
            quepara.width = screenPorWidth - 20;
            quepara.height = quepara.width/8;
            questionposLayout.setLayoutParams(quepara);
        }
        // The landscape video height is three quarters of the long side left beside the landscape
        // PPT area.
        vedioLandscapeHeigh = (screenPortHeigh-paraland.width)*3/4;
    }


    private void setListeners(){
        // Sends on the IME send or done actions, or on an Enter key down. Sending is posted with a
        // 1 ms delay so the field's text is read after the key event finishes. Returning false
        // leaves the default editor handling in place.
        chatInputET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || ((event!= null) && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    chatInputET.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String text = chatInputET.getText().toString();
                            sendChatMsg(text);
                            chatInputET.setText("");
                        }
                    },1);
                }
                return false;
            }
        });

        fullScreenBtnIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forces landscape. userSetOrientationPolicy later hands orientation back to the
                // sensor.
                userSetOrientationPolicy(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                FileLoger.Log("FCClassRoomActivity","click To fullscreen");
            }
        });

        backBtnLandscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userSetOrientationPolicy(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                FileLoger.Log("FCClassRoomActivity","click to exit fullscreen");
            }
        });
        // Taps on the overlay, replay video and whiteboard all toggle the title bar and, where
        // relevant, the replay control bar.
        coursePrepareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTitleAndStatusbarawhile();
                FileLoger.Log("FCClassRoomActivity","coursePrepareLayout clicked");
            }
        });

        replayVedioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTitleAndStatusbarawhile();
                FileLoger.Log("FCClassRoomActivity","replayVedioView clicked");
            }
        });

        scribbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTitleAndStatusbarawhile();
            }
        });

        vedioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video only toggles the bars while the teacher is on the platform, that is,
                // while the video fills the PPT area.
                if (vedioWrapper != null && vedioWrapper.isTeacherOnPlatForm()) {
                    showTitleAndStatusbarawhile();
                }
            }
        });
    }

    /**
     * 发送聊天信息
     */
    private void sendChatMsg(String text) {
        // Only null or zero-length text is refused with a toast. Whitespace-only text is passed to
        // the chat wrapper unchanged.
        if (TextUtils.isEmpty(text)) {
            safeToast(getResources().getString(com.cytato.liveclass.R.string.fc_cannotsend_empty_text));
            return;
        }
        if (chatWrapper != null) {
            chatWrapper.sendChatMsg(text);
        }
    }


    private void displayUnspeakState(boolean unspeak) {
        if (chatInputET == null) {
            return;
        }
        // When muted, the field shows an icon with 20 px padding, is disabled and gets the muted
        // hint. Unmuting restores the normal hint and removes the icon.
        if (unspeak) {
            Drawable drawable = getResources().getDrawable(com.cytato.liveclass.R.drawable.fc_unspeak_image);
            chatInputET.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            chatInputET.setCompoundDrawablePadding(20);
            chatInputET.setEnabled(false);
            chatInputET.setHint(com.cytato.liveclass.R.string.fc_unspeak_hint);
        } else {
            chatInputET.setEnabled(true);
            chatInputET.setHint(com.cytato.liveclass.R.string.fc_chat_edit_input_hint);
            chatInputET.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
    }

    private void displayNoticeBar(String content) {
        // Both branches reset the floating video, because the notice bar's visibility changes its
        // default top position.
        if (TextUtils.isEmpty(content)) {
            noticeLayout.setVisibility(View.GONE);
            noticeText.setText(content);
            noticeRedDotIV.setVisibility(View.INVISIBLE);
            noticeDivideLineIV.setVisibility(View.GONE);
            noticeReddotLandscapeIV.setVisibility(View.GONE);
            noticeLandscapeIV.setVisibility(View.GONE);
            resetVedioViewToInitPos();
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeText.setText(content);
            noticeRedDotIV.setVisibility(View.VISIBLE);
            noticeDivideLineIV.setVisibility(View.VISIBLE);
            noticeReddotLandscapeIV.setVisibility(View.VISIBLE);
            noticeLandscapeIV.setVisibility(View.VISIBLE);
            resetVedioViewToInitPos();
        }
    }

    private void displayNetworkFlowTip(){
        if (isActivityPause) {
            return;
        }
        // OK closes the classroom and cancel keeps playing.
        PopOkCancelFragmentDialog dialog = new PopOkCancelFragmentDialog();
        dialog.setResultLister(new PopOkCancelFragmentDialog.OnOkCancelSelResultListener() {
            @Override
            public void onOkCancelSelect(boolean result) {
                if (result) {
                    finish();
                }
            }
        });
        dialog.setHitText(getString(com.cytato.liveclass.R.string.fc_data_net_tip_text));
        dialog.setCancelTitle(getString(com.cytato.liveclass.R.string.fc_continue_play_text));
        dialog.setOkTitle(getString(com.cytato.liveclass.R.string.fc_stop_play_text));
        dialog.show(getSupportFragmentManager(),"EditNameDialog");

    }

    private void unInitModules(){
        // The stream listener is unregistered first, so no further commands reach wrappers that
        // are being torn down.
        if (!isModultInit) {
            return;
        }
        MsgChannelManager.getInstance().unRegisteMsgListener("Stream",mStremListener);
        if (msgWrapper != null) {
            msgWrapper.leaveRoom();
        }
        if (vedioWrapper != null) {
            vedioWrapper.uninit();
        }
        if (docWrapper != null) {
            docWrapper.uninit();
        }
        if (chatWrapper != null) {
            chatWrapper.uninit();
        }
        if (questionWrapper != null) {
            questionWrapper.uninit();
        }
        if (stateWrapper != null) {
            stateWrapper.uninit();
        }
        if (replayWrapper != null) {
            replayWrapper.uninit();
        }
        if (vedioDrag != null) {
            vedioDrag.uninit();
        }
        // The whiteboard is released only if it joined a room and has not already been released at
        // class end.
        if (scribbleInit) {
            if (scribbleManager != null) {
                scribbleManager.release();
                scribbleInit = false;
            }
        }
        isModultInit = false;
        FileLoger.Log("FCClassRoomActivity","unInitModules finished");
    }

    private void adjustViewTeacherOnPlatform(boolean onPlatform){
        FileLoger.Log("FCClassRoomActivity","adjustViewTeacherOnPlatform:"+onPlatform);
        // When the teacher goes on platform in portrait, the current floating geometry is saved
        // first, including any position changed by dragging, so it can be restored later. A zero
        // width means the view was never laid out, and the defaults are computed instead.
        int curOrientation = getResources().getConfiguration().orientation;
        if (onPlatform) {
            if (curOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!isTeacherVedioInPPTArea()) {
                    vedioViewWidth = vedioView.getWidth();
                    vedioViewHeigh = vedioView.getHeight();
                    vedioViewPosLeft = vedioView.getLeft();
                    vedioViewPosTop = vedioView.getTop();
                    if (vedioViewWidth == 0) {
                        setVedioInitPosValuePortrait();
                    }
                }
            }
            moveTeacherVedioToPPTArea();
        }else {
            // When the teacher leaves the platform, the video returns to the landscape right
            // column or to the portrait floating slot.
            if (curOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                moveTeacherVedioToLandscapeRightTop();
            } else {
                moveTeacherVedioToPortrait();
            }
        }
    }

    private void resetVedioViewToInitPos(){
        // The defaults are recomputed first and applied only if the video is visible and floating
        // in the portrait tree.
        if (vedioView == null || portraitLayout == null) {
            return;
        }
        setVedioInitPosValuePortrait();
        if (vedioView.getVisibility() != View.VISIBLE || !ViewUtils.isChildView(portraitLayout,vedioView)) {
            return;
        }
        FrameLayout.LayoutParams Fparams = new FrameLayout.LayoutParams(vedioViewWidth, vedioViewHeigh);
        Fparams.setMargins(vedioViewPosLeft,vedioViewPosTop,0,0);
        vedioView.setLayoutParams(Fparams);
    }

    private void setVedioInitPosValuePortrait() {
        // Only valid in portrait. Example: a 1080 px wide screen with a 300 px video gives left =
        // 1080 - 300 - 20 = 760. Top is bottomLayout's top plus 20, plus the notice height when
        // the notice is visible.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        setVedioInitSizeValuePortrait();
        // 调整视频窗位置
        if (bottomLayout == null) {
            return;
        }
        int typeLayoutTop = bottomLayout.getTop();
        WindowManager windowManager = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        vedioViewPosLeft = dm.widthPixels - vedioViewWidth - 20;
        vedioViewPosTop = typeLayoutTop + 20;
        if (noticeLayout.getVisibility() == View.VISIBLE) {
            int noticeHeigh = noticeLayout.getHeight();
            if (noticeHeigh == 0) {
                // A notice bar that has not been measured yet falls back to a fixed dimension.
                noticeHeigh = (int)getResources().getDimension(com.cytato.liveclass.R.dimen.common_space_pix_70);
            }
            vedioViewPosTop += noticeHeigh;
        }
    }

    private void setVedioInitSizeValuePortrait(){
        // In landscape the previous size is kept.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        vedioViewWidth = (int)getResources().getDimension(com.cytato.liveclass.R.dimen.fc_vedio_width);
        vedioViewHeigh = (int)getResources().getDimension(com.cytato.liveclass.R.dimen.fc_vedio_heigh);
    }

    private void placeAuthorizeMicViewsByOrientation(int orientation){
        // In landscape the mic overlay fills the right-bottom column. In portrait it spans the
        // full width at bottomLayout's measured height, which is valid because this runs from the
        // global-layout callback.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (ViewUtils.isChildView(portraitLayout,authorizeMicLayout)) {
                portraitLayout.removeView(authorizeMicLayout);
            }
            ViewGroup.LayoutParams layoutPara = authorizeMicLayout.getLayoutParams();
            layoutPara.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutPara.height = ViewGroup.LayoutParams.MATCH_PARENT;
            authorizeMicLayout.setLayoutParams(layoutPara);
            if (!ViewUtils.isChildView(rightBottomLandscapeLayout,authorizeMicLayout)) {
                rightBottomLandscapeLayout.addView(authorizeMicLayout);
            }
        } else {
            if (ViewUtils.isChildView(rightBottomLandscapeLayout,authorizeMicLayout)) {
                rightBottomLandscapeLayout.removeView(authorizeMicLayout);
            }
            ViewGroup.LayoutParams layoutPara = authorizeMicLayout.getLayoutParams();
            layoutPara.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutPara.height = bottomLayout.getMeasuredHeight();
            authorizeMicLayout.setLayoutParams(layoutPara);
            if (!ViewUtils.isChildView(portraitLayout,authorizeMicLayout)) {
                portraitLayout.addView(authorizeMicLayout);
            }
        }
    }

    private void placePPTAreaViewsByOrientation(int orientation) {
        // Each shared view is removed from the other tree's container before it is added, since a
        // view can have only one parent. The isChildView checks make repeated calls no-ops.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (ViewUtils.isChildView(pptAreaContainerLayout,pptAreaLayout)) {
                pptAreaContainerLayout.removeView(pptAreaLayout);
            }
            if (!ViewUtils.isChildView(pptAreaContainerLandscapeLayout,pptAreaLayout)) {
                FrameLayout.LayoutParams pptLayoutPara = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                pptAreaContainerLandscapeLayout.addView(pptAreaLayout,pptLayoutPara);
            }
        } else {
            if (ViewUtils.isChildView(pptAreaContainerLandscapeLayout,pptAreaLayout)) {
                pptAreaContainerLandscapeLayout.removeView(pptAreaLayout);
            }
            if (!ViewUtils.isChildView(pptAreaContainerLayout,pptAreaLayout)) {
                FrameLayout.LayoutParams pptLayoutPara = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                pptAreaContainerLayout.addView(pptAreaLayout,pptLayoutPara);
            }
        }
    }

    /**
     * 按横竖屏放置问答视图
     */
    private void placeQuestionViewByOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (ViewUtils.isChildView(questionposLayout,questionWebView)) {
                questionposLayout.removeView(questionWebView);
            }
            if (!ViewUtils.isChildView(questionposLandscapeLayout,questionWebView)) {
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                questionposLandscapeLayout.addView(questionWebView, para);
            }
        } else {
            if (ViewUtils.isChildView(questionposLandscapeLayout,questionWebView)) {
                questionposLandscapeLayout.removeView(questionWebView);
            }
            if (!ViewUtils.isChildView(questionposLayout,questionWebView)) {
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                questionposLayout.addView(questionWebView, para);
            }
        }
    }

    private void placeTeacherVedioViewByOrientation(int orientation){
        // The portrait defaults are computed before the video is first placed.
        if (vedioViewWidth == 0) {
            setVedioInitPosValuePortrait();
        }
        // A missing wrapper counts as the teacher being off the platform.
        if (vedioWrapper == null || !vedioWrapper.isTeacherOnPlatForm()) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                moveTeacherVedioToLandscapeRightTop();
            } else {
                moveTeacherVedioToPortrait();
            }
        } else {
            moveTeacherVedioToPPTArea();
        }
    }

    private void placeHandupIVByOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (ViewUtils.isChildView(handUpIVContainer,handUpIV)) {
                handUpIVContainer.removeView(handUpIV);
            }
            if (!ViewUtils.isChildView(handUpLandscapeIVContainer,handUpIV)) {
                handUpLandscapeIVContainer.addView(handUpIV);
            }

        } else {
            if (ViewUtils.isChildView(handUpLandscapeIVContainer,handUpIV)) {
                handUpLandscapeIVContainer.removeView(handUpIV);
            }
            if (!ViewUtils.isChildView(handUpIVContainer,handUpIV)) {
                handUpIVContainer.addView(handUpIV);
            }
        }
    }

    private void placeChatViewByOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (ViewUtils.isChildView(chatposLayout,chatWebview)) {
                chatposLayout.removeView(chatWebview);
            }
            if (!ViewUtils.isChildView(chatposLandscapeLayout, chatWebview)) {
                LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                chatposLandscapeLayout.addView(chatWebview,layoutPara);
            }
        } else {
            if (ViewUtils.isChildView(chatposLandscapeLayout,chatWebview)) {
                chatposLandscapeLayout.removeView(chatWebview);
            }
            if (!ViewUtils.isChildView(chatposLayout,chatWebview)) {
                LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                chatposLayout.addView(chatWebview,layoutPara);
            }
        }
    }

    private void placeReplayControlBarByOrientation(ClassStatus status,int orientation) {
        // place the control bar layout position
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (ViewUtils.isChildView(replayBarContainer,replayBarLayout)) {
                replayBarContainer.removeView(replayBarLayout);
            }
            if (!ViewUtils.isChildView(replayBarLandscapeContainer, replayBarLayout)) {
                FrameLayout.LayoutParams layoutPara = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                replayBarLandscapeContainer.addView(replayBarLayout,layoutPara);
            }
            // In landscape the bar is hidden unless the class is over.
            if (status != ClassStatus.CLASS_OVER) {
                replayBarLayout.setVisibility(View.GONE);
            }

        } else {
            if (ViewUtils.isChildView(replayBarLandscapeContainer,replayBarLayout)) {
                replayBarLandscapeContainer.removeView(replayBarLayout);
            }
            if (!ViewUtils.isChildView(replayBarContainer,replayBarLayout)) {
                FrameLayout.LayoutParams layoutPara = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                replayBarContainer.addView(replayBarLayout,layoutPara);
            }
        }
    }

    private void freeVedioViewFromLayout(){
        // 移除视频所在容器，方便切换位置
        if (ViewUtils.isChildView(vedioLandscapePosLayout,vedioView)) {
            vedioLandscapePosLayout.removeView(vedioView);
        }
        if (ViewUtils.isChildView(portraitLayout,vedioView)) {
            portraitLayout.removeView(vedioView);
        }
        if (ViewUtils.isChildView(pptposLayout,vedioView)) {
            pptposLayout.removeView(vedioView);
        }
    }

    private void moveTeacherVedioToLandscapeRightTop(){
        // In landscape the whiteboard is shown whenever the teacher is on the platform, and
        // dragging is turned off.
        if (vedioWrapper != null && vedioWrapper.isTeacherOnPlatForm()) {
            scribbleView.setVisibility(View.VISIBLE);
        }

        if (vedioDrag != null) {
            vedioDrag.setDragEnable(false);
        }
        FileLoger.Log("FCClassRoomActivity","adjustView Teacher leave Platform landscape");
        // If the video is already in the landscape slot, its height is not updated.
        if (ViewUtils.isChildView(vedioLandscapePosLayout,vedioView)) {
            return;
        }
        freeVedioViewFromLayout();
        FrameLayout.LayoutParams vedioLayoutPara = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                vedioLandscapeHeigh);
        vedioLandscapePosLayout.addView(vedioView,vedioLayoutPara);
    }

    private void moveTeacherVedioToPPTArea(){
        // The whiteboard is hidden because the video fills the PPT area.
        scribbleView.setVisibility(View.GONE);
        if (vedioDrag != null) {
            vedioDrag.setDragEnable(false);
        }
        FileLoger.Log("FCClassRoomActivity","adjustView Teacher OnPlatform");
        if (ViewUtils.isChildView(pptposLayout, vedioView)) {
            return;
        }
        freeVedioViewFromLayout();
        // 将视频放入PPT区域
        RelativeLayout.LayoutParams layoutPara = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        pptposLayout.addView(vedioView, layoutPara);
    }

    private boolean isTeacherVedioInPPTArea(){
        if (ViewUtils.isChildView(pptposLayout, vedioView)) {
            return true;
        }
        return false;
    }

    private void moveTeacherVedioToPortrait(){
        if (vedioWrapper != null && vedioWrapper.isTeacherOnPlatForm()) {
            scribbleView.setVisibility(View.VISIBLE);
        }
        if (vedioDrag != null) {
            // Only the floating portrait video can be dragged.
            vedioDrag.setDragEnable(true);
        }
        FileLoger.Log("FCClassRoomActivity","adjustView Teacher leave Platform portrail");
        // The size is reset to the default dimensions while the saved position is kept. If the
        // view is already in the portrait tree, only its layout params are replaced.
        setVedioInitSizeValuePortrait();
        if (ViewUtils.isChildView(portraitLayout,vedioView)) {
            FrameLayout.LayoutParams Fparams = new FrameLayout.LayoutParams(
                    vedioViewWidth, vedioViewHeigh);
            Fparams.setMargins(vedioViewPosLeft,vedioViewPosTop,0,0);
            vedioView.setLayoutParams(Fparams);
            return;
        }
        freeVedioViewFromLayout();

        FrameLayout.LayoutParams vedioLayoutPara = new FrameLayout.LayoutParams(
                vedioViewWidth,vedioViewHeigh);
        vedioLayoutPara.setMargins(vedioViewPosLeft,vedioViewPosTop,0,0);
        portraitLayout.addView(vedioView,vedioLayoutPara);
    }

    private void adjustViewsByClassStatus(ClassStatus status) {
        FileLoger.Log("FCClassRoomActivity","adjustViewTeacherOnPlatform:"+String.format(Locale.ENGLISH,"%d",status.ordinal()));
        // Prepare shows the overlay with the scheduled time hint and hides PPT, whiteboard,
        // teacher name, hand-up and replay. Ongoing shows PPT, whiteboard and name, and shows
        // hand-up or the overlay depending on whether the teacher is online. Over shows the replay
        // player and its hints and hides the live views and class time.
        if (status == ClassStatus.CLASS_PREPARE) {
            pptposLayout.setVisibility(View.GONE);
            scribbleView.setVisibility(View.GONE);
            teacherNameLayout.setVisibility(View.GONE);
            teacherNameLandscapeLayout.setVisibility(View.GONE);
            coursePrepareLayout.setVisibility(View.VISIBLE);
            String txt = getString(com.cytato.liveclass.R.string.fc_course_prapare_text);
            prepareHintTV.setText(txt);
            displayClassTimeHint();
            replayBarLayout.setVisibility(View.GONE);
            replayHintIV.setVisibility(View.GONE);
            replayHintLandscapeIV.setVisibility(View.GONE);
            handUpIV.setVisibility(View.GONE);
            replayVedioView.setVisibility(View.GONE);
            replayVedioViewContainer.setVisibility(View.GONE);
        } else if (status == ClassStatus.CLASS_ONGOING) {
            pptposLayout.setVisibility(View.VISIBLE);
            scribbleView.setVisibility(View.VISIBLE);
            teacherNameLayout.setVisibility(View.VISIBLE);
            teacherNameLandscapeLayout.setVisibility(View.VISIBLE);
            if (LiveClassManager.getInstance().getRoomStatus().isTeacherOnline()) {
                coursePrepareLayout.setVisibility(View.GONE);
            } else {
                coursePrepareLayout.setVisibility(View.VISIBLE);
                String txt = getString(com.cytato.liveclass.R.string.fc_please_wait_text);
                prepareHintTV.setText(txt);
                prepareTimeHintTV.setVisibility(View.GONE);
            }
            if (LiveClassManager.getInstance().getRoomStatus().isTeacherOnline()) {
                handUpIV.setVisibility(View.VISIBLE);
            } else {
                handUpIV.setVisibility(View.GONE);
            }
            replayHintIV.setVisibility(View.GONE);
            replayHintLandscapeIV.setVisibility(View.GONE);
            replayVedioView.setVisibility(View.GONE);
            replayVedioViewContainer.setVisibility(View.GONE);
        } else if (status == ClassStatus.CLASS_OVER) {
            pptposLayout.setVisibility(View.GONE);
            scribbleView.setVisibility(View.GONE);
            teacherNameLayout.setVisibility(View.GONE);
            teacherNameLandscapeLayout.setVisibility(View.GONE);
            coursePrepareLayout.setVisibility(View.VISIBLE);
            String txt = getString(com.cytato.liveclass.R.string.fc_course_prepare_replay_text);
            prepareHintTV.setText(txt);
            prepareTimeHintTV.setVisibility(View.GONE);

            replayHintIV.setVisibility(View.VISIBLE);
            replayHintLandscapeIV.setVisibility(View.VISIBLE);

            handUpIV.setVisibility(View.GONE);

            replayVedioView.setVisibility(View.VISIBLE);
            replayVedioViewContainer.setVisibility(View.VISIBLE);
            classTimeLayout.setVisibility(View.GONE);
            adjustReplayLayoutByOrientation();
        }
    }

    private boolean needDisplayReplayControlBar() {
        // As well as answering the question, this sets which replay controls are visible. A live
        // class returns true only in portrait, where just the full-screen button stays visible. An
        // over class returns true in both orientations, with full screen shown only in portrait.
        // Prepare returns false.
        ClassStatus status = ClassStatus.CLASS_PREPARE;
        if (joinRoomInfo != null) {
            status = joinRoomInfo.getClassInfo().getClassState();
        }
        int orientation = getResources().getConfiguration().orientation;

        if (status == ClassStatus.CLASS_ONGOING) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                replayStartIV.setVisibility(View.INVISIBLE);
                replayTimeTV.setVisibility(View.INVISIBLE);
                replayProcessSeekBar.setVisibility(View.INVISIBLE);
                replayTimeTotalTV.setVisibility(View.INVISIBLE);
                fullScreenBtnIV.setVisibility(View.VISIBLE);
                return true;
            }
        } else if (status == ClassStatus.CLASS_OVER) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                replayStartIV.setVisibility(View.VISIBLE);
                replayTimeTV.setVisibility(View.VISIBLE);
                replayProcessSeekBar.setVisibility(View.VISIBLE);
                replayTimeTotalTV.setVisibility(View.VISIBLE);
                fullScreenBtnIV.setVisibility(View.VISIBLE);
            } else {
                replayStartIV.setVisibility(View.VISIBLE);
                replayTimeTV.setVisibility(View.VISIBLE);
                replayProcessSeekBar.setVisibility(View.VISIBLE);
                replayTimeTotalTV.setVisibility(View.VISIBLE);
                fullScreenBtnIV.setVisibility(View.GONE);
            }
            return true;
        }

        return false;
    }

    private void displayTeacherInRoom(boolean enter) {
        // Applies only to an ongoing class and assumes join info is present. Otherwise nothing
        // changes.
        if (joinRoomInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
            if (enter) {
                coursePrepareLayout.setVisibility(View.GONE);
                handUpIV.setVisibility(View.VISIBLE);
                teacherVolumeIV.setVisibility(View.VISIBLE);
                teacherVolumeLandscapeIV.setVisibility(View.VISIBLE);
                changeScribbleViewDisplayState();
            } else {
                coursePrepareLayout.setVisibility(View.VISIBLE);
                String txt = getString(com.cytato.liveclass.R.string.fc_teacher_leave_text);
                prepareHintTV.setText(txt);
                prepareTimeHintTV.setVisibility(View.GONE);
                handUpIV.setVisibility(View.GONE);
                teacherVolumeIV.setVisibility(View.GONE);
                teacherVolumeLandscapeIV.setVisibility(View.GONE);
                changeScribbleViewDisplayState();
            }
        }
    }

    private void changeScribbleViewDisplayState() {
        if (joinRoomInfo == null) {
            return;
        }
        boolean visibleState = false;
        // The whiteboard shows only when the class is ongoing, the teacher is online and the
        // teacher is not on the platform.
        if (joinRoomInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
            visibleState = LiveClassManager.getInstance().getRoomStatus().isTeacherOnline();
            boolean teacherOnPlatForm = isTeacherOnPlatForm();
            if (visibleState && !teacherOnPlatForm) {
                scribbleView.setVisibility(View.VISIBLE);
                return;
            }
        }
        scribbleView.setVisibility(View.GONE);
    }

    private boolean isTeacherOnPlatForm(){
        return vedioWrapper != null && vedioWrapper.isTeacherOnPlatForm();
    }

    private void replayReadyDisplayView() {
        FileLoger.Log("FCClassRoomActivity","replayReadyDisplayView");
        coursePrepareLayout.setVisibility(View.VISIBLE);
        prepareReplayIV.setVisibility(View.VISIBLE);
        prepareHintTV.setText(com.cytato.liveclass.R.string.fc_replay_ready_text);
        // Tapping the icon hides the overlay, shows the bars for a while and starts playback.
        prepareIconIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coursePrepareLayout.setVisibility(View.GONE);
                if (replayWrapper != null) {
                    showTitleAndStatusbarawhile();
                    replayWrapper.startPlayFromOut();
                }
                FileLoger.Log("FCClassRoomActivity","click start replay button");
            }
        });
        replayHintIV.setVisibility(View.VISIBLE);
        replayHintLandscapeIV.setVisibility(View.VISIBLE);
    }

    private void updateClassStartTime(String startTime){
        // 根据开课时间启动课堂计时
        if (!TextUtils.isEmpty(startTime)) {
            // The offset is in whole seconds. For example, 90,000 ms since the start gives 90.
            long span = TimeUtils.getMsgTimeSpan(startTime)/1000;
            startClassTimer(span);
        }
    }

    private void startClassTimer(final long spantime){
        // The timer restarts at the current time. Each tick adds the seconds elapsed since then to
        // the start offset. For example, an offset of 90 and 5 seconds of ticking shows 95, which
        // is "01 : 35".
        chrono.stop();
        chrono.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long span = (SystemClock.elapsedRealtime() - chrono.getBase())/1000;
                span += spantime;
                displayClassTime(span);
            }
        });
        chrono.setBase(SystemClock.elapsedRealtime());
        chrono.start();
    }

    private void displayClassTime(long span){
        // A negative span shows a placeholder in portrait only. Minutes are not wrapped into
        // hours, so 3725 s shows "62 : 05" and 125 s shows "02 : 05".
        if (span < 0) {
            courseTimeTV.setText("-- : --");
            return;
        }
        long minute = span/60;
        long second = span%60;
        String text = String.format(Locale.ENGLISH,"%02d : %02d",minute,second);
        courseTimeTV.setText(text);
        courseTimeLandscapeTV.setText(text);
    }

    /**
     * Toggled on each tap and cleared again when a delayed hide fires.
     */
    private boolean isShowTitleBar;

    private void showTitleAndStatusbarawhile(){

        // Each call flips visibility, so onResume or a tap hides the bars if they are already
        // showing.
        isShowTitleBar = !isShowTitleBar;
        if (needDisplayReplayControlBar()) {
            showControlBarAWhile(isShowTitleBar);
        }
        showTitleawhile(isShowTitleBar);
    }
    /**
     * These counters act as generation numbers, so only the latest show's 5 s hide takes effect.
     * With taps at 0 s and 3 s the index reaches 2, the first runnable sees 1 and skips, and the
     * bar hides at 8 s.
     */
    private int indexTitlebarDisplay = 0;
    private int indexStatusbarDisplay = 0;
    private void showTitleawhile(boolean show){
        LinearLayout titlebar = titleBar;
        // The title bar that is toggled is the one for the current orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titlebar = titleBarLandscape;
        }
        if (!show) {
            titlebar.setVisibility(View.GONE);
        } else {
            indexTitlebarDisplay++;
            final int clickIndex = indexTitlebarDisplay;
            titlebar.setVisibility(View.VISIBLE);
            final LinearLayout titlebarLayout = titlebar;
            titlebar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (clickIndex == indexTitlebarDisplay) {
                        titlebarLayout.setVisibility(View.GONE);
                        isShowTitleBar = false;
                    }
                }
            },5000);
        }
    }

    private void showControlBarAWhile(boolean show) {
        if (!show) {
            replayBarLayout.setVisibility(View.GONE);
        } else {
            replayBarLayout.setVisibility(View.VISIBLE);
            indexStatusbarDisplay++;
            final int clickIndex = indexStatusbarDisplay;
            replayBarLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (clickIndex == indexStatusbarDisplay) {
                        // The title flag is also reset, so the next tap shows both bars again.
                        isShowTitleBar = false;
                        replayBarLayout.setVisibility(View.GONE);
                    }
                }
            },5000);
        }
    }

    private void popRoomExpiredTip(){
        // Shown from onStart when there is no join info. Confirming closes the activity.
        if (!isActivityPause) {
            PopTipFragmentDialog dialog = new PopTipFragmentDialog();
            dialog.setHitText(getResources().getString(com.cytato.liveclass.R.string.fc_room_expired_text));
            dialog.setConfirmListener(new PopTipFragmentDialog.OnUserClickListener() {
                @Override
                public void onUserClickTipButton() {
                    finish();
                }
            });
            dialog.show(getSupportFragmentManager(), "poptip");
            FileLoger.Log("error","room is not ready,exit");
        }
    }

    private void popReplayErrorTip() {
        if (!isActivityPause) {
            PopTipFragmentDialog dialog = new PopTipFragmentDialog();
            dialog.setHitText(getResources().getString(com.cytato.liveclass.R.string.fc_replay_error_happen_text));
            dialog.show(getSupportFragmentManager(), "poptip");
        }
    }

    private void popGetConfigInfoFailedDlg(){
        if (!isActivityPause) {
            PopTipFragmentDialog dialog = new PopTipFragmentDialog();
            dialog.setHitText(getResources().getString(com.cytato.liveclass.R.string.fc_get_config_failed_text));
            dialog.show(getSupportFragmentManager(), "poptip");
        }
    }

    private void displayClassTimeHint(){
        // The hint shows only if both scheduled times and the formatted range are non-empty. Join
        // info must be present.
        String startTime = joinRoomInfo.getClassInfo().getSchedualStartTime();
        String endTime = joinRoomInfo.getClassInfo().getSchedualEndTime();
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            String timehint = TimeUtils.getClassTimeSpaceStr(startTime,endTime);
            if (!TextUtils.isEmpty(timehint)) {
                prepareTimeHintTV.setText(timehint);
                prepareTimeHintTV.setVisibility(View.VISIBLE);
                return;
            }
        }
        prepareTimeHintTV.setVisibility(View.GONE);
    }

    /**
     * Toasts are dropped while the activity is stopped.
     */
    private void safeToast(String toast){
        if (!isActivityPause) {
            Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
        }
    }

    private void displayNoticeDlg(){
        if (isActivityPause == false) {
           // The dialog shows the notice text currently in the bar. The red dots are cleared even
           // when no dialog is shown.
           String notice=  noticeText.getText().toString();
            PopTipFragmentDialog dialog = new PopTipFragmentDialog();
            dialog.setHitText(notice);
            dialog.show(getSupportFragmentManager(), "noticeboard");
        }
        noticeRedDotIV.setVisibility(View.INVISIBLE);
        noticeReddotLandscapeIV.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.backBtn)
    public void backBtnClicked(){
        exitClassRoomTip();
    }

    private boolean isManualFullScreen;

    private void userSetOrientationPolicy(int orientation){
        // Locks the requested orientation. The sensor helper later restores
        // SCREEN_ORIENTATION_SENSOR through RecoverSensor and stops itself.
        setRequestedOrientation(orientation);
        isManualFullScreen = true;
        if (orientationSensor == null) {
            orientationSensor = new OrientationBySensorRecover();
            orientationSensor.init(getApplicationContext(), new OrientationBySensorRecover.RecoverListener() {
                @Override
                public void RecoverSensor() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    orientationSensor.stop();
                }
            });
        }
        // 将横竖屏切换交还给重力传感器
        orientationSensor.start(orientation);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so it runs ahead of
        // super.onCreate. The screen is kept on for the whole class.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        ScribbleManager.getsInstance().initSDK(context);

        // Saved state takes priority over the intent, so join info survives the activity being
        // recreated.
        if (savedInstanceState != null) {
            joinRoomInfo = (WCRClassJoinInfo) savedInstanceState.getSerializable("joinInfo");
            FileLoger.Log("LCSDKLOG", "FCClassRoomActivity onCreate savedInstanceState is not null!");
        } else {
            joinRoomInfo = (WCRClassJoinInfo) getIntent().getExtras().getSerializable("joinInfo");
            FileLoger.Log("LCSDKLOG", "FCClassRoomActivity onCreate savedInstanceState is null!");
        }
        initData();
        initView();
        startLoadingProcessDlg();
        // Modules are built only once the room's cloud config arrives. A failure shows a dialog
        // and reports error "2", and a missing room reports "1".
        configParaNotify = new CloudConfigManagerNotify() {
            @Override
            public void onGetConfigResult(boolean result, String comment) {
                stopLoadingProcessDlg();
                if (result) {
                    initModules();
                    FileLoger.Log("FCClassRoomActivity","get cloud config success");
                } else {
                    popGetConfigInfoFailedDlg();
                    FileLoger.Log("error","get cloud config failed"+comment);
                    ReportManager.reportError("common","2",comment);
                }
            }
        };

        if (joinRoomInfo != null) {
            String roomId = joinRoomInfo.getClassInfo().getRealClassID();
            CloudConfigManager.getInstance().getCloundConfig(roomId,configParaNotify);
        } else {
            // 返回房间信息为空
            ReportManager.reportError("common","1","");
        }
        FileLoger.Log("FCClassRoomActivity","onCreate");
    }

    @Override
    protected int getLayoutResource(){
        return com.cytato.liveclass.R.layout.activity_fcclass_room;
    }

    @Override
    protected void onStart(){
        super.onStart();
        isActivityPause = false;
        EventBus.getDefault().register(this);
        FileLoger.Log("FCClassRoomActivity","onStart");
        processCachedCmdMsg();
        if (vedioWrapper != null) {
            vedioWrapper.startPlay();
        }
        if (portraitLayout != null && joinRoomInfo == null) {
            portraitLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popRoomExpiredTip();
                }
            },100);
        }
        if (docWrapper != null) {
            docWrapper.activityResume();
        }
        if (orientationSensor != null) {
            orientationSensor.start();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        FileLoger.Log("FCClassRoomActivity","onResume");
        showTitleAndStatusbarawhile();
    }

    @Override
    protected void onPause(){
        super.onPause();
        FileLoger.Log("FCClassRoomActivity","onPause");
    }

    @Override
    protected void onStop(){
        super.onStop();
        isActivityPause = true;
        EventBus.getDefault().unregister(this);
        FileLoger.Log("FCClassRoomActivity","onStop");
        stopLoadingProcessDlg();
        if (vedioWrapper != null) {
            vedioWrapper.pausePlay();
        }
        if (authorizeMicWrapper != null) {
            authorizeMicWrapper.changeToStopSpeakState();
        }
        if (replayWrapper != null) {
            replayWrapper.pausePlay();
        }
        if (docWrapper != null) {
            docWrapper.activityPause();
        }
        if (orientationSensor != null) {
            orientationSensor.stop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the join info for the savedInstanceState branch in onCreate.
        outState.putSerializable("joinInfo", joinRoomInfo);
        super.onSaveInstanceState(outState);
        FileLoger.Log("FCClassRoomActivity","onSaveInstanceState");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        FileLoger.Log("FCClassRoomActivity","onRestoreInstanceState");
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs 10 ms later and reads the orientation at that moment. The document is notified
        // before the views are rearranged.
        landscapeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ClassStatus status = ClassStatus.CLASS_PREPARE;
                if (joinRoomInfo != null) {
                    status = joinRoomInfo.getClassInfo().getClassState();
                }
                int orientation = getResources().getConfiguration().orientation;
                // 通知文档切换了横屏展示状态
                if (docWrapper != null) {
                    docWrapper.onOrientationChanged(orientation);
                }
                adjustViewsByOrientation(status,orientation);

            }
        },10);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FileLoger.Log("FCClassRoomActivity","onDestroy");
        authorizeSpeakIV.stop();
        authorizeSpeakIV = null;
        unInitModules();
        if (pptWebview != null) {
            pptWebview.destroy();
            chatWebview.destroy();
            questionWebView.destroy();
        }
        pptWebview = null;
        questionWebView = null;
        chatWebview = null;

        CloudConfigManager.getInstance().release();

        configParaNotify = null;

        if (LiveClassManager.getInstance().getRoomStatus() != null) {
            LiveClassManager.getInstance().getRoomStatus().setTeacherOnline(false);
        }
        if (joinRoomInfo != null) {
            ReportManager.reportLeaveRoom(joinRoomInfo.getUser().getUserId(),
                    joinRoomInfo.getClassInfo().getClassID(),
                    joinRoomInfo.getClassInfo().getInstitutionID());
            joinRoomInfo = null;
            LiveClassManager.getInstance().setClassInfo(null);
        } else {
            FileLoger.Log("error","onDestroy joinRoomInfo is null");
        }
    }

    @Override
    public void onBackPressed() {
        exitClassRoomTip();
    }

    /**
     * EventBus refuses to register a class without any Subscribe method, so this handler is needed
     * for the register call in onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

    }

    @OnClick(R.id.noticeLayout)
    public void noticeBarClicked() {
        displayNoticeDlg();
    }

    @OnClick(R.id.noticeLandscapeIV)
    public void noticeIconLandscapeClicked() {
        displayNoticeDlg();
    }


    @Override
    public void onEnterRoomStatus(boolean result) {

    }

    @Override
    public void onExitRoomStatus(boolean result) {

    }

    /**
     * 更新老师音量
     * @param level 0 or 1 ~7
     */
    void updateTeacherVolume(int level) {
        // Levels 1 to 7 pick matching images. Any other value, including 0 or 8, keeps image00.
        // Both orientations get the same image.
        int volumeResId = com.cytato.liveclass.R.drawable.fc_teacher_volume_image00;
        switch (level) {
            case 1:
                volumeResId = com.cytato.liveclass.R.drawable.fc_teacher_volume_image01;
                break;
            case 2:
                volumeResId = com.cytato.liveclass.R.drawable.fc_teacher_volume_image02;
                break;
            case 3:
                volumeResId = com.cytato.liveclass.R.drawable.fc_teacher_volume_image03;
                break;
            case 4:
                volumeResId = com.cytato.liveclass.R.drawable.fc_teacher_volume_image04;
                break;
            case 5:
                volumeResId = com.cytato.liveclass.R.drawable.fc_teacher_volume_image05;
                break;
            case 6:
                volumeResId = com.cytato.liveclass.R.drawable.fc_teacher_volume_image06;
                break;
            case 7:
                volumeResId = com.cytato.liveclass.R.drawable.fc_teacher_volume_image07;
                break;
        }
        teacherVolumeLandscapeIV.setImageResource(volumeResId);
        teacherVolumeIV.setImageResource(volumeResId);
    }

    /**
     * 调整回放横向竖向时的布局
     */
    private void adjustReplayLayoutByOrientation(){
        // Acts only when the joined class is over.
        ClassStatus status = ClassStatus.CLASS_PREPARE;
        if (joinRoomInfo != null) {
            status = joinRoomInfo.getClassInfo().getClassState();
        }
        if (status != ClassStatus.CLASS_OVER) {
            return;
        }
        adjustReplayLayoutByOrientationInner(status,getResources().getConfiguration().orientation);
    }

    /**
     * 按横竖屏调整回放视频窗口布局
     */
    private void adjustReplayLayoutByOrientationInner(ClassStatus status,int orientation){
        // In landscape the right column is hidden and the video is centered at a 4:3 width of the
        // short side. For example, 1080 gives 1440.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            FrameLayout.LayoutParams Fparams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            replayVedioView.setLayoutParams(Fparams);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rightLandscapeLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams Fparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            pptAreaLandscapeLayout.setLayoutParams(Fparams);

            int pptWidth = screenPorWidth*4/3;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    pptWidth ,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            params.gravity = Gravity.CENTER_HORIZONTAL;
            replayVedioView.setLayoutParams(params);
        }
    }

    private void exitClassRoomTip() {
        // Modal confirmation. OK closes the classroom.
        PopOkCancelFragmentDialog dialog = new PopOkCancelFragmentDialog();
        dialog.setResultLister(new PopOkCancelFragmentDialog.OnOkCancelSelResultListener() {
            @Override
            public void onOkCancelSelect(boolean result) {
                if (result) {
                    finish();
                }
            }
        });
        dialog.setHitText(getString(com.cytato.liveclass.R.string.fc_sure_to_leave_text));
        dialog.setModelDialog(true);
        dialog.show(getSupportFragmentManager(),"EditNameDialog");
    }

    private void startLoadingProcessDlg() {
        // Assumes the loading image's background is an AnimationDrawable.
        if (proccessMaskLayout != null) {
            proccessMaskLayout.setVisibility(View.VISIBLE);
            ImageView loadingView = (ImageView) findViewById(com.cytato.liveclass.R.id.loadingImageView);
            if (loadingView == null) {
                return;
            }
            ((AnimationDrawable) loadingView.getBackground()).start();
        }
    }

    private void stopLoadingProcessDlg() {
        // Hides the mask only if the loading image is found. The stop comes from the config
        // callback or from onStop.
        if (proccessMaskLayout != null) {
            ImageView loadingView = (ImageView) findViewById(com.cytato.liveclass.R.id.loadingImageView);
            if (loadingView == null) {
                return;
            }
            ((AnimationDrawable) loadingView.getBackground()).stop();
            proccessMaskLayout.setVisibility(View.GONE);
        }
    }
}
