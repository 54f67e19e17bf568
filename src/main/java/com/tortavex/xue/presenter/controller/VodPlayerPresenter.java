/*
 * Drives a video-on-demand playback screen. It requests a recording from a VodSite using the room
 * number and student id, then starts the VODPlayer with the returned id and mirrors player state
 * on a VideoControlCallBack view. Player callbacks arrive through olPlayListener and are turned
 * into handler messages. handleMessage then updates the view and the duration, position, pause and
 * end fields. Other signals, including the recording id itself, travel as Message objects over the
 * event bus and reach onBusMessage once bindView has registered the presenter. mPlayerState
 * records why playback is halted, so resumePlayback knows whether to restart, replay or resume.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.datasupport.LiveOrVodDataSupport;
import com.tortavex.xue.presenter.contract.PlaybackControls;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoControlCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.LiveOrPlayBackActivity;
import com.tortavex.xue.view.fragment.VodVideoFragment;
import com.gensee.common.GenseeConfig;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.VODPlayer;
import com.gensee.vod.VodSite;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：视频播放支持类
 * 功能详细描述：视频播放支持类
 */
public class VodPlayerPresenter extends BaseController implements View.OnTouchListener ,SeekBar.OnSeekBarChangeListener ,
        PlaybackControls{
    //当前内容显示模式
    private int contentMode = 1;
    //状态常量
    private static final String DURATION_KEY = "DURATION";
    /**
     * Set by the CODE_9 message and cleared by CODE_10, so it follows the player's reported state
     * rather than the last button press; togglePlayPause reads it to choose resume over pause.
     */
    private boolean paused = false;//是否暂停
    /**
     * Set when the player reports a stop (CODE_2) and cleared by the next init (CODE_1); while
     * true, the play button and resumePlayback start the recording again from vodId instead of
     * resuming.
     */
    private boolean playEnd = false;//是否播放结束
    /**
     * True while the control panel is shown; toggleControls flips it, and the delayed CODE_12
     * message clears it when the panel auto-hides.
     */
    private boolean lockEnable = true;//控制面板是否显示
    /**
     * Cleared by bus code 1023 and set again once switchContent has reported the failure.
     */
    private boolean switchEnable = true;//是否允许切换
    //数据类
    private VODPlayer player;
    /**
     * Taken from the hosting LiveOrPlayBackActivity; it supplies the room number, student id and
     * ad link, and the list that chat history is appended to.
     */
    private LiveOrVodDataSupport dataSupport;
    /**
     * Created by startVod and kept so onBusMessage can request chat history pages for the current
     * vodId.
     */
    private VodSite vodSite;
    /**
     * Total length from onInit, in milliseconds (it is divided by 1000 for display); onTouch
     * clamps swipe targets to it.
     */
    private int duration;//视频总时间
    /**
     * Target position of the current horizontal swipe in milliseconds, sought on ACTION_UP.
     */
    private int touchPosition;
    private int seekValue = 0;
    /**
     * Playback position captured at ACTION_DOWN; the swipe offset is added to it.
     */
    private int actionDownPoint;
    private float actionDownX;
    private float downY;
    private float nowX;
    private float nowFY;
    private String vodId;
    /**
     * Why playback is halted: -1 not yet set, 1 no network at bind, 2 waiting for the non-wifi
     * confirmation, 3 play ended, 4 paused by a network change; resumePlayback branches on it.
     */
    private int mPlayerState = -1;
    /**
     * Last position from the CODE_3 or CODE_6 messages, in milliseconds.
     */
    private int currentPosition;
    /**
     * Set by bindView; every UI update in this class goes through it.
     */
    private VideoControlCallBack view32;
    /**
     * Created without a Looper, so it is bound to the thread that constructs the presenter;
     * olPlayListener posts here, so view updates run on that thread. CODE_4, CODE_5 and CODE_7
     * have no case and only reach super.handleMessage.
     */
    protected Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case PresenterCodes.CODE_1://视频初始化回调
                    // Example: a tLen of 5400000 gives 5400 seconds, shown as 01:30:00.
                    int time = msg.getData().getInt(DURATION_KEY);
                    duration = time;
                    view32.setPlaybackSpeed(time);
                    int sumsecond = time / 1000;
                    String alltimetext = formatTime(sumsecond);
                    view32.setPlaybackUrl(alltimetext);
                    view32.setPlaybackPlaying(false);
                    view32.setPlaybackFullscreen(false);
                    view32.setPlaybackMuted(false);
                    // A fresh init means a new play has started, so the replay path in
                    // togglePlayPause is switched off.
                    playEnd = false;
                    break;
                case PresenterCodes.CODE_2://视频播放完成
                    playEnd = true;
                    view32.setPlaybackPlaying(true);
                    view32.onPlaybackStop();
                    view32.onPlaybackResume();
                    view32.setPlaybackSound(true);
                    // The prompt invites a tap that reaches resumePlayback with mPlayerState 3,
                    // which replays because playEnd is set.
                    view32.showPlaybackTitle("回放结束","点击重播");
                    Message message = Message.obtain();
                    message.what = 65;
                    EventBusManager.getInstance().post(message);
                    break;
                case PresenterCodes.CODE_3://更新视频进度
                case PresenterCodes.CODE_6://进度跳转
                    // Progress ticks and seek completions both carry the position in msg.obj,
                    // unboxed to an int, so the two cases share one body.
                    int posisecond = (int) msg.obj;
                    // onTouch starts each swipe from this value.
                    currentPosition = posisecond; //保存回放位置
                    view32.setPlaybackPosition(posisecond);
                    int cursecond = posisecond / 1000;
                    String texttime = formatTime(cursecond);
                    view32.showPlaybackMessage(texttime);
                    break;
                case PresenterCodes.CODE_10://恢复播放
                    paused = false;
                    view32.setPlaybackPlaying(false);
                    break;
                case PresenterCodes.CODE_8://操作失败
                    view32.setPlaybackMuted(false);
                    view32.setPlaybackFullscreen(false);
                    // msg.obj is the SDK error code; values 1 to 5 each pick a toast, and any
                    // other code shows none, though the two view calls above still run.
                    switch ((Integer) msg.obj) {
                        case 1:
                            Toast.makeText(view.getContext(), "播放失败", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case 2:
                            Toast.makeText(view.getContext(), "暂停失败", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case 3:
                            Toast.makeText(view.getContext(), "恢复失败", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case 4:
                            Toast.makeText(view.getContext(), "停止失败", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case 5:
                            Toast.makeText(view.getContext(), "进度变化失败", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                    }
                    break;
                case PresenterCodes.CODE_9://视频暂停
                    paused = true;
                    view32.setPlaybackPlaying(true);
                    break;
                case PresenterCodes.CODE_11://视频开始
                    view32.setPlaybackMuted(false);
                    // Arms the auto-hide: the panel hides 3000 ms after the video starts, unless
                    // toggleControls or seek tracking removes the message first.
                    handler.sendMessageDelayed(handler.obtainMessage(PresenterCodes.CODE_12),3000);
                    view32.setPlaybackFullscreen(false);
                    break;
                case PresenterCodes.CODE_12://隐藏控制视图
                    view32.setPlaybackLocked(false);
                    lockEnable = false;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Message what values for handler; olPlayListener sends them and handleMessage dispatches on
     * them.
     */
    interface PresenterCodes {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
        int CODE_8 = 8;
        int CODE_9 = 9;
        int CODE_10 = 10;
        int CODE_11 = 11;
        int CODE_12 = 12;
        int CODE_13 = 13;
    }

    /**
     * The callbacks here touch the view only by sending handler messages; onChat, onDocInfo and
     * onCaching ignore their arguments.
     */
    private GSOLPlayer.OnOLPlayListener olPlayListener = new GSOLPlayer.OnOLPlayListener() {
        @Override
        public void onInit(int re, boolean isFlvRecord, int tLen, List<DocInfo> docInfoList) {
            // 初始化回调
            Message msg = new Message();
            msg.what = PresenterCodes.CODE_1;
            msg.obj = docInfoList;
            Bundle b = new Bundle();
            // The duration goes in a Bundle under DURATION_KEY because msg.obj already carries the
            // doc list; the CODE_1 case reads only the duration.
            b.putInt(DURATION_KEY, tLen);
            msg.setData(b);
            handler.sendMessage(msg);
        }



        @Override
        public void onPlayStop() {
            handler.sendMessage(handler.obtainMessage(
                    PresenterCodes.CODE_2, 0));
            // Set here rather than in handleMessage, so resumePlayback sees state 3 even before
            // the CODE_2 message is processed.
            mPlayerState = 3;//播放结束
            Message bPlayStop = Message.obtain();
            bPlayStop.what = 1028;
            EventBusManager.getInstance().post(bPlayStop);
        }

        @Override
        public void onPlayPause() {
            handler.sendMessage(handler.obtainMessage(
                    PresenterCodes.CODE_9, 0));
        }

        @Override
        public void onPlayResume() {
            handler.sendMessage(handler.obtainMessage(
                    PresenterCodes.CODE_10, 0));
        }

        @Override
        public void onPosition(int newPos) {
            handler.sendMessage(handler.obtainMessage(
                    PresenterCodes.CODE_3, newPos));
            Log.e("position", "" + newPos);
        }

        @Override
        public void onChat(List<ChatMsg> chatList) {

        }

        @Override
        public void onDocInfo(List<DocInfo> docInfoList) {

        }

        @Override
        public void onVideoStart() {
            handler.sendMessage(handler.obtainMessage(
                    PresenterCodes.CODE_11));
        }

        @Override
        public void onError(int errCode) {
            // 错误回调,类型含义： 1:播放失败;2:暂停失败; 3:恢复失败;4:停止失败; 5:进度改变失败.
            handler.sendMessage(handler.obtainMessage(
                    PresenterCodes.CODE_8, errCode));
        }

        @Override
        public void onVideoSize(int w, int h, int rotation) {
            // 视频大小改变
            handler.sendMessage(handler.obtainMessage(PresenterCodes.CODE_4,
                    0));
        }

        @Override
        public void onPageSize(int w, int h, int pageTotal) {
            // 页面尺寸变化
            handler.sendMessage(handler.obtainMessage(PresenterCodes.CODE_5,
                    w));
        }

        @Override
        public void onCaching(boolean start) {

        }

        @Override
        public void onSeek(int endPos) {
            // 进度跳转
            handler.sendMessage(handler.obtainMessage(PresenterCodes.CODE_6,
                    endPos));
        }

        @Override
        public void onAudioLevel(int level) {
            // 码流音量改变通知
            handler.sendMessage(handler.obtainMessage(PresenterCodes.CODE_7,
                    level));
        }

    };

    public VodPlayerPresenter() {
        super();
    }

    @Override
    public void attachView(BaseCallBack callBack) {
        bindView((VideoControlCallBack) callBack);
    }

    @Override
    public void detachView(BaseCallBack callback) {
        unbindView((VideoControlCallBack) callback);
    }

    public void bindView(VideoControlCallBack callback) {
        this.view32 = callback;
        GenseeConfig.isNeedChatMsg = true;//修改配置允许回放时缓存聊天
        // The callback must be a VodVideoFragment hosted by LiveOrPlayBackActivity, or these casts
        // fail. view must already be set through setView, because the network checks use its
        // context.
        dataSupport = ((LiveOrPlayBackActivity)((VodVideoFragment)view32)
                .getActivity()).getDataSupport();
        //网络判断
        if (NetworkUtil.isNetworkAvailable(view.getContext()))
        {    //判断是不是wifi网络，如果不是进行流量警告
            // On wifi, playback starts at once; on any other network type the player waits in
            // state 2 until the user taps through resumePlayback.
            if (NetworkUtil.getNetworkType(view.getContext()).equals("wifi")) {
                view32.setPlaybackMuted(true);
                view32.setPlaybackSound(false);
                startVod();
            } else {
                view32.setPlaybackMuted(false);
                view32.setPlaybackSound(true);
                view32.setPlaybackFullscreen(false);
                view32.showPlaybackTitle("您正在使用非wifi网络，播放将产生流量费用","点击继续");
                mPlayerState = 2;//网络播放提醒状态
            }
        }else{
            // With no network, state 1 makes the retry tap in resumePlayback call startVod.
            view32.setPlaybackFullscreen(false);
            view32.setPlaybackMuted(false);
            view32.setPlaybackEnabled(true);
            view32.showPlaybackTitle("网络连接失败","点击重试");
            mPlayerState = 1;//网络错误
        }
        //广告判断
        if (TextUtils.isEmpty(dataSupport.getAdvurl())){
            // TextUtils.isEmpty treats a null link and an empty link alike, so both hide the ad
            // view.
            view32.setPlaybackVisible(false);
        }
        //注册eventbus
        EventBusManager.getInstance().register(this);
    }

    public void unbindView(VideoControlCallBack callback) {
        // Only unregisters from the bus; neither the player nor the VodSite is touched here.
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator view) {
        // Must be set before bindView, because the network checks and toasts take their context
        // from it.
        this.view = view;
    }

    @Override
    public void togglePlayPause() {
        // Ignored while offline, so a tap cannot start the player without a connection.
        if (!NetworkUtil.isNetworkAvailable(view.getContext())) return;
        // The end is checked first, so a finished recording restarts from vodId whatever paused
        // holds.
        if (playEnd) {
            view32.setPlaybackMuted(true);
            view32.setPlaybackSound(false);
            player.play(vodId, olPlayListener, "", false);
            Map<String,Object> map = new HashMap<>();
            map.put("action","播放");
            trackEvent("play_live",map);
        } else if (paused) {
            // This only asks the SDK to resume; paused is cleared later, when CODE_10 confirms it.
            player.resume();
            view32.setPlaybackBuffer(View.GONE);
            Map<String,Object> map = new HashMap<>();
            map.put("action","播放");
            trackEvent("play_live",map);
        } else {
            // paused becomes true only after onPlayPause sends CODE_9.
            player.pause();
            Map<String,Object> map = new HashMap<>();
            map.put("action","暂停");
            trackEvent("play_live",map);
        }

    }

    @Override
    public void toggleFullScreen() {
        // The actual screen change is left to whichever subscriber handles bus code 1021; this
        // method only posts it and records the event.
        Message fullScreen = Message.obtain();
        fullScreen.what = 1021;
        EventBusManager.getInstance().post(fullScreen);
        Map<String,Object> map = new HashMap<>();
        map.put("action","全屏");
        trackEvent("play_live",map);
    }

    @Override
    public void openAdvertisement() {
        // Opens the ad link through the app's URL scheme router, with the navigator as context.
        UrlSchemeRouter.handleScheme(view, dataSupport.getAdvurl(), null);
    }

    public void startVod() {
        // Builds the request parameters for the VodSite; with no logged-in user, the nickname
        // falls back to "" and the user id to 0.
        InitParam initParam = new InitParam();
        initParam.setDomain(UrlConstant.LIVE_DOMAIM);//数据请求连接
        initParam.setNumber(dataSupport.getRoomNum());//数据请求房间号码
        initParam.setVodPwd(dataSupport.getStudentId());//设置观看密码
        //控制聊天信息
        initParam.setNickName(UserInfoManager.getInstance().getUserInfo() != null ?
                UserInfoManager.getInstance().getUserInfo().getUname() : "" );//设置聊天名字
        initParam.setUserId(UserInfoManager.getInstance().getUserInfo() != null ?
                UserInfoManager.getInstance().getUserInfo().getUid() : 0);//设置用户id
        initParam.setServiceType(ServiceType.TRAINING);//观看类型设置
        vodSite = new VodSite(view.getContext());
        // Results come back through this listener: the id goes out on the bus as code 1022, which
        // onBusMessage turns into player.play, and chat history pages are appended to dataSupport.
        vodSite.setVodListener(new VodSite.OnVodListener() {
            @Override
            public void onVodObject(String vodid) {//获取到回放id
                Message requestSuccess = Message.obtain();
                requestSuccess.what = 1022;
                Bundle b = new Bundle();
                b.putString("vodid", vodid);
                requestSuccess.setData(b);
                EventBusManager.getInstance().post(requestSuccess);
            }

            @Override
            public void onVodDetail(VodObject vodObject) {

            }

            @Override
            public void onChatHistory(String vodid, List<ChatMsg> chatList, int delayTime, boolean isEnd) {
                // Appends the page to the shared list, then posts 1025 with delayTime in arg1;
                // when isEnd is false it also posts 1027, while bus code 1026 fetches the page at
                // the index it carries.
                dataSupport.getList().addAll(chatList);
                Message vodChat = Message.obtain();
                vodChat.what = 1025;
                vodChat.arg1 = delayTime;
                EventBusManager.getInstance().post(vodChat);
                if (!isEnd){
                    Message vodEnd = Message.obtain();
                    vodEnd.what = 1027;
                    EventBusManager.getInstance().post(vodEnd);
                }
            }

            @Override
            public void onQaHistory(String vodid, List<QAMsg> qaList, int delayTime, boolean isEnd) {

            }

            @Override
            public void onVodErr(int errCode) {

            }
        });
        // Starts the request; nothing plays until the 1022 round trip completes, and by then
        // setPlayer must have been called.
        vodSite.getVodObject(initParam);
    }

    @Override
    public void switchContent() {
        Map<String,Object> map = new HashMap<>();
        map.put("action","切换");
        trackEvent("play_live",map);
        // contentMode starts at 1; each allowed tap flips it between 1 and 0 and posts 1019 or
        // 1020 for other components.
        if (switchEnable){
            if (contentMode == 0) {
                view32.onPlaybackStart();
                Message setChatFixInstance = Message.obtain();
                setChatFixInstance.what = 1019;
                EventBusManager.getInstance().post(setChatFixInstance);
                contentMode = 1;
            } else if (contentMode == 1) {
                view32.onPlaybackStop();
                contentMode = 0;
                Message switchMessage = Message.obtain();
                switchMessage.what = 1020;
                EventBusManager.getInstance().post(switchMessage);
            }
        }else {
            // A failed switch (bus code 1023) blocks exactly one tap: that tap reports the failure
            // and re-enables switching, so the following tap tries again.
            Message noticTips = Message.obtain();
            noticTips.what = 1024;//发送切换失败消息
            EventBusManager.getInstance().post(noticTips);
            view32.showPlaybackError("切换");
            switchEnable = true;
        }
    }

    @Override
    public void toggleControls() {
        if (!NetworkUtil.isNetworkAvailable(view.getContext())) return;
        // Cancels any pending auto-hide, so an earlier timer cannot hide the panel right after it
        // is shown again.
        handler.removeMessages(PresenterCodes.CODE_12);
        if (lockEnable) {
            view32.setPlaybackLocked(false);
            lockEnable = false;
        } else {
            view32.setPlaybackLocked(true);
            lockEnable = true;
            // Showing the panel rearms the 3000 ms auto-hide; hiding it does not.
            handler.sendMessageDelayed(handler.obtainMessage(PresenterCodes.CODE_12),3000);
        }
    }

    @Override
    public void resumePlayback() {
        if (!NetworkUtil.isNetworkAvailable(view.getContext())) return;

        // States 1 and 2 are set only by bindView on the paths that skipped startVod, so both
        // restart the whole request.
        if (mPlayerState == 1) {//网络错误
            view32.setPlaybackMuted(true);
            view32.setPlaybackSound(false);
            startVod();
        }else if (mPlayerState == 2) {//非wifi提醒
            view32.setPlaybackMuted(true);
            view32.setPlaybackSound(false);
            startVod();
        }else if (mPlayerState == 3) {
            // State 3 replays only while playEnd holds; if contentMode is 0, it also posts 1029.
            if (playEnd){
                view32.setPlaybackMuted(true);
                view32.setPlaybackSound(false);
                player.play(vodId, olPlayListener, "", false);
                if (contentMode == 0){
                    Message agaignVod = Message.obtain();
                    agaignVod.what = 1029;
                    EventBusManager.getInstance().post(agaignVod);
                }
            }
        } else if (mPlayerState == 4) {
            // State 4 means a network change paused the player, so a plain resume continues from
            // the same spot.
            view32.setPlaybackSound(false);
            player.resume();
        }
    }

    /**
     * Must be called before the 1022 bus message arrives, because onBusMessage plays on this
     * player directly.
     */
    public void setPlayer(VODPlayer player2) {
        player = player2;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // Progress is treated as milliseconds: 125000 shows 00:02:05.
        int cursecond = progress / 1000;
        String texttimetwo = formatTime(cursecond);
        view32.showPlaybackMessage(texttimetwo);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Keeps the panel visible while the user drags.
        handler.removeMessages(PresenterCodes.CODE_12);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar){
        if (player != null) {
            int SeekPro = seekBar.getProgress();
            // The view is refreshed when the player reports the seek through CODE_6.
            player.seekTo(SeekPro);
        }
        // Rearms the auto-hide even when no player is set.
        handler.sendMessageDelayed(handler.obtainMessage(PresenterCodes.CODE_12),3000);
    }

    @Subscribe
    public void onBusMessage(Message message){
        switch (message.what) {
            case 35://切换到非wifi网络
                view32.setPlaybackSound(true);
                view32.showPlaybackTitle("您正在使用非wifi网络，播放将产生流量费用","点击继续");
                view32.setPlaybackFullscreen(false);
                view32.setPlaybackMuted(false);
                view32.setPlaybackEnabled(true);
                view32.onPlaybackStop();
                // States 1 and 2 are kept because playback never started there and resumePlayback
                // must still call startVod; any other state becomes 4, so the next tap only
                // resumes.
                mPlayerState = mPlayerState == 1 || mPlayerState == 2 ? mPlayerState : 4;
                player.pause();
                break;
            case 36://网络断开
                mPlayerState = mPlayerState == 1 || mPlayerState == 2 ? mPlayerState : 4;
                view32.setPlaybackMuted(false);
                view32.setPlaybackSound(true);
                view32.setPlaybackEnabled(true);
                view32.showPlaybackTitle("网络连接失败","点击重试");
                view32.setPlaybackFullscreen(false);
                view32.onPlaybackStop();
                player.pause();
                break;
            // Second half of the startVod round trip: the id is stored for replay and chat paging,
            // playback begins, and chat history is requested from index 0.
            case 1022://获取到回放id，开始播放
                GenseeConfig.isNeedChatMsg = true;
                vodId = message.getData().getString("vodid");
                player.play(vodId, olPlayListener, "", false);
                vodSite.getChatHistory(vodId, 0);
                break;
            case 1023://切换失败
                // Reports which content failed ("ppt" for mode 0, "视频" for mode 1) and blocks the
                // next switchContent tap.
                if (contentMode == 0) {
                    view32.showPlaybackError("ppt");
                } else if (contentMode == 1) {
                    view32.showPlaybackError("视频");
                }
                switchEnable = false;
                break;
            case 1026://加载聊天记录
                // Fetches chat history starting at the index the sender put in arg1.
                vodSite.getChatHistory(vodId, message.arg1);
                Log.e("index",""+message.arg1);
                break;
        }
    }

    /**
     * Splits whole seconds into hours, minutes and seconds, each padded to two digits; hours are
     * not wrapped, so 3725 gives 01:02:05 and 90000 gives 25:00:00.
     */
    private String formatTime(int showtime) {
        int hour = showtime / 3600;
        int minute = (showtime % 3600) / 60;
        int second = (showtime % 3600) % 60;
        String ho = String.format("%02d", hour);
        String min = String.format("%02d", minute);
        String sec = String.format("%02d", second);
        String alltimetext = ho + ":" + min + ":" + sec;
        return alltimetext;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {// 手指按下

            actionDownX = event.getX();
            downY = event.getY();
            nowX = actionDownX;
            nowFY = downY;
            // The swipe is measured from the last position the player reported.
            actionDownPoint = currentPosition;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {// 移动

            float moveX = event.getX();
            float flY = event.getY();
            float mX = moveX - actionDownX;
            float mY = flY - downY;
            // A move counts only when both offsets are non-zero and horizontal travel exceeds
            // vertical, so a perfectly level move with zero vertical offset is ignored.
            if (mX != 0 && mY != 0 && Math.abs(mX) > Math.abs(mY)) { //以水平方向移动为主
                // The float offset is truncated to whole pixels before the integer division drops
                // the remainder: an mX of 47.5 becomes 47, 47 / 10 is 4, so 4000 ms are added; an
                // mX of -23 subtracts 2000.
                touchPosition = actionDownPoint + (int) mX / 10 * 1000; //每移动10像素对应1秒
                if (touchPosition < 0) {
                    touchPosition = 0;  //不能小于0
                }
                // The clamps run in order: a target below zero becomes 0, a target past the end
                // becomes duration, then anything within 5000 ms of the end is pulled back to
                // duration minus 5000. With a duration of 600000, a target of 598000 becomes
                // 595000.
                if (touchPosition > duration) {
                    touchPosition = duration;  //超出总时长则定位到最大位置
                }
                if (duration - touchPosition < 5000) { //距结束不足5秒则停在结束前5秒
                    touchPosition = duration - 5000;
                }
                // The dialog shows the target over the total, both in whole seconds.
                String cha = TimeUtil.formatDuration(touchPosition / 1000) + "/"
                        + TimeUtil.formatDuration(duration / 1000);
                String info;
                if (mX < 0) {
                    info = cha;
                } else {
                    info = cha;
                }
                // The third argument tells the dialog whether the swipe points backward.
                view32.showPlaybackDialog(View.VISIBLE, info, mX < 0);
            }
            nowFY = flY;
            nowX = moveX;

        } else if (event.getAction() == MotionEvent.ACTION_UP) {// 放开手指
            view32.showPlaybackDialog(View.GONE, null, false);
            // Seeks only when the finger lifts more than 30 px horizontally from where it went
            // down, so taps and short drags leave playback alone.
            if (Math.abs(event.getX() - actionDownX) > 30) {
                player.seekTo(touchPosition);
            }
            nowX = event.getX();
            nowFY = event.getY();
        }
        // Returning false leaves the event to the view's own touch handling, so later events of
        // the gesture arrive only if that view accepts the down event.
        return false;
    }

    @Override
    public void release() {
    }
}
