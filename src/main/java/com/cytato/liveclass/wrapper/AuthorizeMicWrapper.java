/*
 * Runs a student's request to speak in a live class. Holding the hand-up image raises a hand and
 * releasing it lowers it. The teacher's authorizeStream message grants or withdraws the right to
 * speak, and a grant asks the notify callback to publish an audio stream. One status field moves
 * INIT → HANDUP → AUTHORIZED → PUBLISH and back to INIT, and each handler checks it before acting.
 * init must run first. Hand-up, add-stream and remove-stream messages all go straight to the class
 * teacher over the message channel, and a failed send is only logged.
 */
package com.cytato.liveclass.wrapper;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytato.liveclass.R;
import com.cytato.liveclass.entity.AuthorizeStreamCmdMsg;
import com.cytato.liveclass.entity.HandupCmdMsg;
import com.cytato.liveclass.entity.MsgResultBase;
import com.cytato.liveclass.entity.StreamAdd;
import com.cytato.liveclass.entity.StreamRemove;
import com.cytato.liveclass.interfaces.notify.AuthorizeMicNotify;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.manager.MsgChannelManager;
import com.cytato.liveclass.manager.ReportManager;
import com.cytato.liveclass.manager.ZegoApiManager;
import com.cytato.liveclass.utils.FileLoger;
import com.cytato.liveclass.utils.Json;
import com.cytato.scribble.view.MyAudioWave;

import java.util.Locale;

public class AuthorizeMicWrapper {
    ImageView handUpIV;
    RelativeLayout entireLayout;
    ImageView closeAuthorizeIV;

    MyAudioWave speakIV;

    /**
     * Current step of the speak flow. Every handler reads it before acting, and every path that
     * ends speaking sets it back to INIT.
     */
    AuthorizeStatus status = AuthorizeStatus.INIT;
    /**
     * Id of the stream being published. dealAuthorized builds it, and stopPublishStream resets it
     * to empty. processMessages and onPublishSuccess compare incoming ids against it.
     */
    String publishStreamId;

    AuthorizeMicNotify notifyBack;
    private Context mContext;

    /**
     * Set only at the end of init and never cleared, so later init calls are ignored.
     */
    boolean mIsInit;

    enum AuthorizeStatus {
        INIT,
        HANDUP,
        AUTHORIZED,
        PUBLISH
    }

    /**
     * Keeps the views and callback and wires the listeners. A second call returns at once, so the
     * first views stay bound.
     */
    public void init(Context context, ImageView handUPLayout, RelativeLayout micOpeLayout, ImageView closeMicIV, MyAudioWave wave, AuthorizeMicNotify micNotify){
        if (mIsInit){
            return;
        }
        this.mContext = context;
        this.handUpIV = handUPLayout;
        this.entireLayout = micOpeLayout;
        this.closeAuthorizeIV = closeMicIV;
        this.speakIV = wave;
        this.notifyBack = micNotify;

        // stopSpeak reports the removal, stops publishing and hides the view, but it leaves status
        // unchanged, so it is reset here.
        this.closeAuthorizeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSpeak();
                status = AuthorizeStatus.INIT;
            }
        });

        this.handUpIV.setLongClickable(true);
        // A long press raises the hand. Returning false leaves the long click unconsumed.
        this.handUpIV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                startHandUp();
                return false;
            }
        });

        // Sees every ACTION_UP, including a short tap that never became a long press. stopHandUp
        // only acts in HANDUP, so such a tap sends nothing. Returning false lets the view still
        // detect the long press.
        this.handUpIV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:

                        stopHandUp();
                        break;
                }
                return false;
            }
        });

        status = AuthorizeStatus.INIT;
        mIsInit = true;
    }

    public void processMessages(final String api, final String json) {
        if (!mIsInit){
            return;
        }
        // authorizeStream with stream type 0 withdraws the right to speak and type 2 grants it.
        // Any other type is only reported.
        if ("authorizeStream".equals(api)) {
            final AuthorizeStreamCmdMsg msg = Json.get().toObject(json, AuthorizeStreamCmdMsg.class);

            String self = LiveClassManager.getInstance().getClassInfo().getUser().getUserId();
            // Reporting happens before the actor check, so every authorizeStream message is
            // reported, even one meant for another student.
            ReportManager.reportRecvPrimaryMessage("authorizeStream", "userid-"+self+","+(msg.getStreamType()==0?"unauthorize":"authorize"));
            //自己的ID和消息中的actorID不符合
            if (TextUtils.isEmpty(self) || !self.equals(msg.getActorId())) {
                return;
            }
            if (msg.getStreamType() == 0) {
                dealCancelAuthorized();
            } else if (msg.getStreamType() == 2) {
                dealAuthorized();
            }
        } else if ("removeStream".equals(api)) {
            StreamRemove msg = Json.get().toObject(json, StreamRemove.class);
            // Acts only on the removal of this client's own stream while publishing. A
            // removeStream for another student's stream, or one arriving before publishing
            // started, changes nothing. No removeStream is sent back here, unlike stopSpeak.
            if (!TextUtils.isEmpty(publishStreamId)
                    && publishStreamId.equals(msg.getStreamUrl())
                    && status == AuthorizeStatus.PUBLISH) {
                //隐藏掉authorize
                hideAuthorizeSpeakView();
                //删除掉推送流
                stopPublishStream();
                status = AuthorizeStatus.INIT;
            }
        }
    }

    /**
     * Called when the stream has started. An id that does not match publishStreamId, or arrives
     * after it was cleared, is logged and dropped.
     */
    public void onPublishSuccess(String streamid) {
        if (!mIsInit){
            return;
        }
        if (TextUtils.isEmpty(publishStreamId) || !publishStreamId.equals(streamid)) {
            FileLoger.Log("error", "AuthorizeMicWrapper onPublishSuccess:streamId is not right");
            return;
        }

        //改变推出按钮
        entireLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again after the 2000 ms delay. A withdrawal in that window resets status
                // to INIT, so the speak view is not shown and no addStream is sent.
                if (!mIsInit || status != AuthorizeStatus.AUTHORIZED){
                    return;
                }
                showAuthorizeSpeakView();
                //停止动画
                stopHandUpAnimation();
                //发送消息
                sendAddStreamMsg();
                status = AuthorizeStatus.PUBLISH;
            }
        },2000);
    }

    /**
     * Ends speaking the same way a withdrawal from the teacher does.
     */
    public void changeToStopSpeakState() {
        if (!mIsInit){
            return;
        }
        //点击退出speak，要退出推送流,如果停止动画
        dealCancelAuthorized();

    }


    /**
     * Only the long-click listener set in init calls this, and the room status decides whether a
     * hand may be raised.
     */
    private void startHandUp() {
        if (!LiveClassManager.getInstance().getRoomStatus().canHandUp()) {
            return;
        }

        startHandUpAnimation();

        sendHandUpMsg(true);

        status = AuthorizeStatus.HANDUP;
    }

    /**
     * Public, but it acts only in HANDUP, so a second release or a call in any other state does
     * nothing. Status is cleared before the lowered-hand message goes out.
     */
    public void stopHandUp() {
        if (status == AuthorizeStatus.HANDUP) {
            if (!mIsInit){
                return;
            }
            status = AuthorizeStatus.INIT;
            //停止动画
            stopHandUpAnimation();
            //发送消息
            sendHandUpMsg(false);
        }
    }

    /**
     * In AUTHORIZED the stream was requested but no addStream was sent yet. So it is only stopped
     * and the image restored, with no removeStream. In PUBLISH, stopSpeak also tells the teacher.
     * From HANDUP or INIT, only the status is reset.
     */
    private void dealCancelAuthorized() {
        if (status == AuthorizeStatus.AUTHORIZED) {
            //停止该streamid推出流
            stopPublishStream();
            //需要停止动画
            stopHandUpAnimation();
        } else if (status == AuthorizeStatus.PUBLISH) {
            stopSpeak();
        }

        status = AuthorizeStatus.INIT;
    }

    private void dealAuthorized() {
        // A repeated grant is logged with the status ordinal and otherwise ignored, so a second
        // stream is never started.
        if (status == AuthorizeStatus.AUTHORIZED || status == AuthorizeStatus.PUBLISH) {
            FileLoger.Log("error", String.format(Locale.CHINESE, "authorize stream:already authrized:%d", status.ordinal()));
            return;
        }

        // Without a callback the grant is dropped and status stays where it was.
        if (notifyBack != null) {
            status = AuthorizeStatus.AUTHORIZED;

            //回调推出流接口
            String streamid = LiveClassManager.getInstance().getClassInfo().getClassInfo().getInstitutionID() + "_"
                    + LiveClassManager.getInstance().getClassInfo().getClassInfo().getClassID() + "_"
                    + LiveClassManager.getInstance().getClassInfo().getUser().getUserId() + "_"
                    + 1;

            publishStreamId = streamid;
            notifyBack.publishAudioStream(publishStreamId);
        }
    }


    private void startHandUpAnimation() {
        if (handUpIV == null) return;
        handUpIV.setImageResource(R.drawable.fc_animation_handup);
        // The cast works only while the resource is an animation drawable.
        AnimationDrawable handUpAnimation = (AnimationDrawable) handUpIV.getDrawable();
        handUpAnimation.start();
    }

    private void stopHandUpAnimation() {
        if (handUpIV == null){
            return;
        }
        if (!mIsInit){
            return;
        }
        // Putting back the static image replaces the animation drawable that startHandUpAnimation
        // was running.
        handUpIV.clearAnimation();
        handUpIV.setImageResource(R.drawable.fc_handup_image_0);
    }


    private void sendHandUpMsg(boolean isHandUp) {
        HandupCmdMsg msg = new HandupCmdMsg();
        msg.setApi("userState");
        msg.setVersion("1.0");
        msg.setActorId(LiveClassManager.getInstance().getClassInfo().getUser().getUserId());
        // This local status shadows the field, so building the message does not touch the speak
        // state. Authorize is always sent as 0, and only handup switches between 1 and 0.
        HandupCmdMsg.Status status = new HandupCmdMsg.Status();
        status.setCmd("sync");
        status.setAuthorize("0");
        if (isHandUp) {
            status.setHandup("1");
        } else {
            status.setHandup("0");
        }
        msg.setStates(status);

        String s = Json.get().toJson(msg);

        String teacherid = LiveClassManager.getInstance().getClassInfo().getClassInfo().getTeacherID();

        MsgChannelManager.getInstance().sendDirectionalMsg(s, teacherid, new MsgChannelManager.SendListener() {
            @Override
            public void OnResponse(MsgResultBase result) {
                if (!result.isSuccess()) {
                    FileLoger.Log("error", "send hand up msg failed");
                }
            }
        });
    }

    /**
     * The remove message must be built first, because stopPublishStream clears publishStreamId,
     * which it needs.
     */
    private void stopSpeak() {
        //发送退出消息
        sendRemoveStreamMsg();
        //停止发送流
        stopPublishStream();

        //界面消失
        hideAuthorizeSpeakView();
    }


    private void showAuthorizeSpeakView() {
        if (entireLayout == null){
            return;
        }
        entireLayout.setVisibility(View.VISIBLE);

        // Each callback reads the live capture sound level from the engine, so the wave follows
        // the microphone while shown.
        speakIV.setVolumeListener(new MyAudioWave.VolumeListener() {
            @Override
            public float onVolumeCallback() {
                return ZegoApiManager.getInstance().getZegoAVKit().getCaptureSoundLevel();
            }
        });
        speakIV.start();
    }

    private void hideAuthorizeSpeakView() {
        if (entireLayout == null){
            return;
        }
        entireLayout.setVisibility(View.GONE);
        speakIV.stop();
    }

    private void sendAddStreamMsg() {
        // Skipped when no stream id is set, for example after stopPublishStream cleared it.
        if (TextUtils.isEmpty(publishStreamId)) {
            FileLoger.Log("error", "authorize mic sendaddstream error,publish url is empty");
            return;
        }

        // Announces the published stream to the teacher with the room, the user's id and name, and
        // fixed type and play-mode values.
        StreamAdd msg = new StreamAdd();
        String classid = LiveClassManager.getInstance().getClassInfo().getClassInfo().getClassID();
        String userid = LiveClassManager.getInstance().getClassInfo().getUser().getUserId();
        String nickname = LiveClassManager.getInstance().getClassInfo().getUser().getUserName();

        msg.setRoomId(classid);
        msg.setActorId(userid);
        msg.setStreamUrl(publishStreamId);
        msg.setStreamType("2");
        msg.setPlayMode("3");
        msg.setActorType("student");
        msg.setActorName(nickname);
        final String s = Json.get().toJson(msg);
        final String teacherid = LiveClassManager.getInstance().getClassInfo().getClassInfo().getTeacherID();

        MsgChannelManager.getInstance().sendDirectionalMsg(s, teacherid, new MsgChannelManager.SendListener() {
            @Override
            public void OnResponse(MsgResultBase result) {

                if (!result.isSuccess()) {
                    FileLoger.Log("error", "authorize mic:send add stream failed");
                }

            }
        });

    }

    private void sendRemoveStreamMsg() {
        // Without an id the teacher cannot be told which stream to remove, so only a log entry is
        // written.
        if (TextUtils.isEmpty(publishStreamId)) {
            //发送remove不成功
            FileLoger.Log("error", "sendRemoveStreamMsg publishStreamId is null");
            return;
        }

        StreamRemove msg = new StreamRemove();
        msg.setApi("removeStream");
        msg.setStreamUrl(publishStreamId);

        final String s = Json.get().toJson(msg);

        final String teacherid = LiveClassManager.getInstance().getClassInfo().getClassInfo().getTeacherID();

        MsgChannelManager.getInstance().sendDirectionalMsg(s, teacherid, new MsgChannelManager.SendListener() {
            @Override
            public void OnResponse(MsgResultBase result) {
                if (!result.isSuccess()) {
                    FileLoger.Log("error", "sendRemoveStreamMsg failed");
                }
            }
        });
    }

    private void stopPublishStream() {
        if (notifyBack != null) {
            // The callback gets the current id, which may already be empty, before it is cleared.
            notifyBack.stoppublishAudioStream(publishStreamId);
        }
        publishStreamId = "";
    }


}
