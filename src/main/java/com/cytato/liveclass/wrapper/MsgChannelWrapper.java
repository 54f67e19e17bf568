/*
 * Joins the class's real-time message channel in two asynchronous steps: fetch the channel server
 * address over HTTP, then initialise MsgChannelManager with it and join the room. The outcome goes
 * to the joinResultListener: true after a successful join, false on missing IDs, a bad status, an
 * empty address, exhausted retries or a failed join. isInit makes enterRoom do nothing until
 * leaveRoom runs, and every asynchronous callback checks it so that work arriving after leaveRoom
 * is dropped. Network errors on the address request are retried one second apart through a
 * Runnable posted on attachView.
 */
package com.cytato.liveclass.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.cytato.liveclass.R;
import com.cytato.liveclass.entity.ChatConfig;
import com.cytato.liveclass.entity.MsgResultBase;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.manager.CloudConfigManager;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.manager.MsgChannelManager;
import com.cytato.liveclass.manager.MsgSendManager;
import com.cytato.liveclass.manager.ReportManager;
import com.cytato.liveclass.manager.RequestManager;
import com.cytato.liveclass.utils.FileLoger;
import com.cytato.liveclass.utils.ToastUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MsgChannelWrapper {
    private static final String TAG = "MsgChannelWrapper";
    View attachView;
    boolean isInit;
    Context mContext;
    /**
     * Cleared by leaveRoom, which is why each use below checks for null.
     */
    joinResultListener joinResultCallback;
    String channelServerUrl;
    /**
     * Retry budget for the address request; it counts down for the whole life of this object and
     * leaveRoom does not restore it.
     */
    int tryGetAddressMaxCount = 3;
    private WCRClassJoinInfo joinRoomInfo;

    public void enterRoom(Context context, WCRClassJoinInfo joinInfo, View attachView, joinResultListener resultCallback) {
        if (isInit) {
            return;
        }
        mContext = context;
        joinRoomInfo = joinInfo;
        this.attachView = attachView;
        joinResultCallback = resultCallback;
        // The flag is set before validation, so even after a validation failure a second enterRoom
        // returns until leaveRoom is called.
        isInit = true;
        // A missing institution or class ID reports false synchronously and sends no request.
        if (TextUtils.isEmpty(joinRoomInfo.getClassInfo().getInstitutionID())
                || TextUtils.isEmpty(joinRoomInfo.getClassInfo().getClassID())) {
            resultCallback.OnResult(false);
            if (TextUtils.isEmpty(joinRoomInfo.getClassInfo().getInstitutionID())) {
                Log.e(TAG, "enterRoom: InstitutionID is empty");
            } else {
                Log.e(TAG, "enterRoom: ClassID is empty");
            }
            return;
        }
        requestChannelAddress();
    }

    public void leaveRoom() {
        if (!isInit) {
            return;
        }
        mContext = null;
        joinRoomInfo = null;
        attachView = null;
        joinResultCallback = null;
        // Requests tagged with this object are cancelled; any callback that still arrives finds
        // isInit false and returns.
        RequestManager.cancelPendingRequests(this);
        MsgChannelManager channel = MsgChannelManager.getInstance();
        channel.leaveRoom();
        channel.uninit();
        isInit = false;
    }

    public interface joinResultListener {
        void OnResult(boolean result);
    }

    /**
     * 实时消息通道的获取地址,有可能因为网络问题失败，采取3次重试机制
     */
    private void requestChannelAddress() {
        String url = CloudConfigManager.getInstance().getChannelAddres();

        //设置异步请求表单
        Map<String, String> map = new HashMap<String, String>();
        // The form sends the institution ID and getRealClassID, while validation above checked
        // getClassID.
        map.put("i", joinRoomInfo.getClassInfo().getInstitutionID());
        map.put("t", "2");
        map.put("l", joinRoomInfo.getClassInfo().getRealClassID());
        map.put("sign", "0");
        RequestManager.executeRequest(0, url, ChatConfig.class, map, new Response.Listener<ChatConfig>() {
            @Override
            public void onResponse(ChatConfig response) {
                if (!isInit) {
                    return;
                }
                // Status 1 means success, and data carries the server address, which is stored in
                // LiveClassManager before joining; any other status shows a toast, reports false
                // and logs an error such as "status-0".
                if (response.getStatus() == 1) {
                    channelServerUrl = response.getData();
                    LiveClassManager.getInstance().setServerAddress(channelServerUrl);
                    FileLoger.Log("channel", "server url is:" + channelServerUrl);
                    joinMsgRoomInner();
                } else {
                    FileLoger.Log("channel", "get server url failed：server ret error：" + response.getMessage());
                    ToastUtils.show(mContext, "获取服务器地址失败：" + response.getMessage());
                    if (joinResultCallback != null) {
                        joinResultCallback.OnResult(false);
                    }
                    ReportManager.reportError("common", "3", String.format(Locale.ENGLISH, "status-%d", response.getStatus()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isInit) {
                    return;
                }
                // Starting at 3, three retries are scheduled and the fourth consecutive error
                // reports failure, so at most four requests are made.
                if (tryGetAddressMaxCount > 0) {
                    attachView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //已离开房间时不再重试
                            if (!isInit) {
                                return;
                            }
                            requestChannelAddress();
                            ReportManager.reportTipInfo("3", "retry");
                        }
                    }, 1000);
                    // The budget drops when a retry is scheduled, not when it runs.
                    tryGetAddressMaxCount--;
                } else {
                    ToastUtils.show(mContext,R.string.get_chat_error);
                    if (joinResultCallback != null) {
                        joinResultCallback.OnResult(false);
                    }
                    ReportManager.reportError("common", "3", "onErrorResponse");
                }
            }
        }, this);
    }

    /**
     * 初始化消息通道并加入房间
     */
    private void joinMsgRoomInner() {
        //服务器地址为空时加入失败
        if (TextUtils.isEmpty(channelServerUrl)) {
            ToastUtils.show(mContext, "服务器地址为空，信道进入教室失败！");
            if (joinResultCallback != null) {
                joinResultCallback.OnResult(false);
            }
            return;
        }
        // The manager must be initialised with the address before joinRoom is called.
        MsgChannelManager.getInstance().init(channelServerUrl);
        msgJoinRoom();
    }

    private void msgJoinRoom() {
        MsgChannelManager.getInstance().joinRoom(joinRoomInfo, new MsgChannelManager.JoinListener() {
            @Override
            public void OnResponse(MsgResultBase result) {
                if (!isInit) {
                    return;
                }
                if (result.isSuccess()) {
                    // On success the join is announced to the teacher before the caller is told
                    // true.
                    MsgSendManager.getInstance().sendJoinToTeacher(joinRoomInfo);
                    if (joinResultCallback != null) {
                        joinResultCallback.OnResult(true);
                    }
                    FileLoger.Log("MsgChannelManager", "msg join channel success");
                } else {
                    if (joinResultCallback != null) {
                        joinResultCallback.OnResult(false);
                    }
                    FileLoger.Log("MsgChannelManager", "msg join channel failed:" + result.getErrorMsg());

                }
            }
        });
    }
}
