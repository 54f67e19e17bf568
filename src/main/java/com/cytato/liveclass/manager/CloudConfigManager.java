/*
 * Fetches service addresses in two stages and hands them out, falling back to UrlConfig constants
 * when a value is missing. getCloundConfig starts each class: it clears the room-level data and
 * stores the callback. If the user-level config is already held, it requests the room config at
 * once; otherwise it requests the user config first, and that config's business server URL becomes
 * the base of the room request. Every request is signed by generateSign and tagged "APICONFIG", so
 * release and getCloundConfig can cancel it. Failed requests are retried after 100 ms while a
 * retry budget remains. Outcomes reach one CloudConfigManagerNotify through notifyResult.
 */
package com.cytato.liveclass.manager;

import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.orhanobut.logger.Logger;
import com.cytato.liveclass.entity.RoomLevelConfigInfo;
import com.cytato.liveclass.entity.UserLevelConfigInfo;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.interfaces.notify.CloudConfigManagerNotify;
import com.cytato.liveclass.utils.FileLoger;
import com.cytato.liveclass.utils.MD5Util;
import com.cytato.liveclass.utils.UrlConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 描述 云端地址管理类,配置接口地址取自UrlConfig,其余地址需要从此类中获取
 * 1.配置类接口获取user_level地址信息(业务接口地址、上报地址),获取成功后保留
 * 2.根据userlevel地址,再获取课堂级基础信息,包括聊天,回放,画笔等userlevel无法获取的信息,每次进课堂重新获取
 */
public class CloudConfigManager {

    /**
     * Created lazily by getInstance. release() clears it, so the next getInstance builds a manager
     * with no config and full retry budgets.
     */
    private static CloudConfigManager sInstance;

    private final String TAG = "CloudConfigManager";

    /**
     * Counts as fetched only when its business server URL is non-empty. Only room-level data is
     * reset per class, so this is kept across classes for the life of the instance.
     */
    private UserLevelConfigInfo userLevelConfig;
    /**
     * Counts as fetched only when its IM page URL is non-empty. getCloundConfig sets it to null at
     * the start of every class.
     */
    private RoomLevelConfigInfo roomLevelConfig;

    /**
     * In-flight guards. Each is set before its request is issued and cleared in that request's
     * callbacks, so a call made while a request is pending returns without starting a second one.
     */
    private boolean isGettingUserConfigInfo;
    private boolean isGettingRoomConfigInfo;


    /**
     * Only written here. The room id actually sent comes from LiveClassManager's class info
     * (getRealClassID), not from this field.
     */
    private String lastRoomid;

    /**
     * Set when a class request must fetch the user config first. getUserConfigure reads it only on
     * its early-return path, when the user config is already held.
     */
    private boolean fetchRoomConfigLater;
    /**
     * Each request decrements its budget before it is sent, and the error handler retries while
     * the budget is still >= 0. Starting from 3, requests leave 2, 1, 0 and then -1, so there are
     * four attempts in all before failure is reported. Only the field initializers set these
     * values, so one budget lasts for the whole instance, across classes.
     */
    private int getRoomConfigMaxTryCount = 3;
    private int getUserConfigMaxTryCount = 3;
    /**
     * The single receiver of results. Each getCloundConfig call and setResultCallback replace it;
     * while it is null, results are dropped.
     */
    CloudConfigManagerNotify notifyback;

    /**
     * Double-checked lazy creation, with the LiveClassManager class object as the lock.
     */
    public static CloudConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (LiveClassManager.class) {
                if (sInstance == null) {
                    sInstance = new CloudConfigManager();
                }
            }
        }
        return sInstance;
    }

    public CloudConfigManager() {
    }

    /**
     * 释放
     */
    public  void release(){
        // Cancels pending config requests and detaches the callback so late responses notify
        // nobody, then drops the singleton.
        RequestManager.cancelPendingRequests("APICONFIG");
        sInstance.setResultCallback(null);
        sInstance = null;
    }



    /**
     * Null before the first room fetch and after resetRoomlevelConfig.
     */
    public RoomLevelConfigInfo getRoomLevelConfig() {
        return roomLevelConfig;
    }

    public void setResultCallback(CloudConfigManagerNotify notifyback) {
        this.notifyback = notifyback;
    }


    /**
     * 获取课堂云端配置信息
     * @param roomid
     */
    public void getCloundConfig(String roomid,CloudConfigManagerNotify notifyback) {
        // The failure goes to the previously stored callback, because the new notifyback argument
        // is only stored further down.
        if(TextUtils.isEmpty(roomid)) {
            notifyResult(false, "roomid is null");
            return;
        }
        if (isGettingRoomConfigInfo) {
            // A room request for the previous class is still pending; drop it so its callbacks
            // do not run and the new room can be fetched.
            RequestManager.cancelPendingRequests("APICONFIG");
            isGettingRoomConfigInfo = false;
        }
        // Clearing makes isAlreadyGetRoomlevelConfig false. Without this, getRoomConfigure would
        // report the previous class's config as success instead of requesting the new room's.
        resetRoomlevelConfig();
        this.lastRoomid = roomid;
        this.notifyback = notifyback;
        // With the user config held, only the room request is made. Otherwise the user request
        // runs first, and its success handler calls getRoomConfigure.
        if(isAlreadyGetUserlevelConfig()) {
            getRoomConfigure();
        }
        else {
            fetchRoomConfigLater = true;
            getUserConfigure();
        }
    }

    /**
     * 获取user_level级API
     */
    public  void getUserConfigure(){
        // The user config is already held, so no request is needed. The room stage continues only
        // if a class request is waiting for it.
        if(isAlreadyGetUserlevelConfig()) {
            if(fetchRoomConfigLater) {
                getRoomConfigure();
            }
            return;
        }

        // Creates a placeholder that onResponse copies values into. onResponse ignores the reply
        // if this field is null when it arrives.
        if(userLevelConfig == null){
            userLevelConfig = UserLevelConfigInfo.initData();
        }
        // The user endpoint sits on the fixed config host from UrlConfig. The room endpoint is
        // instead built on the business URL this request returns.
        String url = UrlConfig.CONFIGHOSTURL+"/service/ini/user";

        // The chained getters are not null-checked, so LiveClassManager.setClassInfo must already
        // hold user and class info.
        String userid = LiveClassManager.getInstance().getClassInfo().getUser().getUserId();
        String app_id = LiveClassManager.getInstance().getClassInfo().getClassInfo().getInstitutionID();
        Logger.d((Object) ("getUserConfigure "+LiveClassManager.getInstance().getClassInfo().getClassInfo()));

        // Reported before the budget is decremented, so an empty user id does not use up a retry.
        if(TextUtils.isEmpty(userid)){
            notifyResult(false, "get user level info,but userid is empty");
            FileLoger.Log("error","getUserConfigure:userid is empty");
            return;
        }

        // A request is already pending; return before decrementing the budget so this call costs
        // no attempt.
        if (isGettingUserConfigInfo){
            return;
        }
        isGettingUserConfigInfo = true;
        getUserConfigMaxTryCount--;

        Map<String, String> params = new HashMap<>();
        params.put("client_type", "android");
        params.put("app_id", app_id);
        params.put("user_id", userid);
        params.put("user_type", "student");
        params.put("lang", "ch");
        // generateSign returns an empty string only when class info or its user is missing, and
        // then no sign parameter is sent.
        String sign = generateSign(params);
        if(!TextUtils.isEmpty(sign)){
            params.put("sign", sign);
        }

        // In Volley, method 1 is POST. The "APICONFIG" tag is what cancelPendingRequests matches.
        RequestManager.executeRequest(1 , url, UserLevelConfigInfo.class, params, new Response.Listener<UserLevelConfigInfo>() {
            @Override
            public void onResponse(UserLevelConfigInfo response) {
                if(userLevelConfig == null){
                    return;
                }
                // An empty business URL counts as a failure with no retry; the in-flight flag is
                // still cleared below.
                if (TextUtils.isEmpty(response.getData().getBusinessServerUrl())){
                    notifyResult(false,"get user config:response success,but result is empty,impossible");
                }
                else {
                    userLevelConfig.getData().setBusinessServerUrl(response.getData().getBusinessServerUrl());
                    userLevelConfig.getData().setReportServerUrl(response.getData().getReportServerUrl());
                    // The report address is also published in the static UrlConfig.REPORT_URL for
                    // other code to use.
                    UrlConfig.REPORT_URL = response.getData().getReportServerUrl();
                    FileLoger.Log(TAG,"getUserConfigure:api:"+response.getData().getBusinessServerUrl()+",report:"+response.getData().getReportServerUrl());
                    // After success, the room stage always runs, whether or not
                    // fetchRoomConfigLater was set.
                    getRoomConfigure();
                }
                isGettingUserConfigInfo = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FileLoger.Log(TAG,"getUserConfigure:error:"+error.getMessage());

                // Cleared before the retry is scheduled, so the retried getUserConfigure is not
                // stopped by the in-flight guard.
                isGettingUserConfigInfo = false;
                // If the user config got filled by another path meanwhile, the error is ignored
                // and the room stage proceeds.
                if(!isAlreadyGetUserlevelConfig()){
                    if(getUserConfigMaxTryCount >= 0) {
                        retryFetchUserConfigLater();
                        ReportManager.reportTipInfo("1","start retry");
                    }else {
                        notifyResult(false, "get user config:failed to maxcount");
                        FileLoger.Log("error","get userlevel config failed");
                    }
                } else{
                    getRoomConfigure();
                }

            }
        }, "APICONFIG");
    }

    /**
     * 获取课堂级API接口信息
     */
    public void getRoomConfigure(){
        // The guards run in this order: a pending request, then the missing user config, then room
        // config already held, which is reported as success without a request.
        if(isGettingRoomConfigInfo){
            return;
        }
        if(!isAlreadyGetUserlevelConfig()) {
            notifyResult(false,"get room config info:must get user config info first");
            return;
        }
        if(isAlreadyGetRoomlevelConfig()){
            notifyResult(true,"");
            return;
        }
        if(roomLevelConfig == null){
            roomLevelConfig = RoomLevelConfigInfo.initData();
        }

        isGettingRoomConfigInfo =  true;
        // Decremented only after all guards pass, so calls that return early cost no attempt.
        getRoomConfigMaxTryCount--;

        // The room endpoint is built on the business server URL from the user stage, which
        // isAlreadyGetUserlevelConfig has just confirmed is non-empty.
        String url = userLevelConfig.getData().getBusinessServerUrl()+"/service/ini/class";

        String userid = LiveClassManager.getInstance().getClassInfo().getUser().getUserId();
        // The room id comes from the class info, not from the roomid given to getCloundConfig.
        String roomid = LiveClassManager.getInstance().getClassInfo().getClassInfo().getRealClassID();
        String app_id = LiveClassManager.getInstance().getClassInfo().getClassInfo().getInstitutionID();
        int class_type = LiveClassManager.getInstance().getClassInfo().getClassInfo().getClasstype();
        Map<String, String> params = new HashMap<>();
        params.put("client_type", "android");
        params.put("app_id", app_id);
        params.put("room_id", roomid);
        params.put("user_id", userid);
        params.put("user_type", "student");
        params.put("lang", "ch");
        params.put("room_type", String.valueOf(class_type));
        String sign = generateSign(params);
        if(!TextUtils.isEmpty(sign)){
            params.put("sign", sign);
        }
        RequestManager.executeRequest(1 , url, RoomLevelConfigInfo.class, params, new Response.Listener<RoomLevelConfigInfo>() {
            @Override
            public void onResponse(RoomLevelConfigInfo response) {

                // Cleared first, so the flag is reset on both the empty-result path and the
                // success path.
                isGettingRoomConfigInfo = false;
                String imUrl =  response.getData().getImPageUrl();
                // The IM page URL marks a complete room config. An empty one is reported as a
                // failure with no retry, and the config stays unfetched.
                if (TextUtils.isEmpty(imUrl)) {
                    notifyResult(false, "respone success but info is empty,impossible");
                }
                else {
                    // Setting the IM page URL on the placeholder is what makes
                    // isAlreadyGetRoomlevelConfig true from now on.
                    roomLevelConfig.getData().setImPageUrl(imUrl);
                    roomLevelConfig.getData().setOnlinetestAnswerUrl(response.getData().getOnlinetestAnswerUrl());
                    roomLevelConfig.getData().setReplayServerUrl(response.getData().getReplayServerUrl());
                    roomLevelConfig.getData().setScribbleServerUrl(response.getData().getScribbleServerUrl());

                    roomLevelConfig.getData().setStreamSdkAppId(response.getData().getStreamSdkAppId());
                    roomLevelConfig.getData().setStreamSdkBusinessType(response.getData().getStreamSdkBusinessType());
                    roomLevelConfig.getData().setStreamSdkSignKey(response.getData().getStreamSdkSignKey());

                    roomLevelConfig.getData().setEvaluateUrl(response.getData().getEvaluateUrl());
                    roomLevelConfig.getData().setInnerInstId(response.getData().getInnerInstId());
                    roomLevelConfig.getData().setLightLevel(response.getData().getLightLevel());
                    String msg = "getRoomConfigure:impage:"+imUrl;
                    msg+= ",answer:"+response.getData().getOnlinetestAnswerUrl();
                    msg+= ",replay server:"+response.getData().getReplayServerUrl();
                    msg+= ",scribble server:"+response.getData().getScribbleServerUrl();
                    FileLoger.Log(TAG,msg);
                    notifyResult(true,"");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Cleared before a retry may be scheduled, so the retried getRoomConfigure passes
                // the in-flight guard.
                isGettingRoomConfigInfo = false;
                FileLoger.Log(TAG,"getRoomConfigure failed"+error.getMessage());
                String url = roomLevelConfig.getData().getImPageUrl();
                // Retries follow the same budget rule as the user stage. If the config is somehow
                // already held, success is reported along with a message.
                if(!isAlreadyGetRoomlevelConfig()){
                    if(getRoomConfigMaxTryCount >= 0) {
                        ReportManager.reportTipInfo("2","start retry");
                        retryFetchRoomConfigLater();
                    }else {
                        notifyResult(false, "get room info to maxcount");
                        FileLoger.Log("error","get room config info failed");
                    }
                } else{
                    notifyResult(true,"get room info failed but room info is not empty,impossible");
                }

            }
        }, "APICONFIG");

    }

    /**
     * 获取业务API地址
     * @return
     */
    public String getBussinessAPIUrl(){
        // The URL getters return the fetched value when it is non-empty and otherwise the
        // UrlConfig default, so they can be called before or during fetching.
        if(userLevelConfig != null) {
            String bussinessApi  = userLevelConfig.getData().getBusinessServerUrl();
            if(!TextUtils.isEmpty(bussinessApi)) {
                return bussinessApi;
            }
        }
        return UrlConfig.APIHOSTURL;
    }


    /**
     * 获取聊天页面URL
     * @return
     */
    public String getChatPageUrl() {
        if(roomLevelConfig != null) {
            String chatUrl  = roomLevelConfig.getData().getImPageUrl();
            if(!TextUtils.isEmpty(chatUrl)) {
                return chatUrl;
            }
        }
        return UrlConfig.CHAT_PAGE_ADDRESS;
    }

    /**
     * 聊天通道地址
     * @return
     */
    public String getChannelAddres() {
        // Business-server based addresses are formed by adding a path, e.g. "<business
        // URL>/service/chat".
        if(userLevelConfig != null) {
            String bussinessApi  = userLevelConfig.getData().getBusinessServerUrl();
            if(!TextUtils.isEmpty(bussinessApi)) {
                return bussinessApi+"/service/chat";
            }
        }
        return UrlConfig.CHAT_CHANNEL;
    }

    /**
     * 获取回放状态API地址
     * @return
     */
    public String getRelayStateAddress() {
        if(userLevelConfig != null) {
            String bussinessApi  = userLevelConfig.getData().getBusinessServerUrl();
            if(!TextUtils.isEmpty(bussinessApi)) {
                return bussinessApi+"/stream/info";
            }
        }
        return UrlConfig.API_REPLAY_STATE;
    }

    /**
     * 获取画笔服务器地址
     * @return
     */
    public String getScribbleServerAddress() {
        // Room-only addresses have no UrlConfig fallback and return an empty string until the room
        // config is fetched.
        if(roomLevelConfig != null) {
            String scribbleAddress  = roomLevelConfig.getData().getScribbleServerUrl();
            if(!TextUtils.isEmpty(scribbleAddress)) {
                return scribbleAddress;
            }
        }
        return "";
    }

    /**
     * 获取回放服务器地址
     * @return
     */
    public String getReplayServerAddress() {
        if(roomLevelConfig != null) {
            String replayAddress  = roomLevelConfig.getData().getReplayServerUrl();
            if(!TextUtils.isEmpty(replayAddress)) {
                return replayAddress;
            }
        }
        return "";
    }

    /**
     * 是否已经获取UserLevel信息
     * @return
     */
    public boolean isAlreadyGetUserlevelConfig() {
        // Only the business server URL is checked; the report URL may still be empty.
        return userLevelConfig != null && !TextUtils.isEmpty(userLevelConfig.getData().getBusinessServerUrl());
    }

    /**
     * 是否已经获取RoomLevel信息
     * @return
     */
    public boolean isAlreadyGetRoomlevelConfig() {
        return roomLevelConfig != null && !TextUtils.isEmpty(roomLevelConfig.getData().getImPageUrl());
    }

    /**
     * After a reset, getChatPageUrl falls back to its UrlConfig default, and the scribble and
     * replay getters return an empty string.
     */
    public void resetRoomlevelConfig(){
        roomLevelConfig = null;
    }



    /**
     * 重试获取User基础消息
     */
    private void retryFetchUserConfigLater(){
        // new Handler() binds to the calling thread's Looper. Volley delivers callbacks on the
        // main thread by default, so the retry runs there after 100 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getUserConfigure();
            }
        }, 100);
    }

    /**
     * 通知结果回调
     * @param result true 获取配置结果信息成功
     * 失败都是描述文字,成功都是空字符
     */
    private void notifyResult(boolean result,String msg) {
        // With no callback registered, the result is silently dropped.
        if(notifyback != null) {
            notifyback.onGetConfigResult(result,msg);
        }
    }

    /**
     * 重试获取课堂配置信息
     */
    private void retryFetchRoomConfigLater(){

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getRoomConfigure();
            }
        }, 100);
    }

    /**
     * Builds "k1=v1&k2=v2..." with keys in ascending order, hashes it with MD5, appends
     * UrlConfig.FC_API_SECRET, and hashes the result again. For example, {user_id:"u1",
     * app_id:"a"} gives "app_id=a&user_id=u1" before hashing.
     */
    private String generateSign(Map<String, String> params) {

        WCRClassJoinInfo classJoinInfo = LiveClassManager.getInstance().getClassInfo();
        if (classJoinInfo ==null ||classJoinInfo.getUser()==null){
            return "";
        }

        // This comparator is plain String ordering, the same as TreeMap's natural order. For
        // example, "app_id" < "client_type" < "lang" < "room_id".
        Map<String, String> submitBodyMaps = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                return key1.compareTo(key2);
            }
        });
        //先将参数以其参数名的字典序升序进行排序
        Iterator mapIterator = params.entrySet().iterator();
        while (mapIterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) mapIterator.next();
            submitBodyMaps.put(entry.getKey(), entry.getValue());
        }
        //拼接我们的参数
        String signStr = "";
        List<String> keyList = new ArrayList<String>();
        Iterator submitBodyMapsIterator = submitBodyMaps.entrySet().iterator();
        while (submitBodyMapsIterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) submitBodyMapsIterator.next();
            String key = entry.getKey();
            keyList.add(entry.getKey());
        }
        // A separator follows every key except the last: with 3 keys, i = 0 and i = 1 satisfy i <=
        // 1, and i = 2 does not.
        for (int i = 0; i < keyList.size(); i++) {
            signStr += keyList.get(i);
            signStr += "=";
            // The value is read from the original params map; the sorted map is used only for its
            // key order.
            signStr += params.get(keyList.get(i));
            if (i <= keyList.size() - 2) {
                signStr += "&";
            }
        }
        signStr = MD5Util.MD5(MD5Util.MD5(signStr) + UrlConfig.FC_API_SECRET);

        return signStr;
    }


}
