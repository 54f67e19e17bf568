/*
 * Runs a socket.io channel for a live class room: it connects over websocket, authenticates, joins
 * a room, then sends and receives stream messages and turns server events into JSON strings for
 * listeners registered by event name. Each socket callback is forwarded as a Message to a Handler
 * on the main looper, keyed by MsgTypeEnum ordinal, so the connection handlers run on that loop
 * rather than on the socket thread. The expected order is init, registering listeners, joinRoom,
 * then sends, with uninit tearing it down. Outgoing messages stay queued until acknowledged and
 * are re-emitted after a rejoin, while incoming ones are deduplicated by uuid within a time
 * window.
 */
package com.cytato.liveclass.manager;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cytato.liveclass.entity.MsgAckJoinRoom;
import com.cytato.liveclass.entity.MsgCacheData;
import com.cytato.liveclass.entity.MsgResultBase;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.utils.FileLoger;
import com.cytato.liveclass.utils.Json;
import com.cytato.liveclass.utils.TimeUtils;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgChannelManager {

    private final String TAG = "MsgChannelManager";

    /**
     * Called from dealStreamAck on the main loop when the server acknowledges a queued outgoing
     * message; the result it gets always reports success.
     */
    public interface SendListener {
        void OnResponse(MsgResultBase result);
    }

    /**
     * Receives the outcome of joinRoom: success from the first successful join ack, or failure
     * when the channel is not ready, the room is already joined, or connection attempts run out.
     */
    public interface JoinListener {
        void OnResponse(MsgResultBase result);
    }

    /**
     * Receives JSON strings for a registered event name; this class only ever notifies the name
     * Stream, with connectstate, teacherstate, onlinecount, startclass, endclass or forceexit
     * notices, or the raw text of a stream message.
     */
    public interface RecvListener {
        void onReceive(String data);
    }

    /**
     * Fired through onLongDisconnect when the channel has stayed disconnected for
     * DISCONNECT_MAX_TIME after dropping out of the room.
     */
    public interface LongDisconnectListener {
        void onLongDisconnect(String msg);
    }

    /**
     * Each constant's ordinal is used as Message.what and mapped back with values(), so sender and
     * handler rely on the same order; call_in_main, long_disconnect and pong_check_msg are posted
     * only internally and never bound to socket events.
     */
    public enum MsgTypeEnum {
        connect,
        disconnect,
        connect_error,
        authenticate,
        authenticate_fail,
        join_room,
        leave_room,
        offline,
        stream,
        force_exit,

        pong,
        error,
        call_in_main,
        long_disconnect,
        pong_check_msg,
    }

    /**
     * Only NONE, READY and ERROR are assigned in this class, by init and uninit.
     */
    public enum MsgChannelStatus {
        NONE,
        READY,
        ERROR,

        CONNECTING,
        RECONNECTING,
        CONNECTED,
        DISCONNECTED,

        AUTHENTICATING,
        AUTHENTICATED,
        AUTHENTICATE_FAIL,

        JOINING,
        JOINED,
        LEAVEED,

        GETING_HISTORY,
        GETED_HISTORY
    }

    /**
     * Shared instance handed out by getInstance; the public constructor still allows separate
     * instances.
     */
    private static MsgChannelManager mInstance;

    private Socket mSocket;

    private MsgChannelStatus mState;

    private String mUrl;

    /**
     * Thread that called init; clearCache, and so joinRoom, must run on it.
     */
    private Thread mCurrentThread;

    /**
     * Per-session counter for outgoing messages, pre-incremented by generateUuid and reset to 0 by
     * resetParas.
     */
    private int mIndex;

    private boolean isInit;
    /**
     * Set by the first successful join ack and kept across reconnects, so later join acks take the
     * rejoin path; cleared by enterInit, resetParas and a leave ack with code 0.
     */
    private boolean mIsJoined;
    /**
     * True from onConnect until a disconnect or connect error; it stops a second authenticate on
     * repeated connect events and gates the history, cache and resend requests.
     */
    private boolean mIsConnect;
    //in room ,not just ready to enter room(that is join)
    private boolean mIsInroom;
    /**
     * True while a cache_message request is outstanding; onStream then parks ordinary incoming
     * messages in mRecvNotifyMsgCache.
     */
    private boolean mIsCaching;

    /**
     * uuid of the last message accepted by addRecvCache, sent as the uuid field of the
     * cache_message request.
     */
    private String mCurrentUUID;

    private JoinListener mJoinCallBack;
    private LongDisconnectListener mLongDisconnectCallBack;
    /**
     * User and class details from joinRoom; most handlers dereference it, so they depend on
     * joinRoom having run.
     */
    private WCRClassJoinInfo mJoininfo;


    /**
     * Outgoing messages in send order; entries leave only from the head once acknowledged, and the
     * whole list is re-emitted after a rejoin.
     */
    private List<MsgCacheData> mSendMsgCacheDatas = new ArrayList<>();
    /**
     * Seen incoming uuids mapped to their unixtime, used by addRecvCache to drop duplicates within
     * mCacheTime (180000 ms).
     */
    private Map<String, Long> mRecvMsgCacheDatas = new HashMap<>();
    /**
     * Raw incoming message strings held back during a cache request and replayed by
     * notifyCacheMsg.
     */
    private List<String> mRecvNotifyMsgCache = new ArrayList<>();

    /**
     * Values from pong events, averaged and cleared by onCheckMsg.
     */
    private List<Long> mPongList = new ArrayList<>();


    /**
     * Main-looper handler created in init; socket events and posted runnables are all dispatched
     * through it.
     */
    Handler mMainHandler;
    /**
     * Application listeners by event name; a list may hold the same listener more than once, and
     * it is then notified once per entry.
     */
    private Map<String, List<RecvListener>> mRecvListenerMap = new HashMap<>();;
    /**
     * Socket listeners kept by type so offListenKeyMsg can remove exactly the instances it added.
     */
    private Map<MsgTypeEnum, EmitterListener> mRecvListener = new HashMap<>();;



    //去重区间
    private static final long mCacheTime = 1000*60*3;
    /**
     * 3 minutes (180000 ms) from a disconnect while in the room until onLongDisconnect fires,
     * unless onConnect cancels it first.
     */
    private static final long DISCONNECT_MAX_TIME = 1000*60*3;
    /**
     * 2 minutes (120000 ms) from building the handler until the pong_check_msg report runs.
     */
    private static final long PONG_REPORT_SPACE = 1000 * 60 * 2;

    /**
     * Attempts left before the first join succeeds; onConnectError and tryReconnect both draw on
     * it, and resetParas restores it to 5.
     */
    private int mConnectCount = 5;

    public static MsgChannelManager getInstance()
    {
        if(mInstance == null)
            mInstance = new MsgChannelManager();
        return mInstance;
    }


    public MsgChannelManager(){

    }

    /**
     * Returns true at once when already initialised, without reading url. Otherwise appends the
     * path segment control to url, records the calling thread, builds the main handler, then
     * creates the socket and binds its listeners; the result and mState reflect only whether the
     * socket URI parsed.
     */
    public boolean init(String url) {
        if (isInit) {
            return true;
        }

        mState = MsgChannelStatus.NONE;

        // For example a base path /live becomes /live/control, with any query kept by buildUpon.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendPath("control");

        mUrl = builder.build().toString();
        mCurrentThread = Thread.currentThread();
        // The handler has to exist before listeners are bound, since sendToMainLoop drops events
        // while mMainHandler is null.
        initMainHandler();
        boolean ret = onListenKeyMsg();
        if(ret) {
            mState = MsgChannelStatus.READY;
        }else{
            mState = MsgChannelStatus.ERROR;
        }
        isInit = true;

        return ret;
    }

    /**
     * Disconnects, unbinds the socket listeners and clears the session flags so a later init
     * starts afresh; registered RecvListeners stay registered.
     */
    public void uninit() {
        if (!isInit) {
            return;
        }

        if (mSocket != null) {
            mSocket.disconnect();
            // offListenKeyMsg needs mSocket, so it runs before resetParas, and it sets mSocket to
            // null itself.
            offListenKeyMsg();
        }

        resetParas();
        mState = MsgChannelStatus.NONE;
        isInit = false;
    }

    /**
     * Reports failure through callback and returns false when not initialised, already in the
     * room, or without a socket; otherwise resets flags and caches, connects, and returns true,
     * with the real outcome delivered later from dealJoinRoomAck or the retry paths.
     */
    public boolean joinRoom(WCRClassJoinInfo joininfo, JoinListener callback) {
        if (!isInit) {
            MsgResultBase resultBase = new MsgResultBase();
            resultBase.setSuccess(false);
            resultBase.setErrorMsg("socket is not init or init failed");
            callback.OnResponse(resultBase);
            return false;
        } else if (mIsInroom) {
            MsgResultBase resultBase = new MsgResultBase();
            resultBase.setSuccess(false);
            resultBase.setErrorMsg("you have already joined the room");
            callback.OnResponse(resultBase);
            return false;
        }

        mJoininfo = joininfo;
        mJoinCallBack = callback;
        // enterInit clears the caches, which throws IllegalStateException when this is not the
        // thread that called init.
        enterInit();

        FileLoger.Log(TAG,"join room begin");
        if (mSocket != null) {
            ReportManager.reportChannelJoinRoom(mJoininfo.getUser().getUserId(),mJoininfo.getClassInfo().getClassID(),mJoininfo.getClassInfo().getInstitutionID(),1);
            // Only starts the handshake: the connect event leads to onConnect, then authenticated
            // to onAuthenticate, then the join_room ack to dealJoinRoomAck.
            mSocket.connect();
            return true;
        } else {
            MsgResultBase resultBase = new MsgResultBase();
            resultBase.setSuccess(false);
            resultBase.setErrorMsg("socket is not init or init failed");
            callback.OnResponse(resultBase);
            return false;
        }
    }

    /**
     * Does nothing unless a join has succeeded; the server's ack is handled on the main loop by
     * dealLeaveRoomAck, and an ack that is not a JSONObject is ignored.
     */
    public void leaveRoom() {
        if (!isInit) {
            return;
        }

        FileLoger.Log(TAG,"leaveRoom");

        if (!mIsJoined) {
            return;
        }
        ReportManager.reportLeaveRoom(mJoininfo.getUser().getUserId(),mJoininfo.getClassInfo().getClassID(),mJoininfo.getClassInfo().getInstitutionID());

        JSONObject object = new JSONObject();
        mSocket.emit("leave_room", object, new Ack() {
            @Override
            public void call(Object... args) {
                if (args.length > 0 && args[0] instanceof JSONObject) {
                    final JSONObject data = (JSONObject)args[0];
                    callInMainLoop(new Runnable() {
                        @Override
                        public void run() {
                            dealLeaveRoomAck(data.toString());
                        }
                    });
                }
            }
        });
    }

    /**
     * Resets the room flags so the next join ack is treated as a first join, which fires the join
     * callback and fetches history.
     */
    private void enterInit() {
        mIsJoined = false;
        mIsInroom = false;
        mIsConnect = false;
        clearCache();
    }

    private void clearCache() {
        if (Thread.currentThread().getId() != mCurrentThread.getId()) {
            throw new IllegalStateException("call sendStreamMsg must be in init thread!");
        }
        mSendMsgCacheDatas.clear();
        mRecvMsgCacheDatas.clear();
        mRecvNotifyMsgCache.clear();
    }

    /**
     * Emits a message that is already queued; the ack's arguments are ignored, so dealStreamAck is
     * matched by the id captured here. Used for first sends and for resends from sendCacheMsg.
     */
    public void sendStreamMsg(final MsgCacheData data) {
        if (!isInit) {
            return;
        }

        FileLoger.Log(TAG,"stream send "+data.getData().toString());

        mSocket.emit("stream", data.getData(), new Ack() {
            @Override
            public void call(Object... args) {
                callInMainLoop(new Runnable() {
                    @Override
                    public void run() {
                        dealStreamAck(data.getId());
                    }
                });
            }
        });
    }

    /**
     * Wraps a Runnable as a call_in_main message; the handler runs it because its obj is not a
     * String.
     */
    private void callInMainLoop(Runnable run) {
        Message msg = mMainHandler.obtainMessage(MsgTypeEnum.call_in_main.ordinal(), run);
        mMainHandler.sendMessage(msg);
    }

    /**
     * Builds the wire object, then queues and emits it on the main loop. Example: the first
     * message of a session by user u1 with role 2 gets mIndex 1, uuid u1_2_1_ followed by the
     * current millis, and index 1. When not in the room the message is only queued and goes out
     * when a later rejoin calls sendCacheMsg.
     */
    public void sendStreamMsg(String mtype, String targetId, String message, String save, SendListener listener) {
        if (!isInit) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            // generateUuid increments mIndex first, so the index written next matches the one
            // inside the uuid.
            String uuid = generateUuid(mJoininfo.getUser().getUserId());
            object.put("uuid", uuid);
            object.put("index", mIndex);
            object.put("mtype",mtype);
            object.put("targetid",targetId);
            object.put("message",message);
            object.put("save",save);

            final MsgCacheData data = new MsgCacheData();
            data.setId(uuid);
            data.setData(object);
            data.setListerner(listener);

            // Queue insertion and emission run on the main loop, the same thread as dealStreamAck
            // and sendCacheMsg.
            callInMainLoop(new Runnable() {
                @Override
                public void run() {
                    mSendMsgCacheDatas.add(data);
                    // The message stays queued even when it cannot be sent yet.
                    if (mSocket == null || !mIsInroom) {
                        return;
                    }
                    sendStreamMsg(data);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends to everyone: empty targetid and save set to 0.
     */
    public void sendBroadCastMsg(String msg, SendListener listener) {
        sendStreamMsg("stream", "", msg, "0", listener);
    }

    /**
     * Same payload as a broadcast but with targetid set to one user id.
     */
    public void sendDirectionalMsg(String msg, String userid, SendListener listener) {
        sendStreamMsg("stream", userid, msg, "0", listener);
    }

    /**
     * Format is id_role_index_millis; the index keeps uuids distinct within a session even when
     * two are made in the same millisecond.
     */
    private String generateUuid(String id) {
        mIndex++;
        return id+"_"+mJoininfo.getUser().getUserRole()+"_"+mIndex+"_"+System.currentTimeMillis();

    }

    /**
     * Requests history once after the first join; the reply's history_list entries go through
     * onStream and so through the same dedup as live messages. A reply that is not a JSONObject is
     * only logged.
     */
    private void sendGetHistoryMsg() {
        if (mSocket == null) {
            return;
        }

        if (mIsConnect) {
            JSONObject obj = new JSONObject();
            mSocket.emit("history_message", obj, new Ack() {
                @Override
                public void call(Object... args) {
                    if (args.length > 0 && args[0] instanceof JSONObject) {
                        final JSONObject obj = (JSONObject)args[0];
                        callInMainLoop(new Runnable() {
                            @Override
                            public void run() {
                                dealHistoryMessage(obj.toString());
                            }
                        });

                    } else {
                        FileLoger.Log("eror", "Channel:get history_message error!");
                    }
                }
            });
        }
    }

    /**
     * Sets mIsCaching before emitting so stream messages arriving before the ack are held back,
     * while messages flagged cache 1 still pass; the ack's payload is ignored and only triggers
     * notifyCacheMsg.
     */
    private void sendGetCacheMsg() {
        if (mSocket == null) {
            return;
        }

        if (mIsConnect) {
            try {
                FileLoger.Log(TAG,"Channel:get cached msg:" + mCurrentUUID);
                JSONObject obj = new JSONObject();
                obj.put("uuid", mCurrentUUID);
                mIsCaching = true;
                mSocket.emit("cache_message", obj, new Ack() {
                    @Override
                    public void call(Object... args) {
                        callInMainLoop(new Runnable() {
                            @Override
                            public void run() {
                                notifyCacheMsg();
                            }
                        });
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears mIsCaching first so the replayed strings are processed by onStream instead of being
     * parked again; repeats among them are dropped by addRecvCache.
     */
    private void notifyCacheMsg() {
        FileLoger.Log(TAG,"request cache call back");
        mIsCaching = false;
        Iterator iter = mRecvNotifyMsgCache.iterator();
        while (iter.hasNext()) {
            String key = (String)iter.next();
            onStream(key);
        }
    }

    /**
     * Re-emits every queued message in queue order, including acknowledged entries that are not
     * yet at the head.
     */
    private void sendCacheMsg() {
        if (mSocket == null) {
            return;
        }

        if (mIsConnect) {
            FileLoger.Log(TAG,"send cache stream list");
            ReportManager.reportResendCacheMessage(mJoininfo.getUser().getUserId(),mJoininfo.getClassInfo().getClassID(),mJoininfo.getClassInfo().getInstitutionID(),mSendMsgCacheDatas.size());
            for (MsgCacheData data : mSendMsgCacheDatas) {
                sendStreamMsg(data);
            }
        }
    }

    /**
     * Listeners only hear names this class notifies, which is Stream for every notice here.
     */
    public void registeMsgListener(String eventName, RecvListener listener){
        addRecvListener(eventName, listener);
    }

    public void unRegisteMsgListener(String eventName, RecvListener listener){
        removeRecvListener(eventName, listener);
    }

    /**
     * Cancels any pending long_disconnect before the mIsConnect check, so any connect stops the
     * 3-minute warning. Then sends authenticate with a token or a code plus room, instid and
     * userid; the server's authenticated event continues in onAuthenticate.
     */
    private void onConnect() {
        if (!isInit) {
            return;
        }

        mMainHandler.removeMessages(MsgTypeEnum.long_disconnect.ordinal());

        if (mIsConnect) {
            return;
        }

        mIsConnect = true;
        FileLoger.Log(TAG,"connected!");
        try {
            JSONObject object = new JSONObject();

            String token = mJoininfo.getUser().getUserToken();
            // When the class-info flag equals 1, a non-empty token is sent as Bearer followed by
            // the token, and instid below is forced to 0.
            if(1 == mJoininfo.getClassInfo().getIsZhiboyun() && !TextUtils.isEmpty(token)){
                token = "Bearer " + mJoininfo.getUser().getUserToken();
            }
            // A token wins over a code; with neither, authenticate is still sent without
            // credentials.
            if(!TextUtils.isEmpty(token)){
                object.put("token", token);
            }else if(!TextUtils.isEmpty(mJoininfo.getUser().getUserCode())){
                object.put("code", mJoininfo.getUser().getUserCode());
            }else{
                FileLoger.Log("error","msg channel: authorize para wrong");
            }

            object.put("room", mJoininfo.getClassInfo().getClassID());
            if(1 == mJoininfo.getClassInfo().getIsZhiboyun()) {
                object.put("instid", "0");
            }else {
                object.put("instid", mJoininfo.getClassInfo().getInstitutionID());
            }
            object.put("userid", mJoininfo.getUser().getUserId());

            // Only a rejoin is reported here, with type 2; the first join was reported with type 1
            // in joinRoom.
            if(mIsJoined) {
                ReportManager.reportChannelJoinRoom(mJoininfo.getUser().getUserId(),mJoininfo.getClassInfo().getClassID(),mJoininfo.getClassInfo().getInstitutionID(),2);
            }

            mSocket.emit("authenticate", object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the room was active, schedules long_disconnect after DISCONNECT_MAX_TIME, which
     * onConnect removes. Listeners then get a connectstate disconnect notice, and tryReconnect
     * retries only if no join has succeeded yet.
     */
    private void onDisconnect() {
        FileLoger.Log(TAG,"disconnect");
        if(mIsInroom) {
            ReportManager.reportChannelDisconnect(mJoininfo.getUser().getUserId(),mJoininfo.getClassInfo().getClassID(),mJoininfo.getClassInfo().getInstitutionID());
            Message msg = Message.obtain(mMainHandler, MsgTypeEnum.long_disconnect.ordinal(), "");
            mMainHandler.sendMessageDelayed(msg, DISCONNECT_MAX_TIME);
        }
        mIsConnect = false;
        mIsInroom = false;
        notifyRecvListener("Stream", String.format("{\"api\":\"connectstate\",\"type\":\"disconnect\"}"));
        tryReconnect("the connection disconnected");
    }

    /**
     * Before the first join, each error uses one attempt from mConnectCount; with 5 left, five
     * errors bring it to 0 and the sixth disconnects and fails the join callback with connect
     * error. After a join, errors only clear mIsConnect.
     */
    private void onConnectError() {
        mIsConnect = false;
        FileLoger.Log("error","msgchannel:connected error!");

        if(!mIsJoined) {
            if (mConnectCount > 0) {
                mConnectCount--;
            } else {
                if (mJoinCallBack != null) {
                    FileLoger.Log("error","msgchannel:connected error to maxcount!");
                    callInMainLoop(new Runnable() {
                        @Override
                        public void run() {
                            mSocket.disconnect();

                            //纠错的时候直接返回通知开发者加入失败的回调
                            MsgResultBase resultBase = new MsgResultBase();
                            resultBase.setSuccess(false);
                            resultBase.setErrorMsg("connect error!");

                            ReportManager.reportChannelJoinRoomRet(mJoininfo.getUser().getUserId(),mJoininfo.getClassInfo().getClassID(),mJoininfo.getClassInfo().getInstitutionID(),1,1001);
                            if (mJoinCallBack != null) {
                                mJoinCallBack.OnResponse(resultBase);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends join_room with user and class details; the ack is handled on the main loop, reporting
     * type 2 for a rejoin and 1 otherwise, with result 0 for a JSONObject ack and 1 for anything
     * else.
     */
    private void onAuthenticate() {

        FileLoger.Log(TAG,"authenticate success!");
        try {
            JSONObject object = new JSONObject();
            object.put("username", mJoininfo.getUser().getUserName());
            object.put("room", mJoininfo.getClassInfo().getClassID());
            object.put("userid", mJoininfo.getUser().getUserId());
            object.put("role", mJoininfo.getUser().getUserRole());
            object.put("avatar", mJoininfo.getUser().getAvatar());
            object.put("playmode", 1);
            object.put("device", 5);
            // classmode falls back to 5 when class info is missing.
            int classmode = (mJoininfo == null || mJoininfo.getClassInfo() == null) ? 5 :mJoininfo.getClassInfo().getClasstype();
            object.put("classmode", classmode);

            mSocket.emit("join_room", object, new Ack() {
                @Override
                public void call(Object... args) {
                    if (args.length > 0 && args[0] instanceof JSONObject) {
                        final JSONObject data = (JSONObject)args[0];
                        callInMainLoop(new Runnable() {
                            @Override
                            public void run() {
                                int type = mIsJoined?2:1;
                                ReportManager.reportChannelJoinRoomRet(mJoininfo.getUser().getUserId(),mJoininfo.getClassInfo().getClassID(),mJoininfo.getClassInfo().getInstitutionID(),type,0);
                                dealJoinRoomAck(data.toString());
                            }
                        });

                    } else {
                        callInMainLoop(new Runnable() {
                            @Override
                            public void run() {
                                int type = mIsJoined?2:1;
                                ReportManager.reportChannelJoinRoomRet(mJoininfo.getUser().getUserId(),mJoininfo.getClassInfo().getClassID(),mJoininfo.getClassInfo().getInstitutionID(),type,1);
                            }
                        });
                        com.orhanobut.logger.Logger.e(this.getClass().getName(),"Channel:get history_message error!");
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs; the join callback is not called on authentication failure.
     */
    private void onAuthenticateFail() {
        FileLoger.Log("error","msgchannel:authenticate failed!");

    }

    /**
     * Before the first successful join, connects again while attempts remain, logging the attempt
     * as 5 - mConnectCount + 1 (1 when 5 remain, 5 when 1 remains) and then decrementing. When
     * none remain it fails the join callback with the given error text. After a join it does
     * nothing.
     */
    private void tryReconnect(final String error) {
        if(!isInit && mSocket == null) {
            return;
        }
        if(!mIsJoined) {
            if (mConnectCount > 0) {
                mSocket.connect();
                FileLoger.Log(TAG, String.format(Locale.ENGLISH, "try reconnect %d times", 5 - mConnectCount + 1));
                mConnectCount--;
            } else {
                if (mJoinCallBack != null) {
                    FileLoger.Log("error","try reconnect to maxcount!");
                    callInMainLoop(new Runnable() {
                        @Override
                        public void run() {
                            //纠错的时候直接返回通知开发者加入失败的回调
                            MsgResultBase resultBase = new MsgResultBase();
                            resultBase.setSuccess(false);
                            resultBase.setErrorMsg(error);
                            ReportManager.reportChannelJoinRoomRet(mJoininfo.getUser().getUserId(),mJoininfo.getClassInfo().getClassID(),mJoininfo.getClassInfo().getInstitutionID(),1,1001);
                            if (mJoinCallBack != null) {
                                mJoinCallBack.OnResponse(resultBase);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Handles a member's join_room event: forwards the online count unless the member is this
     * user, and sends teacherstate join when it is the teacher.
     */
    private void onJoinRoom(String data) {
        try {
            JSONObject object = new JSONObject(data);
            dealMemberCountChanged(object, "join");

            FileLoger.Log(TAG,"Channel:notify onJoinRoom: " + data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same handling as onJoinRoom with teacherstate type leave.
     */
    private void onLeaveRoom(String data) {
        try {
            JSONObject object = new JSONObject(data);
            dealMemberCountChanged(object, "leave");
            FileLoger.Log(TAG,"notify leave room: " + data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The event's payload is ignored; listeners get a forceexit notice with type exitnow.
     */
    private void onForceExit(String data){
        notifyRecvListener("Stream", String.format("{\"api\":\"forceexit\",\"type\":\"%s\"}", "exitnow"));
        FileLoger.Log(TAG,"on force exit");
    }

    /**
     * Same handling as onJoinRoom with teacherstate type offline.
     */
    private void onOffline(String data) {
        try {
            JSONObject object = new JSONObject(data);
            dealMemberCountChanged(object, "offline");

            FileLoger.Log(TAG,"notify offline: " + data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the matching entry acknowledged and, only when it was at the head, pops every
     * acknowledged entry from the head. Example: queue A, B, C; acking B marks B and removes
     * nothing; acking A then removes A and B and stops at C. An unknown uuid leaves index equal to
     * the size, so nothing is removed and no listener is called.
     */
    private void dealStreamAck(String uuid) {
        MsgResultBase resultBase = new MsgResultBase();
        resultBase.setSuccess(true);
        int index = 0;
        SendListener listener = null;
        for(MsgCacheData data: mSendMsgCacheDatas) {
            if (data.getId().equals(uuid)) {
                listener = data.getListerner();
                data.setmHaveCallBack(true);
                break;
            }
            index++;
        }
        // drop acknowledged messages from the head of the send queue
        if (index == 0 && mSendMsgCacheDatas.size()>0) {
            MsgCacheData data = mSendMsgCacheDatas.get(0);
            while(data!=null && data.ismHaveCallBack()) {
                mSendMsgCacheDatas.remove(0);
                if (mSendMsgCacheDatas.size() > 0){
                    data = mSendMsgCacheDatas.get(0);
                } else {
                    data = null;
                }
            }
        }

        if(listener != null) {
            listener.OnResponse(resultBase);
        }
        FileLoger.Log("MsgChannelManager","stream send ack:"+uuid);
    }

    /**
     * Handles messages whose obj is a String: socket events whose first argument was a JSONObject,
     * a String or absent, plus long_disconnect.
     */
    protected void dealMainLoopOnMsg(MsgTypeEnum type, String arg) {
        switch (type) {
            case connect:
                onConnect();
                break;
            case authenticate:
                onAuthenticate();
                break;
            case authenticate_fail:
                onAuthenticateFail();
                break;
            case disconnect:
                onDisconnect();
                break;
            case connect_error:
                onConnectError();
                break;
            case stream:
                onStream(arg);
                break;
            case join_room:
                onJoinRoom(arg);
                break;
            case leave_room:
                onLeaveRoom(arg);
                break;
            case offline:
                onOffline(arg);
                break;
            case force_exit:
                onForceExit(arg);
                break;

            case long_disconnect:
                onLongDisconnect();
                break;
            default:
                break;
        }
    }

    /**
     * Reached only if no connect arrived within DISCONNECT_MAX_TIME of the disconnect.
     */
    private void onLongDisconnect() {
        if (mLongDisconnectCallBack != null) {
            mLongDisconnectCallBack.onLongDisconnect("long disconnect that will cause to lose message!");
        }

        FileLoger.Log("error", "long disconnect that will cause to lose message!");
    }

    /**
     * Keeps only Long values; anything else is dropped.
     */
    private void onPong(Object pong) {
        if (pong instanceof Long) {
            mPongList.add((Long)pong);
        }
    }

    /**
     * Reports the integer average and the maximum of the collected values, then clears them;
     * nothing is reported when the list is empty. Example: 40, 60 and 110 give count 210, average
     * 70 and max 110; 1 and 2 give average 1.
     */
    private void onCheckMsg() {
        long count = 0;
        long max = 0;

        Iterator iter = mPongList.iterator();
        while (iter.hasNext()) {
            Long value = (Long)iter.next();
            if (max < value) {
                max = value;
            }
            count += value;
        }

        if (mPongList.size() > 0) {
            long aver = count / mPongList.size();
            ReportManager.reportNetstateMessage(mJoininfo.getUser().getUserId(),mJoininfo.getClassInfo().getClassID(),mJoininfo.getClassInfo().getInstitutionID(),""+aver,""+max);
            mPongList.clear();
        }
    }

    /**
     * Handles messages whose obj is neither a String nor a call_in_main runnable, such as pong
     * values, error objects and the null obj of pong_check_msg; connect_error appears here too
     * because its argument can be a non-String object.
     */
    protected void dealMainLoogMsg(MsgTypeEnum type, Object arg) {
        switch (type) {
            case connect_error:
                onConnectError();
                break;
            case error:
                dealError(arg);
                break;
            case pong:
                onPong(arg);
                break;
            case pong_check_msg:
                onCheckMsg();
                break;
            default:
                break;
        }
    }

    /**
     * Binds the handler to the main looper so every callback runs there; returning false lets the
     * Handler's own handleMessage run as well, which does nothing for a plain Handler. It also
     * posts the pong report PONG_REPORT_SPACE later.
     */
    private void initMainHandler(){
        Looper mainLooper = Looper.getMainLooper();
        if(mainLooper != null) {
            mMainHandler = new Handler(mainLooper,  new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // msg.what is a MsgTypeEnum ordinal set by sendToMainLoop, callInMainLoop or
                    // the delayed posts.
                    MsgTypeEnum typeEnum = MsgTypeEnum.values()[msg.what];
                    if (msg.obj instanceof String) {
                        String arg = (String)msg.obj;
                        dealMainLoopOnMsg(typeEnum, arg);
                    } else {
                        if (typeEnum == MsgTypeEnum.call_in_main) {
                            ((Runnable)msg.obj).run();
                        } else {
                            dealMainLoogMsg(typeEnum, msg.obj);
                        }
                    }
                    return false;
                }
            });

            Message msg = mMainHandler.obtainMessage(MsgTypeEnum.pong_check_msg.ordinal());
            mMainHandler.sendMessageDelayed(msg, PONG_REPORT_SPACE);
        }
    }

    private void dealError(Object arg) {
        FileLoger.Log("error","channel error!");
    }

    /**
     * Returns false for a uuid already seen. Otherwise evicts entries whose time differs from this
     * message's by more than mCacheTime, records the uuid and makes it mCurrentUUID. Example: at
     * unixtime 1000000, an entry at 800000 (gap 200000) is removed and one at 900000 (gap 100000)
     * stays.
     */
    private boolean addRecvCache(String uuid, String unixtimestr) {
        Long unitime;
        try {
            // A missing or non-numeric unixtime counts as 0.
            unitime = Long.parseLong(unixtimestr);
        } catch (NumberFormatException e) {
            unitime = 0L;
        }
        if (mRecvMsgCacheDatas.containsKey(uuid)) {
            return false;
        }

        Iterator iter = mRecvMsgCacheDatas.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String)iter.next();
            long time = mRecvMsgCacheDatas.get(key);
            long distime = Math.abs(unitime - time);
            if (distime > mCacheTime) {
                iter.remove();
            }
        }
        mRecvMsgCacheDatas.put(uuid, unitime);
        mCurrentUUID = uuid;

        return true;
    }

    /**
     * While a cache request is pending, messages without cache set to 1 are parked. Others pass
     * uuid dedup, skipped when uuid is empty; stream messages reach listeners as their message
     * text and class messages become startclass or endclass notices, while the default mtype
     * message matches neither and is dropped.
     */
    private void onStream(String data) {
        try {
            JSONObject object = new JSONObject(data);

            String uuid = object.optString("uuid", "");
            String index = object.optString("index", "");
            FileLoger.Log(TAG,"stream recv: " + data);
            if (mIsCaching) {
                if (!object.has("cache") || object.optInt("cache") != 1) {
                    mRecvNotifyMsgCache.add(data);
                    return;
                }
            }

            String mtype = object.optString("mtype", "message");
            String unixtimestr = object.optString("unixtime");
            String message = object.optString("message", "");

            if (!uuid.isEmpty() && !addRecvCache(uuid, unixtimestr)) {
                FileLoger.Log(TAG,"stream recv repeat: " + data);
                return;
            }

            if (mtype.equals("stream")) {
                notifyRecvListener("Stream", message);
            } else if (mtype.equals("class")) {
                dealClassMsg(message, unixtimestr);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A non-zero code returns without calling the join callback. On a rejoin it requests cached
     * messages and resends the queue before marking the room active; on the first join it reports
     * success and asks for history. mIsJoined is set last so the checks above still see its
     * earlier value.
     */
    private void dealJoinRoomAck(String data){
        FileLoger.Log(TAG,"deal room ack:" + data);
        MsgAckJoinRoom MsgAckJoinRoom = Json.get().toObject(data, MsgAckJoinRoom.class);
        if (MsgAckJoinRoom.getCode() != 0) {
            FileLoger.Log("error","msg channel:deal room ack:ret code is not ok");
            return;
        }
        if (mIsJoined) {
            sendGetCacheMsg();
            sendCacheMsg();
        }
        TimeUtils.updateTimeError(MsgAckJoinRoom.getData().getUnixtime());
        mIsInroom = true;
        notifyRecvListener("Stream", String.format("{\"api\":\"connectstate\",\"type\":\"connect\"}"));
        if(!mIsJoined) {
            MsgResultBase resultBase = new MsgResultBase();
            resultBase.setSuccess(true);
            mJoinCallBack.OnResponse(resultBase);

            sendGetHistoryMsg();
        }
        notifyMembercountChanged(MsgAckJoinRoom.getData().getOnlinecounts());
        mIsJoined = true;
        com.orhanobut.logger.Logger.d((Object) ("Channel:join msg: " + data));
    }

    /**
     * Parses the ack with the join-ack type and uses only its code; code 0 clears mIsJoined.
     */
    private void dealLeaveRoomAck(String data){
        FileLoger.Log(TAG,"leave room ack");
        MsgAckJoinRoom MsgAckJoinRoom = Json.get().toObject(data, MsgAckJoinRoom.class);
        if (MsgAckJoinRoom.getCode() == 0) {
            mIsJoined = false;
        }
    }
    /**
     * Example: message {"roomId":"r1","cmdtype":"start"} with unixtime 1700 gives
     * {"api":"startclass","room":"r1","unixtime":"1700"}; any cmdtype other than start or end
     * produces nothing.
     */
    private void dealClassMsg(String message, String unixtime) {
        try {
            JSONObject object = new JSONObject(message);
            String roomId = object.optString("roomId", "");
            String cmdType = object.optString("cmdtype", "");
            if (cmdType.equals("start")) {
               notifyRecvListener("Stream", String.format("{\"api\":\"startclass\",\"room\":\"%s\",\"unixtime\":\"%s\"}", roomId, unixtime));
            } else if (cmdType.equals("end")) {
                notifyRecvListener("Stream", String.format("{\"api\":\"endclass\",\"room\":\"%s\",\"unixtime\":\"%s\"}", roomId, unixtime));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private boolean isMe(String userid){
        return mJoininfo.getUser().getUserId().equals(userid);
    }



    /**
     * A missing userid reads as 0. The count is forwarded only for other users' events, and a
     * teacherstate notice carrying the event type goes out when the user is the teacher.
     */
    private void dealMemberCountChanged(JSONObject object, String type) {
        String userid = object.optString("userid", "0");
        if(!isMe(userid)) {
            notifyMembercountChanged(object.optInt("onlinecounts", 0));
        }
        if(userid.equals(mJoininfo.getClassInfo().getTeacherID())) {
            notifyRecvListener("Stream", String.format(Locale.ENGLISH, "{\"api\":\"teacherstate\",\"type\":\"%s\"}", type));
        }

    }

    /**
     * Counts of 0 or below, including a missing onlinecounts, are not forwarded.
     */
    private void notifyMembercountChanged(int count){
        if (count > 0) {
            notifyRecvListener("Stream", String.format(Locale.ENGLISH, "{\"api\":\"onlinecount\",\"count\":%d}", count));
        }
    }

    /**
     * Returns the value of the first comma-separated entry starting with roomId=; for
     * a=1,roomId=7,b=2 that is 7, and without such an entry the result is empty.
     */
    private String getRoomId(String param) {
        String[] params = param.split(",");
        String roomId = "";
        for (String key: params) {
            if (key.indexOf("roomId=") == 0) {
                roomId = key.substring("roomId=".length());
                break;
            }
        }

        return roomId;
    }

    /**
     * A missing data object yields nothing; a missing history_list throws and is caught by the
     * broad catch, and entries are replayed in array order.
     */
    private void dealHistoryMessage(String data) {
        try {
            JSONObject object = new JSONObject(data);
            JSONObject dataObj = object.optJSONObject("data");
            if (dataObj != null) {
                JSONArray array = dataObj.getJSONArray("history_list");
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    String msg = array.optString(i);
                    onStream(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a websocket-only socket.io client and binds one EmitterListener per type, storing
     * each so offListenKeyMsg can unbind it; returns false only when the URL cannot be parsed.
     */
    private boolean onListenKeyMsg() {

        try {
            IO.Options options = new IO.Options();
            options.transports = new String[] {"websocket"};
            mSocket = IO.socket(mUrl, options);

            EmitterListener listener = new EmitterListener(MsgTypeEnum.connect);
            mRecvListener.put(MsgTypeEnum.connect, listener);
            mSocket.on("connect", listener);

            listener = new EmitterListener(MsgTypeEnum.disconnect);
            mRecvListener.put(MsgTypeEnum.disconnect, listener);
            mSocket.on("disconnect", listener);

            listener = new EmitterListener(MsgTypeEnum.connect_error);
            mRecvListener.put(MsgTypeEnum.connect_error, listener);
            mSocket.on("connect_error", listener);
            // Timeouts share the connect_error listener and so the same retry budget.
            mSocket.on("connect_timeout", listener);

            listener = new EmitterListener(MsgTypeEnum.error);
            mRecvListener.put(MsgTypeEnum.error, listener);
            mSocket.on("error", listener);

            listener = new EmitterListener(MsgTypeEnum.pong);
            mRecvListener.put(MsgTypeEnum.pong, listener);
            mSocket.on("pong", listener);

            listener = new EmitterListener(MsgTypeEnum.authenticate);
            mRecvListener.put(MsgTypeEnum.authenticate, listener);
            mSocket.on("authenticated", listener);

            listener = new EmitterListener(MsgTypeEnum.authenticate_fail);
            mRecvListener.put(MsgTypeEnum.authenticate_fail, listener);
            mSocket.on("unauthenticated", listener);

            listener = new EmitterListener(MsgTypeEnum.join_room);
            mRecvListener.put(MsgTypeEnum.join_room, listener);
            mSocket.on("join_room", listener);

            listener = new EmitterListener(MsgTypeEnum.leave_room);
            mRecvListener.put(MsgTypeEnum.leave_room, listener);
            mSocket.on("leave_room", listener);

            listener = new EmitterListener(MsgTypeEnum.offline);
            mRecvListener.put(MsgTypeEnum.offline, listener);
            mSocket.on("offline", listener);

            listener = new EmitterListener(MsgTypeEnum.stream);
            mRecvListener.put(MsgTypeEnum.stream, listener);
            mSocket.on("stream", listener);

            listener = new EmitterListener(MsgTypeEnum.force_exit);
            mRecvListener.put(MsgTypeEnum.force_exit, listener);
            mSocket.on("force_exit", listener);

            return true;

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * connect_timeout is removed with the connect_error listener because both events were bound to
     * that one instance.
     */
    private void offListenKeyMsg() {
        mSocket.off("connect", mRecvListener.get(MsgTypeEnum.connect));
        mSocket.off("disconnect", mRecvListener.get(MsgTypeEnum.disconnect));
        mSocket.off("connect_error", mRecvListener.get(MsgTypeEnum.connect_error));
        mSocket.off("connect_timeout", mRecvListener.get(MsgTypeEnum.connect_error));
        mSocket.off("error", mRecvListener.get(MsgTypeEnum.error));
        mSocket.off("pong", mRecvListener.get(MsgTypeEnum.pong));
        mSocket.off("authenticated", mRecvListener.get(MsgTypeEnum.authenticate));
        mSocket.off("unauthenticated", mRecvListener.get(MsgTypeEnum.authenticate_fail));
        mSocket.off("join_room", mRecvListener.get(MsgTypeEnum.join_room));
        mSocket.off("leave_room", mRecvListener.get(MsgTypeEnum.leave_room));
        mSocket.off("offline", mRecvListener.get(MsgTypeEnum.offline));
        mSocket.off("stream", mRecvListener.get(MsgTypeEnum.stream));
        mSocket.off("force_exit", mRecvListener.get(MsgTypeEnum.force_exit));
        mSocket = null;
        mRecvListener.clear();
    }

    /**
     * Forwards socket events to the main loop: a JSONObject first argument as its string, any
     * other first argument as is, and no arguments as an empty string, which still selects the
     * handler's String branch.
     */
    private class EmitterListener implements io.socket.emitter.Emitter.Listener
    {

        private MsgTypeEnum mType;

        public EmitterListener(MsgTypeEnum type)
        {
            mType = type;
        }

        @Override
        public void call(Object... args) {
            if (args.length > 0) {
                if(args[0] instanceof JSONObject) {
                    JSONObject obj = (JSONObject) args[0];
                    sendToMainLoop(mType, obj.toString());
                } else {
                    sendToMainLoop(mType, args[0]);
                }

            } else {
                sendToMainLoop(mType, "");
            }
        }
    }

    /**
     * Posts nothing when no handler exists; the handler picks its branch by the runtime type of
     * obj, not by which overload was called.
     */
    private void sendToMainLoop(MsgTypeEnum type, String arg) {
        if(mMainHandler==null) {
            return;
        }
        Message msg = mMainHandler.obtainMessage(type.ordinal(), arg);
        mMainHandler.sendMessage(msg);
    }

    private void sendToMainLoop(MsgTypeEnum type, Object arg) {
        if(mMainHandler==null) {
            return;
        }
        Message msg = mMainHandler.obtainMessage(type.ordinal(), arg);
        mMainHandler.sendMessage(msg);
    }

    /**
     * Restores session state for uninit; mRecvNotifyMsgCache is cleared here, while the send queue
     * and dedup map are cleared by clearCache on the next joinRoom.
     */
    private void resetParas() {
        mRecvNotifyMsgCache.clear();
        mIsJoined = false;
        mIsInroom = false;
        mIsConnect = false;
        mJoinCallBack = null;
        mIndex = 0;
        mSocket = null;
        mConnectCount = 5;
    }

    /**
     * Ignores an empty name or a null listener; adding the same listener twice stores it twice.
     */
    private void addRecvListener(String eventName, RecvListener listener) {
        if (TextUtils.isEmpty(eventName) || listener == null) {
            return;
        }
        List<RecvListener> listenerList;
        if (mRecvListenerMap.containsKey(eventName)) {
            listenerList = mRecvListenerMap.get(eventName);
            listenerList.add(listener);
        } else {
            listenerList = new ArrayList<>();
            listenerList.add(listener);
            mRecvListenerMap.put(eventName, listenerList);
        }
    }

    /**
     * Removes only the first entry that is the same object, and drops the name once its list is
     * empty.
     */
    private void removeRecvListener(String eventName, RecvListener listener) {
        if (TextUtils.isEmpty(eventName) || listener == null) {
            return;
        }
        List<RecvListener> listenerList;
        if (mRecvListenerMap.containsKey(eventName)) {
            listenerList = mRecvListenerMap.get(eventName);
            int size = listenerList.size();
            for(int i  = 0; i < size; i++) {
                if (listener == listenerList.get(i)) {
                    listenerList.remove(i);
                    break;
                }
            }

            if (listenerList.size() == 0) {
                mRecvListenerMap.remove(eventName);
            }
        }
    }

    /**
     * Silent before init; listeners run synchronously on the calling thread, which for every
     * caller here is the main loop.
     */
    private void notifyRecvListener(String eventName, String arg) {
        if (!isInit) {
            return;
        }

        if (mRecvListenerMap.containsKey(eventName)) {
            List<RecvListener> listenerList = mRecvListenerMap.get(eventName);
            int size = listenerList.size();
            for(int i  = 0; i < size; i++) {
                RecvListener listener = listenerList.get(i);
                if (listener != null) {
                    listener.onReceive(arg);
                }
            }
        }
    }

    /**
     * Empties each list before clearing the map, so every listener for every name is removed.
     */
    private void resetRecvListener() {
        for (List<RecvListener> listenerList : mRecvListenerMap.values()) {
            listenerList.clear();
        }
        mRecvListenerMap.clear();
    }
}
