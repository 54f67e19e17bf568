/*
 * Runs a live or playback room page on top of two Gensee players. parseIntent picks the mode and
 * feeds the room details into LiveOrVodDataSupport; attachView creates only the player for that
 * mode and registers on the event bus; detachView unregisters and frees whichever player exists.
 * Bus messages then bind the page's video and document views to the active player and switch the
 * page between start, loading, end and reconnect states. Because initPlayer reads isLive,
 * parseIntent has to run before attachView, and initDataSupport has to run before parseIntent.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tortavex.xue.model.datasupport.LiveOrVodDataSupport;
import com.tortavex.xue.presenter.contract.LiveOrPlayPresenter;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.LiveRoomCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.LiveDragView;
import com.gensee.media.VODPlayer;
import com.gensee.player.Player;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播或者回放的控制器
 */

public class LiveOrPlayBackController extends BaseController implements LiveOrPlayPresenter, LiveDragView.OnCloseClick {

    private LiveOrVodDataSupport dataSupport;
    private LiveRoomCallBack viewCallback;
    private String h5Url;
    /**
     * Starts false, but parseIntent sets it true for any isbuy value other than "0", including a
     * missing extra.
     */
    private boolean isPurchased = false;
    /**
     * Defaults to live, and also decides which of the two player fields below is created and which
     * stays null.
     */
    private boolean isLive = true;

    private Player livePlayer;
    private VODPlayer vodPlayer;

    @Override
    public void attachView(BaseCallBack baseCallBack) {
        initPlayer((LiveRoomCallBack)baseCallBack);
    }

    @Override
    public void detachView(BaseCallBack baseCallBack) {
        releasePlayers((LiveRoomCallBack)baseCallBack);
    }

    public void initPlayer(LiveRoomCallBack view) {
        this.viewCallback = view;
        // Registering here lets onMessage receive bus messages from now until releasePlayers
        // unregisters.
        EventBusManager.getInstance().register(this);
        if (isLive) {
            livePlayer = new Player();
        } else {
            vodPlayer = new VODPlayer();
        }
    }

    public void releasePlayers(LiveRoomCallBack view) {
        // Unregistering first stops onMessage from touching a player that is being released.
        EventBusManager.getInstance().unregister(this);
        if (livePlayer != null) {
            livePlayer.leave();
            // Uses the navigator set through setView, so setView must have been called before the
            // page is detached.
            livePlayer.release(this.view.getContext());
        }

        if (vodPlayer != null) {
            vodPlayer.release();
        }
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    /**
     * 对接直播
     *
     * @param message
     */
    @Subscribe
    public void onMessage(Message message) {
        // Bus message codes: 65 means the live or playback has ended, 1019 and 1020 bind the video
        // and document views, 1021 asks for full screen, 1024 opens the mini window, 1028 means
        // playback has stopped, and 1029 rebinds the document view for playback only.
        switch (message.what) {
            case 65:
                viewCallback.showDisconnected();
                break;
            case 1019:
                // Only the player for the current mode exists, so the branch on isLive avoids
                // calling into the null one.
                if (this.isLive) {
                    livePlayer.setGSVideoView(viewCallback.getVideoView());
                } else {
                    vodPlayer.setGSVideoView(viewCallback.getVideoView());
                }
                break;
            case 1020:
                if (this.isLive) {
                    livePlayer.setGSDocViewGx(viewCallback.getDocView());
                } else {
                    vodPlayer.setGSDocViewGx(viewCallback.getDocView());
                }
                break;
            case 1021:
                viewCallback.showLiveStart();
                viewCallback.showLoading();
                break;
            case 1024:
                viewCallback.setVideoEnabled(true);
                Map<String, String> value = new HashMap<String, String>();
                value.put("other", "开启小窗");
                // Counts the opening of the mini window under the play_live event, with the label
                // stored under the key "other".
                trackEvent("play_live", value);
                break;

            case 1028:
                viewCallback.showLiveEnd();
                viewCallback.showReconnecting();
                break;

            case 1029:
                if (!this.isLive) {//是否正在回放
                    vodPlayer.setGSDocViewGx(viewCallback.getDocView());
                }
                break;
        }
    }

    @Override
    public void setLiveDocView(GSDocViewGx gsDocViewGx) {
        // The four setters below call one mode's player directly, so each works only in its
        // matching mode and only after attachView.
        livePlayer.setGSDocViewGx(gsDocViewGx);
    }

    @Override
    public void setVodDocView(GSDocViewGx gsDocViewGx) {
        vodPlayer.setGSDocViewGx(gsDocViewGx);
    }

    @Override
    public void setLiveVideoView(GSVideoView view) {
        livePlayer.setGSVideoView(view);
    }

    @Override
    public void setVodVideoView(GSVideoView view) {
        vodPlayer.setGSVideoView(view);
    }

    @Override
    public void parseIntent(Intent intent) {
        // Without these extras, the mode defaults to live and the purchase flag to true.
        this.isLive = intent.getBooleanExtra("islive", true);
        String dcNumber = intent.getStringExtra("number");
        String studentId = intent.getStringExtra("studentctoken");
        String advurl = intent.getStringExtra("advurl");
        String buy = intent.getStringExtra("isbuy");
        h5Url = intent.getStringExtra("h5url");
        this.isPurchased = !TextUtils.equals(buy, "0");

        // dataSupport must already exist, and initDataSupport is what provides it.
        dataSupport.setRoomNum(dcNumber);
        dataSupport.setStudentId(studentId);
        dataSupport.setAdvurl(advurl);
    }

    @Override
    public void notifyStateChanged() {
        Message message = Message.obtain();
        // Posts code 1027 with no payload so other bus subscribers can react to a state change.
        message.what = 1027;
        EventBusManager.getInstance().post(message);
    }


    public Player getLivePlayer() {
        return livePlayer;
    }

    public VODPlayer getVodPlayer() {
        return vodPlayer;
    }

    @Override
    public void onClickClose() {
        Map<String, String> value = new HashMap<String, String>();
        // Closing is tracked under the key "action", while opening in onMessage uses "other".
        value.put("action", "关闭小窗");
        trackEvent("play_live", value);
        Message msg = Message.obtain();
        // Code 1023 tells bus subscribers that the mini window closed, and video is then disabled
        // on this page too.
        msg.what = 1023;
        EventBusManager.getInstance().post(msg);
        viewCallback.setVideoEnabled(false);
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    public boolean isLive() {
        return isLive;
    }

    public LiveOrVodDataSupport getDataSupport() {
        return dataSupport;
    }

    public void initDataSupport(){
        dataSupport = new LiveOrVodDataSupport();
    }

    public void openH5Page() {
        // Opens the URL read from the h5url extra, which is null if parseIntent did not find one.
        view.startBrowserActivity(h5Url);
    }

}
