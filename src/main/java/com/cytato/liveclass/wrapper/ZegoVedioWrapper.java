/*
 * Connects a live class to the Zego audio/video SDK: it starts the SDK and logs into a channel,
 * plays the remote streams that room commands announce, publishes the local stream, and reports
 * the teacher's stage and volume to a listener. Commands passed to processMessage add, remove or
 * change entries in playingStream, a map keyed by stream URL. startPlayInner and stopPlayInner
 * then drive the SDK, and the SDK callbacks write the real play state back into each entry. init
 * must run before anything else, because every public method and callback returns early until
 * mZegoInit is set. uninit tears everything down.
 */
package com.cytato.liveclass.wrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.view.SurfaceView;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.cytato.liveclass.entity.RoomLevelConfigInfo;
import com.cytato.liveclass.entity.StreamAdd;
import com.cytato.liveclass.entity.StreamChangeCmdMsg;
import com.cytato.liveclass.entity.StreamRemove;
import com.cytato.liveclass.entity.UpdateStreamStatusCmdMsg;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.interfaces.notify.ZegoWrapperNotify;
import com.cytato.liveclass.manager.CloudConfigManager;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.manager.ReportManager;
import com.cytato.liveclass.manager.ZegoApiManager;
import com.cytato.liveclass.utils.FileLoger;
import com.cytato.liveclass.utils.Json;
import com.cytato.liveclass.utils.ToastUtils;
import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.entity.ZegoUser;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ZegoVedioWrapper {

    private final String TAG = "ZegoVedioWrapper";

    Context mContext;
    SurfaceView mVedioView;
    private ZegoAVKit mZegoAVKit;
    ZegoWrapperNotify notifyBack;

    private WCRClassJoinInfo joinRoomInfo;

    /**
     * Guard for the public methods and the SDK callbacks. It is set only at the end of init and
     * cleared first in uninit.
     */
    private boolean mZegoInit;
    /**
     * Becomes true on the first login callback. Until then, dealAddStreamMsg marks new streams as
     * waiting instead of playing them.
     */
    boolean zegoLogIn;
    boolean mZegoStreamCached;
    /**
     * Remote streams keyed by stream URL. A duplicate addStream for the same URL reuses its entry
     * rather than adding a second one.
     */
    Map<String, StreamInfo> playingStream;
    /**
     * URL of the stream now being published, or empty after stopPublishUrl. A stop request only
     * acts when its URL matches this one.
     */
    String publishUrl;

    boolean isTeacherOnPlatform =false;
    /**
     * Set and cleared by device status commands for stream type "1". While it is true, a
     * successful play leaves the video view and stage state alone.
     */
    boolean mIsTeacherCloseCamera;
    boolean isUpdateTeacherVolume =false;
    /**
     * Set by pausePlay so that the stop callbacks it causes leave the video view and stage state
     * unchanged. startPlay clears it.
     */
    boolean isPause =false;

    /**
     * Gathers the SDK credentials from the room config and falls back to the default initSDK when
     * any of them is missing or unusable. It then registers the callbacks, logs into the channel
     * named by serviceId, and only after that sets mZegoInit.
     */
    public void init(final Context context, String serviceId, SurfaceView vedioView, View hideView, ZegoWrapperNotify notify) {
        joinRoomInfo = LiveClassManager.getInstance().getClassInfo();
        playingStream = new HashMap<>();
        mContext = context;
        mVedioView = vedioView;
        mHideView = hideView;
        notifyBack = notify;

        boolean isSDKInit = false;
        //do sdk init
        RoomLevelConfigInfo roomLevelConfig = CloudConfigManager.getInstance().getRoomLevelConfig();
        if (roomLevelConfig != null) {
            String sdkId = CloudConfigManager.getInstance().getRoomLevelConfig().getData().getStreamSdkAppId();
            int businessId = CloudConfigManager.getInstance().getRoomLevelConfig().getData().getStreamSdkBusinessType();
            String signkey = CloudConfigManager.getInstance().getRoomLevelConfig().getData().getStreamSdkSignKey();

            // The id stays 0 when sdkId is null or not a number, because Long.valueOf throws and
            // the exception is caught. That sends init down the default initSDK path.
            long id = 0;
            try {
                id = Long.valueOf(sdkId);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (id != 0 && !TextUtils.isEmpty(signkey)) {
                // Starts as an empty array so that a failed Base64 decode leaves length 0. The
                // length check below then skips the keyed init, and the default init runs instead.
                byte[] signKey = new byte[0];
                try {
                    signKey = Base64.decode(signkey.getBytes(), Base64.DEFAULT);
                }catch (Exception e){
                    ToastUtils.show(mContext,e.getMessage());
                    e.printStackTrace();
                }
                if (signKey.length > 0) {
                    ZegoApiManager.getInstance().initSDK(context, id, businessId, signKey);
                    isSDKInit = true;
                }
            }
        }

        if (!isSDKInit) {
            ZegoApiManager.getInstance().initSDK(context);
        }

        mZegoAVKit = ZegoApiManager.getInstance().getZegoAVKit();

        FileLoger.Log(TAG, "zego init version:" + mZegoAVKit.version());

        mZegoAVKit.setZegoLiveCallback(new ZegoLiveCallback() {
            @Override
            public void onLoginChannel(String s, int i) {
                // A callback that runs before mZegoInit is set, or after uninit, is ignored here.
                if (!mZegoInit) return;
                zegoLogIn = true;
                // Streams announced before login were only marked waiting in dealAddStreamMsg. Now
                // that login has happened, they are started here.
                Set<String> keys = playingStream.keySet();
                for (String key : keys) {
                    StreamInfo info = playingStream.get(key);
                    if (info.isWaitForPlay()) {
                        startPlayInner(info);
                    }
                }

                FileLoger.Log(TAG, "zego:onLoginChannel  " + s + "  " + i);

                String data = String.format(Locale.ENGLISH,  "s-%s,%d", s,i);

                // Any non-zero result code is reported as 1 and zero as 0. For example, a callback
                // with i = 5 sends ret 1 and data "s-<channel>,5".
                if (i != 0) {
                    ReportManager.reportAVEventRet("zego", "av_join_ret", "",  1, data);
                }else{
                    ReportManager.reportAVEventRet("zego", "av_join_ret", "",  0, data);
                }
            }

            @Override
            public void onPublishSucc(String s, String s1, HashMap<String, Object> hashMap) {
                if(!mZegoInit) return;
                if (notifyBack != null) {
                    notifyBack.onPublishSuccess(s);
                }
                FileLoger.Log(TAG,"zego:onPublishSucc  "  + s + "  " + s1);
                ReportManager.reportAVSubEvent("zego", "on_publish_start", String.format(Locale.ENGLISH,  "s-%s,%s", s,s1));
            }

            @Override
            public void onPublishStop(int i, String s, String s1) {
                if (!mZegoInit) return;
                if (notifyBack != null) {
                    notifyBack.onPublishStop(s);
                }
                FileLoger.Log(TAG,"zego:onPublishStop  " +s + "  " +  s1);
                ReportManager.reportAVSubEvent("zego", "on_publish_stop", String.format(Locale.ENGLISH,  "s-%s,%s,%d", s,s1,i));
            }

            @Override
            public void onPlaySucc(String s, String s1) {
                if(!mZegoInit) return;
                // The mode stays "0" for a stream that playingStream does not hold, so only the
                // log and report below run for it.
                String mode = "0";
                if (playingStream.containsKey(s)) {
                    StreamInfo info = playingStream.get(s);
                    mode = info.getPlayMode();
                    // This marks the entry as playing. startPlayInner and stopPlayInner check this
                    // flag, and it is set here, in the callback, rather than when the play request
                    // is made.
                    info.setPlay(true);
                }

                if("1".equals(mode) || "2".equals(mode)) {
                    if (!mIsTeacherCloseCamera) {
                        mVedioView.setVisibility(View.VISIBLE);

                        if ("1".equals(mode)) {
                            // teacherOnPlatForm calls notifyBack directly, so every caller first
                            // checks that it is not null.
                            if (notifyBack != null) {
                                teacherOnPlatForm(true);
                            }
                        } else if("2".equals(mode)) {
                            if (notifyBack != null) {
                                teacherOnPlatForm(false);
                            }
                        }
                    }
                }
                ReportManager.reportAVSubEvent("zego", "on_play_start", String.format(Locale.ENGLISH,  "s-%s,%s", s,s1));
                FileLoger.Log(TAG,"zego:onPlaySucc  " + s + "  " + s1);
            }

            @Override
            public void onPlayStop(int i, String s, String s1) {
                if(!mZegoInit) return;
                String mode = "0";
                if (playingStream.containsKey(s)) {
                    StreamInfo info = playingStream.get(s);
                    mode = info.getPlayMode();
                    info.setPlay(false);
                }
                if("1".equals(mode) || "2".equals(mode)) {
                    // After pausePlay, this early return keeps the view visible and the stage
                    // state intact so that startPlay can resume cleanly. It also skips the log and
                    // report below.
                    if (isPause) {
                        return;
                    }
                    mVedioView.setVisibility(View.GONE);

                    if ("1".equals(mode)) {
                        if (notifyBack != null) {
                            teacherOnPlatForm(false);
                        }
                    }
                    // Stops the once-a-second volume polling and sends level 0 to the listener.
                    stopUpdateTeacherVomume();
                }
                FileLoger.Log(TAG,"zego:onPlayStop  " + s + "  " + s1);
                ReportManager.reportAVSubEvent("zego", "on_play_stop", String.format(Locale.ENGLISH,  "s-%s,%s", s,s1));
            }

            @Override
            public void onPlayQualityUpdate(String s, int i, double v, double v1) {

            }

            @Override
            public void onPublishQulityUpdate(String s, int i, double v, double v1) {

            }

            @Override
            public void onVideoSizeChanged(String s, int i, int i1) {

            }

            @Override
            public void onCaptureVideoSize(int i, int i1) {

            }

            @Override
            public void onTakeLocalViewSnapshot(Bitmap bitmap) {

            }

            @Override
            public void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex) {

            }

            @Override
            public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> hashMap) {

            }

            @Override
            public AuxData onAuxCallback(int i) {
                return null;
            }
        });

        WCRClassJoinInfo.User user = joinRoomInfo.getUser();
        ZegoUser zegoUser = new ZegoUser(user.getUserId(), user.getUserName());
        mZegoAVKit.loginChannel(zegoUser, serviceId);
        mZegoInit = true;

        ReportManager.reportAVEvent("zego", "av_join", "", serviceId);
    }

    /**
     * Stops the volume polling first, while notifyBack is still set, so that the final level 0
     * reaches the listener. Nulling mVedioView also makes any volume poll still pending return at
     * once.
     */
    public void uninit() {
        if(!mZegoInit) return;
        stopUpdateTeacherVomume();
        mZegoInit = false;
        isTeacherOnPlatform =false;
        notifyBack = null;
        mContext = null;
        mVedioView = null;
        if(null != mZegoAVKit)
            mZegoAVKit.logoutChannel();
        playingStream.clear();
        ZegoApiManager.getInstance().releaseSDK();
        FileLoger.Log(TAG, "zego:uninit");
    }

    /**
     * Restarts every stream that is still wanted but not playing, such as those stopped by
     * pausePlay. Removed streams have isNeedPlay false and are skipped.
     */
    public void startPlay() {
        if(!mZegoInit) return;
        FileLoger.Log(TAG,"zego:startPlay");
        isPause = false;
        Set<String> keys = playingStream.keySet();
        for (String key : keys) {
            StreamInfo info = playingStream.get(key);
            if (!info.isPlay() && info.isNeedPlay()) {
                startPlayInner(info);
            }
        }
    }

    /**
     * Sets isPause only when at least one stream is playing. stopPlayInner only asks the SDK to
     * stop, so isPlay is cleared later by onPlayStop.
     */
    public void pausePlay() {
        if(!mZegoInit) return;
        FileLoger.Log(TAG,"zego:pausePlay");
        Set<String> keys = playingStream.keySet();
        for (String key : keys) {
            StreamInfo info = playingStream.get(key);
            if (info.isPlay()) {
                isPause = true;
                stopPlayInner(info);
            }
        }
    }

    /**
     * The availability flag is not used. Each network change just tries to resume the wanted
     * streams.
     */
    public void netStateChanged(boolean isAvailable) {
        startPlay();
    }

    /**
     * The camera is turned off before publishing, and the report labels the stream as audio.
     */
    public void publishUrl(String url) {
        if(!mZegoInit) return;
        mZegoAVKit.enableCamera(false);
        mZegoAVKit.startPublish(url, "");
        publishUrl = url;
        ReportManager.reportAVSubEvent("zego", "start_publish", String.format(Locale.ENGLISH,  "streamid-%s,audio", url));
        FileLoger.Log(TAG, "zego:publishUrl:" + url);
    }

    /**
     * A URL that differs from the published one, or a call made when nothing is published, only
     * writes the log line.
     */
    public void stopPublishUrl(String url) {
        if(!mZegoInit) return;
        FileLoger.Log(TAG,"zego:stopPublishUrl");
        if (!TextUtils.isEmpty(publishUrl) && publishUrl.equals(url)) {
            mZegoAVKit.stopPublish();
            publishUrl = "";

            ReportManager.reportAVSubEvent("zego", "stop_publish", String.format(Locale.ENGLISH,  "streamid-%s,audio", url));
            FileLoger.Log(TAG,"zego:stopPublishUrl excute:" + url);
        }
    }

    public void processMessage(String cmd, String info) {
        if(!mZegoInit) return;
        Logger.json(info);
        if ("addStream".equals(cmd)) {
            StreamAdd mAdd = new StreamAdd();
            mAdd.parse(info);

            String data =  "streamUrl-" + mAdd.getStreamUrl();

            ReportManager.reportRecvPrimaryMessage("addstream", data + "," + mAdd.getStreamType());

            // A message with an empty room id or stream URL is logged as an error and otherwise
            // dropped.
            if (!mAdd.getRoomId().isEmpty() && !mAdd.getStreamUrl().isEmpty()) {
                String selfId = LiveClassManager.getInstance().getClassInfo().getUser().getUserId();
                // The user's own stream is never played, and nothing is played when the local user
                // id is empty.
                if (TextUtils.isEmpty(selfId) || selfId.equals(mAdd.getActorId())) {
                    return;
                }

                dealAddStreamMsg(mAdd);
            }else{
                FileLoger.Log("error", "addstream msg wrong:" + info);
            }
        } else if ("removeStream".equals(cmd)) {
            StreamRemove remove = Json.get().toObject(info, StreamRemove.class);
            String url = remove.getStreamUrl();
            ReportManager.reportRecvPrimaryMessage("removestream", "streamUrl-" + url);

            if (playingStream.containsKey(url)) {
                StreamInfo localStream = playingStream.get(url);
                // Clearing isNeedPlay first means a later startPlay will not bring back a stream
                // that was just removed.
                localStream.setNeedPlay(false);

                if (localStream.isPlay()) {
                    stopPlayInner(localStream);
                }
                removeStreamInfoFromLocal(url);
            }

        } else if ("updateStreamDeviceStatus".equals(cmd)) {
            UpdateStreamStatusCmdMsg mAdd = Json.get().toObject(info, UpdateStreamStatusCmdMsg.class);
            String streamUrl = mAdd.getStreamUrl();
            String status = mAdd.getStatus();
            String streamType = mAdd.getStreamType();
            if (playingStream.containsKey(streamUrl)) {
                StreamInfo info1 = playingStream.get(streamUrl);

                // Status "2" or "3" runs the close branch and status "1" runs the open branch. The
                // stream type selects the target: type "1" toggles the video view, type "2" stops
                // or starts volume polling, and type "3" stops or starts the whole stream.
                if ("3".equals(status) || "2".equals(status)) {
                    if ("1".equals(streamType)) {
                        mVedioView.setVisibility(View.GONE);
                        mIsTeacherCloseCamera = true;
                        FileLoger.Log(TAG,"DeviceStatus:teacher close vedio");
                    }else if ("2".equals(streamType)) {
                        stopUpdateTeacherVomume();
                        FileLoger.Log(TAG,"DeviceStatus:teacher close audio");
                    } else if ("3".equals(streamType)) {
                        // This only asks the SDK to stop. The entry's isPlay flag stays true until
                        // onPlayStop arrives.
                        stopPlayInner(info1);
                        FileLoger.Log(TAG,"DeviceStatus:teacher close vedio and audio");
                    }
                }

                if ("1".equals(status)) {
                    if ("1".equals(streamType)) {
                        mVedioView.setVisibility(View.VISIBLE);
                        mIsTeacherCloseCamera = false;
                        FileLoger.Log(TAG,"DeviceStatus:teacher open vedio");
                    }else if ("2".equals(streamType)) {
                        FileLoger.Log(TAG,"DeviceStatus:teacher open audio");
                        startUpdateTeacherVomume();
                    }else if ("3".equals(streamType)) {
                        startPlayInner(info1);
                        FileLoger.Log(TAG,"DeviceStatus:teacher open vedio and audio");
                    }
                }
            }
        } else if ("changeStream".equals(cmd)) {
            StreamChangeCmdMsg mAdd = Json.get().toObject(info, StreamChangeCmdMsg.class);
            String data = "streamUrl-" + mAdd.getStreamUrl();
            ReportManager.reportRecvPrimaryMessage("changestream", data + "," + mAdd.getPlayMode());
            // The new mode is stored before the checks below, so isTeacherVedioVisible sees it.
            updateStreamPlaymode(mAdd.getStreamUrl(), mAdd.getPlayMode());

            if("1".equals(mAdd.getPlayMode())) {
                // Mode "1" reports the teacher on stage only when the stream is already playing
                // and the camera is not closed. Otherwise the report waits for onPlaySucc.
                if ((isTeacherVedioVisible(mAdd.getStreamUrl()))) {
                    if (notifyBack != null) {
                        teacherOnPlatForm(true);
                    }
                }
            } else if("2".equals(mAdd.getPlayMode())) {
                if (notifyBack != null) {
                    teacherOnPlatForm(false);
                }
            }
        }
    }

    /**
     * Returns true only when the camera is not closed, the stream is known, its mode is "1" or
     * "2", and its entry is marked playing. Every other case returns false.
     */
    private boolean isTeacherVedioVisible( String streamUrl) {
        if (mIsTeacherCloseCamera) {
            return false;
        }else{
            if (playingStream.containsKey(streamUrl)) {
                StreamInfo info = playingStream.get(streamUrl);
                if ("1".equals(info.getPlayMode())|| "2".equals(info.getPlayMode())) {
                    if (info.isPlay()) {
                        return true;
                    }else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    public boolean isTeacherOnPlatForm() {
        return isTeacherOnPlatform;
    }

    /**
     * Callers must make sure notifyBack is not null, since this calls it without a check.
     */
    private void teacherOnPlatForm(boolean onPlatForm) {
        isTeacherOnPlatform = onPlatForm;
        notifyBack.onTeacherOnPlatform(onPlatForm);
        FileLoger.Log(TAG,"teacher on platform:" + onPlatForm);
    }

    /**
     * Returns early for an empty URL or an entry already marked playing. Modes "1" and "2" render
     * into mVedioView on remote view index Second and start volume polling. Mode "3" renders into
     * mHideView on index First. Any other mode plays nothing but is still logged and reported.
     */
    private void startPlayInner(StreamInfo stream) {
        if (TextUtils.isEmpty(stream.getStreamUrl())) {
            return;
        }

        if (!stream.isPlay()) {
            if ("1".equals(stream.getPlayMode())|| "2".equals(stream.getPlayMode())) {
                // The view mode and target view are set before startPlayStream so that the stream
                // renders into that view from its first frame.
                mZegoAVKit.setRemoteViewMode(ZegoAVKitCommon.ZegoRemoteViewIndex.Second, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
                mZegoAVKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.Second, mVedioView);
                mZegoAVKit.startPlayStream(stream.getStreamUrl(), ZegoAVKitCommon.ZegoRemoteViewIndex.Second);

                startUpdateTeacherVomume();
            }
            if ("3".equals(stream.getPlayMode())) {
                mZegoAVKit.setRemoteViewMode(ZegoAVKitCommon.ZegoRemoteViewIndex.First, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
                mZegoAVKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, mHideView);
                mZegoAVKit.startPlayStream(stream.getStreamUrl(), ZegoAVKitCommon.ZegoRemoteViewIndex.First);
            }
            FileLoger.Log(TAG,String.format("zego:startPlay excute:%s,playmode:%s", stream.getStreamUrl(),stream.getPlayMode()));
            ReportManager.reportAVSubEvent("zego", "start_play", String.format(Locale.ENGLISH,  "url-%s,%s", stream.getStreamUrl(),stream.getPlayMode()));
        }
    }

    /**
     * Only entries marked playing are stopped. The flag itself is cleared by onPlayStop, not here.
     */
    private void stopPlayInner(StreamInfo stream) {
        if (TextUtils.isEmpty(stream.getStreamUrl())) {
            return;
        }

        if (stream.isPlay()) {
            mZegoAVKit.stopPlayStream(stream.getStreamUrl());
            ReportManager.reportAVSubEvent("zego", "stop_play", String.format(Locale.ENGLISH,  "url-%s,%s", stream.getStreamUrl(),stream.getPlayMode()));
            FileLoger.Log(TAG,"stopplay excute");
        }
    }

    /**
     * Creates or reuses the entry for the URL and resets it to wanted and not playing. It plays
     * the stream at once if the channel login has already happened, and otherwise marks it waiting
     * for onLoginChannel.
     */
    private void dealAddStreamMsg(StreamAdd mAdd) {
        String url = mAdd.getStreamUrl();
        StreamInfo info = null;
        if (playingStream.containsKey(mAdd.getStreamUrl())) {
            info = playingStream.get(url);
            info.setPlayMode(mAdd.getPlayMode());
        }else {
            info = new StreamInfo();
            playingStream.put(url, info);
        }

        if (info != null) {
            info.setPlayMode(mAdd.getPlayMode());
            info.setStreamUrl(url);
            // Resetting isPlay lets startPlayInner issue a new startPlayStream even when a
            // duplicate add arrives for a stream that is already playing.
            info.setPlay(false);
            info.setNeedPlay(true);

            if (zegoLogIn) {
                info.setWaitForPlay(false);
                startPlayInner(info);
            }else {
                info.setWaitForPlay(true);
            }
        }
    }

    /**
     * For modes "1" and "2", hides the video view and stops volume polling, and for mode "1" also
     * reports the teacher off stage. It then removes the entry.
     */
    private void removeStreamInfoFromLocal(String url) {
        if (playingStream.containsKey(url)) {
            StreamInfo info = playingStream.get(url);
            String mode = info.getPlayMode();
            info.setPlay(false);
            info.setNeedPlay(false);

            if("1".equals(mode) || "2".equals(mode)) {
                mVedioView.setVisibility(View.GONE);
                if ("1".equals(mode) && notifyBack != null) {
                    teacherOnPlatForm(false);
                }
                stopUpdateTeacherVomume();
            }
            playingStream.remove(url);
        }
    }

    /**
     * Sets the polling flag and sends the first level at once. updateTeacherVolume then
     * reschedules itself.
     */
    private void startUpdateTeacherVomume() {
        isUpdateTeacherVolume = true;
        updateTeacherVolume();
        FileLoger.Log(TAG,"startUpdateTeacherVomume");
    }

    private void stopUpdateTeacherVomume() {
        isUpdateTeacherVolume = false;
        updateTeacherVolume(0);
        FileLoger.Log(TAG,"stopUpdateTeacherVomume");
    }

    /**
     * Reads the sound level of remote view index Second once, then posts itself again after 1000
     * ms on mVedioView. The chain ends once the flag is cleared or mVedioView is null.
     */
    private void updateTeacherVolume() {
        if (mVedioView == null || !isUpdateTeacherVolume) {
            return;
        }
        updateTeacherVolume(translateLevel(mZegoAVKit.getRemoteSoundLevel(ZegoAVKitCommon.ZegoRemoteViewIndex.Second)));
        mVedioView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTeacherVolume();
            }
        }, 1000);
    }

    private void updateTeacherVolume(int level) {
        if (notifyBack != null) {
            notifyBack.onUpdateTeacherVolume(level);
        }
    }

    /**
     * The cast applies to the floor before the remainder. For example, level 10.5 gives floor(9.5)
     * = 9, and 9 % 7 = 2. Level 3.2 gives 2. Level 0 gives -1, because Java's remainder keeps the
     * sign.
     */
    private int translateLevel(float level) {
        int ret = (int) Math.floor(level - 1) % 7;
        return ret;
    }

    /**
     * Target view for mode "3" streams on remote view index First, set in init.
     */
    View mHideView;

    /**
     * Does nothing before init creates the map, or when the URL is not known.
     */
    private void updateStreamPlaymode(String url,String playmode) {
        if (playingStream == null) {
            return;
        }
        if (playingStream.containsKey(url)) {
            StreamInfo stream = playingStream.get(url);
            stream.setPlayMode(playmode);
        }
    }

    /**
     * Play state for one remote stream. isPlay follows the SDK play callbacks. isNeedPlay is true
     * from addStream until removal and controls whether startPlay resumes the stream.
     * isWaitForPlay marks an add that arrived before the channel login.
     */
    public static class StreamInfo {

        private String streamUrl;
        private String playMode;
        private boolean isPlay;
        private boolean isWaitForPlay;
        private boolean isNeedPlay;

        public String getStreamUrl() {
            return streamUrl;
        }

        public void setStreamUrl(String url) {
            this.streamUrl = url;
        }

        public String getPlayMode() {
            return playMode;
        }

        public void setPlayMode(String mode) {
            this.playMode = mode;
        }

        public boolean isPlay() {
            return isPlay;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }

        public boolean isWaitForPlay() {
            return isWaitForPlay;
        }

        public void setWaitForPlay(boolean waitForPlay) {
            isWaitForPlay = waitForPlay;
        }

        public boolean isNeedPlay() {
            return isNeedPlay;
        }

        public void setNeedPlay(boolean needPlay) {
            isNeedPlay = needPlay;
        }
    }
}
