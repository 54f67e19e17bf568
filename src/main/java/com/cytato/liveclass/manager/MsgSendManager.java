/*
 * Serializes message objects to JSON and hands them to MsgChannelManager, either as a broadcast or
 * directed at one user. sendJoinToTeacher builds a "join" StreamJoin from the class join info and
 * sends it to the class's teacher ID, with an empty response handler. Every outgoing JSON string
 * is also logged.
 */
package com.cytato.liveclass.manager;

import com.orhanobut.logger.Logger;
import com.cytato.liveclass.entity.MsgBody;
import com.cytato.liveclass.entity.MsgResultBase;
import com.cytato.liveclass.entity.StreamJoin;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.utils.Json;

public class MsgSendManager {

    private static MsgSendManager mInstance;

    /**
     * Lazy creation without locking.
     */
    public static MsgSendManager getInstance() {
        if (mInstance == null) {
            mInstance = new MsgSendManager();
        }
        return mInstance;
    }

    /**
     * 进入直播间，发送join通知给老师
     *
     * @param wcrClassJoinInfo
     */

    public void sendJoinToTeacher(WCRClassJoinInfo wcrClassJoinInfo) {
        /**
         * 发送join
         */
        StreamJoin streamJoin = new StreamJoin();
        // The join info's user and class info must be non-null, because they are dereferenced
        // without checks.
        streamJoin.setApi("join");
        streamJoin.setActorId(wcrClassJoinInfo.getUser().getUserId());
        streamJoin.setActorName(wcrClassJoinInfo.getUser().getUserName());
        streamJoin.setActorType("student");
        streamJoin.setAppId("");
        streamJoin.setRoomId(wcrClassJoinInfo.getClassInfo().getClassID());
        streamJoin.setVersion(1);

        // The send result is ignored; the listener is empty.
        MsgChannelManager.getInstance().sendDirectionalMsg(msgToJson(streamJoin), wcrClassJoinInfo.getClassInfo().getTeacherID(), new MsgChannelManager.SendListener() {
            @Override
            public void OnResponse(MsgResultBase result) {

            }
        });
    }


    /**
     * 发送消息：广播消息
     * @param msgBody  消息内容对象
     * @param listener  返回结果监听
     */
    public void sendBroadCastMsg(MsgBody msgBody, MsgChannelManager.SendListener listener) {
        MsgChannelManager.getInstance().sendBroadCastMsg(msgToJson(msgBody), listener);
    }

    /**
     * 发送消息：定向消息
     * @param msgBody  消息内容对象
     * @param toUser   接收对象用户ID
     * @param listener 返回结果监听
     */
    public void sendDirectionalMsg(MsgBody msgBody, String toUser, MsgChannelManager.SendListener listener) {
        MsgChannelManager.getInstance().sendDirectionalMsg(msgToJson(msgBody), toUser, listener);
    }

    /**
     * Serializes with the shared Json.get() instance and logs each message at debug level before
     * returning it.
     */
    private <T> String msgToJson(T t) {
        String msgJson = Json.get().toJson(t);
        Logger.d((Object) msgJson);
        return msgJson;
    }



}
