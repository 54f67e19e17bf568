/*
 * Presenter for a live-class screen: it joins a live room through the gensee Player, turns the
 * player's join, error and leave callbacks into UI states on a DialogCallBack view, and reacts to
 * network and content-switch messages from the app's event bus. Player callbacks reach the view
 * only by posting MessageCode messages to messageHandler. Call order matters: setView and
 * setPlayer must come before attachView, because initView reads the view's context and may call
 * joinLiveRoom, which uses player. errorState records why the session stopped, so
 * onNetworkRestored knows whether to rejoin. detachView unregisters from the bus, drops queued
 * messages and releases the player.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.datasupport.LiveOrVodDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.LiveVideoController;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.DialogCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.LiveOrPlayBackActivity;
import com.tortavex.xue.view.fragment.LiveViedoFragment;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.entity.PingEntity;
import com.gensee.entity.UserInfo;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveVideoPresenter extends BaseController implements LiveVideoController {
    private DialogCallBack viewCallback;
    private LiveOrVodDataSupport dataSupport;
    private Player player;
    /**
     * 0 while the PPT is the main content and 1 after switching to video; switchContent flips it,
     * and the bus case 1023 reads it to pick the label it shows.
     */
    private int contentType = 0;
    /**
     * Starts true and is cleared only by bus message 1023. While it is true, switchContent toggles
     * contentType; otherwise switchContent only posts 1024 and sets it back to true.
     */
    private boolean pptShowing = true;
    /**
     * -1 means no pending failure, 1 a network failure and 2 the mobile-data prompt.
     * onNetworkRestored rejoins only for 1 or 2, and a successful join resets it to -1.
     */
    private int errorState = -1;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the presenter. View calls from player callbacks therefore run on that thread, whatever
     * thread the player calls back on.
     */
    protected Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each case sets the whole combination of button, visibility, checked and enabled
            // flags, so the result does not depend on the state before it.
            switch (msg.what) {
                case MessageCode.MSG_NET_ERROR:
                    viewCallback.setButtonEnabled(false);
                    viewCallback.setVisible(true);
                    viewCallback.setChecked(true);
                    viewCallback.showDialog("网络连接失败", "点击重试");
                    viewCallback.setEnabledState(false);
                    break;
                case MessageCode.MSG_NOT_STARTED:
                    viewCallback.setButtonEnabled(false);
                    viewCallback.setVisible(true);
                    viewCallback.setChecked(false);
                    viewCallback.showDialog("直播尚未开始，请稍后重试", "");
                    viewCallback.setEnabledState(false);
                    break;
                case MessageCode.MSG_JOINED:
                    viewCallback.setButtonEnabled(false);
                    viewCallback.setEnabledState(false);
                    viewCallback.setSelected(false);
                    viewCallback.setVisible(false);
                    break;
                case MessageCode.MSG_FULL:
                    viewCallback.showToast("直播人数已满，请联系管理员");
                    viewCallback.showEmpty();
                    viewCallback.setEnabledState(false);
                    break;
                case MessageCode.MSG_ENDED:
                    viewCallback.setVisible(true);
                    viewCallback.setChecked(false);
                    viewCallback.showDialog("直播已结束", "");
                    viewCallback.setEnabledState(false);
                    viewCallback.showContent();
                    // Besides showing the ended dialog, this broadcasts a Message with what 65 on
                    // the event bus for other subscribers.
                    Message viedoMessage = Message.obtain();
                    viedoMessage.what = 65;
                    EventBusManager.getInstance().post(viedoMessage);
                    break;
                case MessageCode.MSG_RECONNECTING:
                    viewCallback.setVisible(false);
                    viewCallback.setChecked(false);
                    viewCallback.setButtonEnabled(true);
                    viewCallback.setEnabledState(false);
                    viewCallback.setSelected(true);
                    viewCallback.showContent();
                    break;
                case MessageCode.MSG_JOIN_ERROR:
                    viewCallback.setButtonEnabled(false);
                    viewCallback.setVisible(true);
                    viewCallback.setChecked(true);
                    // arg1 holds the error code that onErr packed into the message, so the
                    // dialog's second line shows the raw code.
                    viewCallback.showDialog("加入直播间错误", "错误码" + msg.arg1);
                    viewCallback.setEnabledState(false);
                    break;

            }
        }
    };
    private OnPlayListener playListener = new OnPlayListener() {

        @Override
        public void onPublicMsg(long type, String content) {
        }

        @Override
        public void onPageSize(int w, int h, int pageId) {
        }

        @Override
        public void onLiveText(String text, String img) {
        }

        @Override
        public void onInvite(int type, boolean isOpen) {
        }

        @Override
        public void onIdcList(List<PingEntity> idcList) {
        }

        @Override
        public void onFileShareDl(int cmd, String fileName, String fileUrl) {
        }

        @Override
        public void onFileShare(int cmd, String fileName, String fileUrl) {
        }

        @Override
        public void onErr(int errCode) {
            // The error code goes into arg1 and arg2 is unused; handleMessage reads arg1 for the
            // dialog text.
            messageHandler.sendMessage(messageHandler.obtainMessage(MessageCode.MSG_JOIN_ERROR, errCode, 0));
            com.umeng.socialize.utils.e.b("加入直播间失败,code=", "" + errCode);
        }

        @Override
        public void onReconnecting() {
            messageHandler.sendMessage(messageHandler.obtainMessage(MessageCode.MSG_RECONNECTING));
            com.umeng.socialize.utils.e.b("message", "断线重连");
        }

        @Override
        public void onLeave(int reason) {
            // Every leave reason produces the same ended state; the reason only goes to the log.
            messageHandler.sendMessage(messageHandler.obtainMessage(MessageCode.MSG_ENDED));
            com.umeng.socialize.utils.e.b("message", "退出直播间" + reason);
        }

        /**
         * --- 加入过程
         * 6 加入成功
         * 7 正在加入
         * 8 连接失败
         * <p/>
         * --- 加入失败
         * 10 连接服务器失败
         * 11 直播还未开始
         * 12 人数已满
         */
        @Override
        public void onJoin(int result) {
            // The result goes out only as a log line. Only 6, 8, 10, 11 and 12 change the UI. 7
            // (joining) reaches no handler message; 12 (room full) sends MSG_FULL.
            String message;
            switch (result) {
                case 6:// 加入成功
                    message = "加入成功";
                    // Clearing errorState here stops a later onNetworkRestored from joining the
                    // room a second time.
                    errorState = -1;
                    messageHandler.sendMessage(messageHandler.obtainMessage(MessageCode.MSG_JOINED));
                    break;
                case 7:// 正在加入
                    message = "正在加入";
                    break;
                case 8:// 连接失败
                    message = "连接失败";
                    // Only case 8 sets errorState. Case 10 below sends the same UI message but
                    // leaves errorState unchanged, so a restored network after a server connection
                    // failure does not rejoin by itself.
                    errorState = 1;
                    messageHandler.sendMessage(messageHandler.obtainMessage(MessageCode.MSG_NET_ERROR));
                    break;
                case 10:
                    message = "连接服务器失败";
                    messageHandler.sendMessage(messageHandler.obtainMessage(MessageCode.MSG_NET_ERROR));
                    break;
                case 11:
                    message = "直播还未开始";
                    messageHandler.sendMessage(messageHandler.obtainMessage(MessageCode.MSG_NOT_STARTED));
                    break;
                case 12:
                    message = "人数已满";
                    messageHandler.sendMessage(messageHandler.obtainMessage(MessageCode.MSG_FULL));
                    break;
                default:
                    message = "加入返回错误" + result;
                    break;
            }
            com.umeng.socialize.utils.e.b("message", message);
        }

        @Override
        public void onUserLeave(UserInfo user) {

        }

        @Override
        public void onPublish(boolean isPlaying) {

        }

        @Override
        public void onAudioLevel(int level) {

        }

        @Override
        public void onUserUpdate(UserInfo user) {

        }

        @Override
        public void onUserJoin(UserInfo user) {

        }

        @Override
        public void onCaching(boolean isCaching) {

        }

        @Override
        public void onVideoBegin() {

        }

        @Override
        public void onVideoEnd() {

        }

        @Override
        public void onRollcall(int timeout) {

        }

        @Override
        public void onLottery(int cmd, String info) {

        }

        @Override
        public void onDocSwitch(int docType, String docName) {

        }

        @Override
        public void onVideoSize(int width, int height, boolean isAs) {

        }

        @Override
        public void onScreenStatus(boolean isAs) {

        }

        @Override
        public void onSubject(String subject) {

        }

        @Override
        public void onMicNotify(int notify) {
        }

        @Override
        public void onRosterTotal(int total) {
            // 当前人数
        }

        @Override
        public void onModuleFocus(int focus) {

        }
    };

    public void initView(DialogCallBack callBack) {
        this.viewCallback = callBack;
        // Precondition: the callback must be a LiveViedoFragment attached to a
        // LiveOrPlayBackActivity, or these casts throw ClassCastException. The room number,
        // student id and ad URL all come from that activity's data support.
        dataSupport = ((LiveOrPlayBackActivity) ((LiveViedoFragment) viewCallback).getActivity()).getDataSupport();
        // 注册eventbus
        EventBusManager.getInstance().register(this);
        // 广告图
        if (TextUtils.isEmpty(dataSupport.getAdvurl())) {
            // A null or empty ad URL collapses the ad area.
            viewCallback.setExpanded(false);
        }
        // 判断是否有网络
        if (NetworkUtil.isNetworkAvailable(view.getContext())) {
            // 判断是否是wifi
            if (NetworkUtil.getNetworkType(view.getContext()).equals("wifi")) {
                joinLiveRoom();
                viewCallback.setButtonEnabled(true);
                viewCallback.setVisible(false);
            } else {
                viewCallback.setVisible(true);
                viewCallback.showDialog("您现在处于2G/3G/4G网络，继续看流量汇刷刷的哦~", "点击继续");
                viewCallback.setEnabledState(false);
                viewCallback.setButtonEnabled(false);
                errorState = 2;
            }
        } else {
            viewCallback.setEnabledState(false);
            viewCallback.setButtonEnabled(false);
            viewCallback.setChecked(true);
            viewCallback.showDialog("网络连接失败", "点击重试");
            errorState = 1;
        }
    }



    public void releaseView(DialogCallBack callBack) {
        EventBusManager.getInstance().unregister(this);// 解除eventbus绑定
        // Dropping pending messages keeps player callbacks queued before detach from updating a
        // view that is going away.
        messageHandler.removeCallbacksAndMessages(null);
        // The player is released here but is not cleared, so a new session needs setPlayer again.
        player.release(view.getContext());
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    @Override
    public void attachView(BaseCallBack attachToView) {
        initView((DialogCallBack) attachToView);
    }

    @Override
    public void detachView(BaseCallBack detachFromView) {
        releaseView((DialogCallBack) detachFromView);
    }

    @Override
    public void fullScreen() {
        Map eventParam = new HashMap<>();
        eventParam.put("action", "全屏");
        // The tracked event carries only the action label; the bus message 1021 is left to other
        // subscribers to act on.
        trackEvent("play_live", eventParam);
        Message message = Message.obtain();
        message.what = 1021;
        EventBusManager.getInstance().post(message);
    }

    @Override
    public void openAdvertisement() {
        // The null third argument passes no extra data to the router.
        UrlSchemeRouter.handleScheme(view, dataSupport.getAdvurl(), null);
    }

    public void joinLiveRoom() {
        // 初始化加入信息
        String domain = UrlConstant.LIVE_DOMAIM;
        String number = dataSupport.getRoomNum();
        // With no logged-in user the nickname is empty and the user id below is 0, so the join
        // still goes ahead anonymously.
        String nickName = UserInfoManager.getInstance().getUserInfo() != null ?
                UserInfoManager.getInstance().getUserInfo().getUname() : "";
        // The student id from the data support is sent as the room's join password.
        String joinPwd = dataSupport.getStudentId();
        InitParam initParam = new InitParam();
        initParam.setDomain(domain);
        initParam.setNumber(number);
        initParam.setNickName(nickName);
        initParam.setJoinPwd(joinPwd);
        initParam.setUserId(UserInfoManager.getInstance().getUserInfo() != null ? Long.valueOf(UserInfoManager.getInstance().getUserInfo().getUid()) : 0);
        initParam.setServiceType(ServiceType.TRAINING);
        // Join results arrive asynchronously through playListener, and onJoin turns them into
        // messageHandler messages.
        player.join(XApplication.getInstance().getApplicationContext(), initParam, playListener);
    }

    @Subscribe
    public void onBusMessage(Message message) {
        switch (message.what) {
            case 1023:
                // The label shows the current contentType: "ppt" for 0 and "视频" for 1. Any other
                // value shows nothing but still clears pptShowing.
                if (contentType == 0) {
                    viewCallback.showMessage("ppt");
                } else if (contentType == 1) {
                    viewCallback.showMessage("视频");
                }
                pptShowing = false;
                break;
            case 36:
                // 收到网络错误
                com.umeng.socialize.utils.e.b("neterror", "NET_EROOR");
                // Setting errorState to 1 before leaving lets onNetworkRestored rejoin once
                // connectivity returns.
                errorState = 1;
                viewCallback.setButtonEnabled(false);
                viewCallback.setVisible(true);
                viewCallback.setChecked(true);
                viewCallback.showDialog("网络连接失败", "点击重试");
                viewCallback.setEnabledState(false);
                viewCallback.setSelected(false);
                viewCallback.showContent();
                // Leaving the room stops playback after the network-failure dialog is shown. The
                // next join happens only through joinLiveRoom.
                player.leave();
                break;
            case 35:
                // 切换到数据流量
                viewCallback.setVisible(true);
                viewCallback.showDialog("您现在处于2G/3G/4G网络，继续看流量汇刷刷的哦~", "点击继续");
                viewCallback.setEnabledState(false);
                viewCallback.setButtonEnabled(false);
                viewCallback.setSelected(false);
                viewCallback.showContent();
                // Like the network-error case, but errorState 2 marks the mobile-data prompt;
                // onNetworkRestored rejoins for this value too.
                errorState = 2;
                player.leave();
                break;

        }
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    @Override
    public void switchContent() {
        Map eventParam = new HashMap<>();
        eventParam.put("action", "切换");
        trackEvent("play_live", eventParam);
        // Trace from the start state, contentType 0 and pptShowing true: the first call shows
        // loading, posts 1019 and sets contentType to 1; the second call hides loading, posts 1020
        // and returns contentType to 0. After bus message 1023 clears pptShowing, the next call
        // posts 1024 and restores the flag without touching contentType.
        if (pptShowing) {// 显示的是浮层，点击切换
            if (contentType == 0) {// 当前ppt，则切换成视频
                viewCallback.showLoading();
                Message message = Message.obtain();
                message.what = 1019;
                EventBusManager.getInstance().post(message);
                contentType = 1;
            } else if (contentType == 1) {// 当前视频，则切换成PPT
                viewCallback.hideLoading();
                contentType = 0;
                Message message = Message.obtain();
                message.what = 1020;
                EventBusManager.getInstance().post(message);
            }
        } else {
            Message message = Message.obtain();
            message.what = 1024;
            EventBusManager.getInstance().post(message);
            viewCallback.showMessage("切换");
            pptShowing = true;
        }
    }

    /**
     * These what values are used only between playListener and messageHandler. They live in a
     * different space from the event-bus codes such as 35, 36 and 1023.
     */
    interface MessageCode {
        /**
         * 未知网络错误
         */
        int MSG_NET_ERROR = 1;
        /**
         * 直播未开始
         */
        int MSG_NOT_STARTED = 2;
        /**
         * 加入成功
         */
        int MSG_JOINED = 3;
        /**
         * 人数已满
         */
        int MSG_FULL = 4;
        /**
         * 直播间已结束
         */
        int MSG_ENDED = 5;
        /**
         * 重连
         */
        int MSG_RECONNECTING = 6;
        /**
         * 加入房间错误
         */
        int MSG_JOIN_ERROR = 7;
    }

    @Override
    public void onNetworkRestored() {
        // With no network, nothing changes and errorState keeps its value, so a later restore
        // event can still rejoin.
        if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
            return;
        }
        // Both error states rejoin the same way. errorState is cleared once a join succeeds, so a
        // later restore event does not join again.
        if (errorState == 1) {// 之前由于网络错误退出
            viewCallback.setButtonEnabled(true);
            viewCallback.setVisible(false);
            joinLiveRoom();
        } else if (errorState == 2) {// 流量提示弹框退出
            viewCallback.setButtonEnabled(true);
            viewCallback.setVisible(false);
            joinLiveRoom();
        }
    }
}
