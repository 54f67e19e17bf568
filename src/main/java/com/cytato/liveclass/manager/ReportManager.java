/*
 * Builds telemetry records for classroom events and sends each one as a GET request to a beacon
 * path under UrlConfig.REPORT_URL. Every report starts from a fresh map that insertPrimaryKey
 * fills with a running id, server timestamp, device, user, institution and class-type fields; the
 * report then adds its own opt and payload keys and hands the map to execRequest. Requests that
 * fail are kept in a static list and sent again only when postErrorRequest runs. Methods that read
 * ids from LiveClassManager's current class info send nothing when it is null, while methods given
 * explicit ids report regardless.
 */
package com.cytato.liveclass.manager;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.request.StringRequest;
import com.cytato.liveclass.utils.DevicesUtils;
import com.cytato.liveclass.utils.TimeUtils;
import com.cytato.liveclass.utils.UrlConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ReportManager {

    /**
     * Counter behind the id field. It is incremented before use, so the first report after process
     * start gets id 1, and each later report gets the next number. It is static, so every report
     * method shares one sequence.
     */
    public static long mIndexId = 0;

    // 请求失败缓存的请求数据
    public static ArrayList<Request<String>> mCacheContRequestSucess = new ArrayList<>();

    /**
     * Re-adds every cached request to the queue, then clears the list. The same request objects
     * are reused rather than rebuilt, so they are not sent through insertPrimaryKey a second time.
     */
    public static void postErrorRequest() {
        for (Request<String> request : mCacheContRequestSucess) {
            RequestManager.addToRequestQueue(request);
        }
        mCacheContRequestSucess.clear();
    }

    /**
     * Fills the given map in place and returns that same map, which is why callers can ignore the
     * return value. The class-info fields fall back to "undef" and "0" when no class is loaded.
     */
    public static Map<String, String> insertPrimaryKey(Map<String, String> data, String userId, String instId) {
        String phoneNumber = "undef";
        String classType = "0";
        if (LiveClassManager.getInstance().getClassInfo() != null) {
            phoneNumber = LiveClassManager.getInstance().getClassInfo().getUser().getPhoneNumber();
            // Locale.ENGLISH keeps the digits ASCII whatever the device language is; for example,
            // class type 2 becomes "2".
            classType = String.format(Locale.ENGLISH, "%d", LiveClassManager.getInstance().getClassInfo().getClassInfo().getClasstype());
        }

        long serverTime = TimeUtils.getServerTime();
        // The timestamp uses server time, not the device clock, and the pattern puts milliseconds
        // after a colon. For example, a time ending at 20 seconds and 123 ms is written as
        // ...:20:123.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
        String timestamp = formatter.format(new Date(serverTime));

        // Each call takes a new id, so reports sent in the same millisecond can still be told
        // apart and ordered.
        mIndexId++;
        data.put("id", mIndexId + "");
        data.put("time", timestamp);
        // 设备标识
        data.put("guid", DevicesUtils.getMacAddress());
        // 用户放置
        data.put("uid", userId);
        data.put("uphone", phoneNumber);
        // 用户类型
        data.put("utype", "student");
        // 应用来源
        data.put("os", "android");
        // 机构ID
        data.put("instid", instId);
        // 教室类型
        data.put("classtype", classType);
        // innerInstId is sent only when a room-level config has been loaded; otherwise the key is
        // absent rather than empty.
        if (CloudConfigManager.getInstance().getRoomLevelConfig() != null) {
            data.put("innerInstId", CloudConfigManager.getInstance().getRoomLevelConfig().getData().getInnerInstId());
        }
        // cv
        data.put("cv", DevicesUtils.getVersion(LiveClassManager.getInstance().getContext()));

        return data;
    }

    /**
     * No success listener is passed. On error, the failed request is appended to the cache so
     * postErrorRequest can send it again later.
     */
    public static void execRequest(int method, String URL, Map<String, String> data) {
        RequestManager.executeRequest(method, URL, data, null, new StringRequest.ErrorListener() {
            @Override
            public void onErrorResponse(Request request, VolleyError error) {
                mCacheContRequestSucess.add(request);
            }
        }, "");
    }

    /**
     * Sends two reports in order, the device report first and then the join event, both with the
     * entity's user and institution.
     */
    public static void reportWhenJoinRoom(WCRClassJoinInfo classInfoEntity) {
        if (classInfoEntity == null) {
            return;
        }
        reportDevices(classInfoEntity.getUser().getUserId(), classInfoEntity.getClassInfo().getInstitutionID());
        reportJoinRoom(classInfoEntity.getUser().getUserId(), classInfoEntity.getClassInfo().getClassID(), classInfoEntity.getClassInfo().getInstitutionID());
    }

    /**
     * 上报设备信息
     */
    public static void reportDevices(String userId, String instId) {
        Context context = LiveClassManager.getInstance().getContext();

        Map<String, String> data = new HashMap<>();
        // The return value is ignored because insertPrimaryKey writes into data directly.
        insertPrimaryKey(data, userId, instId);

        // 设备号
        data.put("mac", DevicesUtils.getMacAddress());
        // 客户端类型
        data.put("type", "1");
        // 系统版本
        data.put("osv", DevicesUtils.getSdkVersion());
        // 网络状态
        data.put("net", DevicesUtils.getNetworkState(context) + "");
        // 网络描述
        data.put("netdesc", DevicesUtils.getNetStateDesc(context));
        // cpu
        data.put("cpu", DevicesUtils.getCpuAbi());
        // 内存
        data.put("mem", "undef");
        // 分辨率
        data.put("res", DevicesUtils.getDeviceDisplay(context));
        // 机型
        data.put("mv", DevicesUtils.getModel());
        // 品牌
        data.put("brand", DevicesUtils.getBrand());

        // Device info goes to its own device.gif path, while most event reports below share
        // critical.gif and are told apart by their opt value.
        String url = UrlConfig.REPORT_URL + "/device.gif";

        execRequest(Request.Method.GET, url, data);
    }

    public static void reportMediaDevice() {
        WCRClassJoinInfo classInfoEntity = LiveClassManager.getInstance().getClassInfo();
        if (classInfoEntity == null) {
            return;
        }

        // Formatted with Locale.ENGLISH, so a state of 1 is always sent as "1".
        int networkState = DevicesUtils.getNetworkState(LiveClassManager.getInstance().getContext());
        String net = String.format(Locale.ENGLISH, "%d", networkState);

        Map<String, String> data = new HashMap<>();
        insertPrimaryKey(data, classInfoEntity.getUser().getUserId(), classInfoEntity.getClassInfo().getInstitutionID());
        // 课堂id
        data.put("lid", classInfoEntity.getClassInfo().getClassID());
        // 客户端类型
        data.put("type", "1");
        // 网络状态
        data.put("net", net);

        String url = UrlConfig.REPORT_URL + "/mediaDevice.gif";

        execRequest(Request.Method.GET, url, data);
    }

    /**
     * 上报进入教室
     */
    public static void reportJoinRoom(String userId, String classId, String instId) {
        Map<String, String> data = new HashMap<>();
        insertPrimaryKey(data, userId, instId);
        // The join, join_ret and leave reports differ only in opt and, for join_ret, the status.
        data.put("lid", classId);
        data.put("opt", "join");

        String url = UrlConfig.REPORT_URL + "/critical.gif";

        execRequest(Request.Method.GET, url, data);
    }

    /**
     * 上报进入教室结果
     */
    public static void reportJoinRoomRet(String userId, String classId, String instId, int status) {
        Map<String, String> data = new HashMap<>();
        insertPrimaryKey(data, userId, instId);
        data.put("lid", classId);
        data.put("opt", "join_ret");
        data.put("status", status + "");

        String url = UrlConfig.REPORT_URL + "/critical.gif";

        execRequest(Request.Method.GET, url, data);
    }

    /**
     * 上报离开教室
     */
    public static void reportLeaveRoom(String userId, String classId, String instId) {
        Map<String, String> data = new HashMap<>();
        insertPrimaryKey(data, userId, instId);
        data.put("lid", classId);
        data.put("opt", "leave");

        String url = UrlConfig.REPORT_URL + "/critical.gif";

        execRequest(Request.Method.GET, url, data);
    }

    /**
     * 上报频道上线
     */
    public static void reportChannelJoinRoom(WCRClassJoinInfo classInfoEntity, int type) {
        if (classInfoEntity == null) {
            return;
        }
        // Unpacks the entity into user, class and institution ids and delegates to the explicit-id
        // overload.
        reportChannelJoinRoom(classInfoEntity.getUser().getUserId(), classInfoEntity.getClassInfo().getClassID(), classInfoEntity.getClassInfo().getInstitutionID(), type);
    }

    /**
     * 上报频道上线
     */
    public static void reportChannelJoinRoom(String userId, String classId, String instId, int type) {
        Map<String, String> data = new HashMap<>();
        insertPrimaryKey(data, userId, instId);
        data.put("lid", classId);
        data.put("opt", "channel_join");
        // mode holds the caller's type as a decimal string.
        data.put("mode", type + "");

        String url = UrlConfig.REPORT_URL + "/critical.gif";

        execRequest(Request.Method.GET, url, data);
    }

    /**
     * 上报频道上线结果
     */
    public static void reportChannelJoinRoomRet(WCRClassJoinInfo classInfoEntity, int type, int status) {
        if (classInfoEntity == null) {
            return;
        }
        reportChannelJoinRoomRet(classInfoEntity.getUser().getUserId(), classInfoEntity.getClassInfo().getClassID(), classInfoEntity.getClassInfo().getInstitutionID(), type, status);
    }

    /**
     * 上报频道上线结果
     */
    public static void reportChannelJoinRoomRet(String userId, String classId, String instId, int type, int status) {
        Map<String, String> data = new HashMap<>();
        insertPrimaryKey(data, userId, instId);
        data.put("lid", classId);
        data.put("opt", "channel_join_ret");
        data.put("mode", type + "");
        data.put("status", status + "");

        String url = UrlConfig.REPORT_URL + "/critical.gif";

        execRequest(Request.Method.GET, url, data);
    }

    /**
     * 上报频道掉线
     */
    public static void reportChannelDisconnect(String userId, String classId, String instId) {
        Map<String, String> data = new HashMap<>();
        insertPrimaryKey(data, userId, instId);
        data.put("lid", classId);
        data.put("opt", "channel_disconnect");

        String url = UrlConfig.REPORT_URL + "/critical.gif";

        execRequest(Request.Method.GET, url, data);
    }

    /**
     * 上报重发通道缓存指令
     */
    public static void reportResendCacheMessage(String userId, String classId, String instId, int size) {
        Map<String, String> data = new HashMap<>();
        insertPrimaryKey(data, userId, instId);
        data.put("lid", classId);
        data.put("opt", "channel_resend");
        // count holds the number of cached channel messages being resent.
        data.put("count", size + "");

        String url = UrlConfig.REPORT_URL + "/critical.gif";

        execRequest(Request.Method.GET, url, data);
    }

    /**
     * 上报收到通道消息
     */
    public static void reportPrimaryMessage(String userId, String classId, String instId, String subOpt, String data) {
        // Every message-received report shares opt msg_recv; subOpt names the message kind, and
        // the caller's data goes into extra as it is.
        Map<String, String> map = new HashMap<>();
        insertPrimaryKey(map, userId, instId);
        map.put("lid", classId);
        map.put("opt", "msg_recv");
        map.put("subopt", subOpt);
        map.put("extra", data);

        String url = UrlConfig.REPORT_URL + "/critical.gif";

        execRequest(Request.Method.GET, url, map);
    }

    /**
     * Same as reportPrimaryMessage, but takes the ids from the current class info and sends
     * nothing when none is loaded.
     */
    public static void reportRecvPrimaryMessage(String subOpt, String data) {
        WCRClassJoinInfo classInfoEntity = LiveClassManager.getInstance().getClassInfo();
        if (classInfoEntity == null) {
            return;
        }

        reportPrimaryMessage(classInfoEntity.getUser().getUserId(), classInfoEntity.getClassInfo().getClassID(), classInfoEntity.getClassInfo().getInstitutionID(), subOpt, data);
    }

    public static void reportOpenDocMessage(String userId, String classId, String instId, String docId, String docType, String docUrl) {
        // Packs the fields into one extra string. For example, docId d1, docType "3" and URL
        // about:blank give "docid-d1,3,about:blank".
        String data = String.format(Locale.ENGLISH, "docid-%s,%s,%s", docId, docType, docUrl);
        reportPrimaryMessage(userId, classId, instId, "opendoc", data);
    }

    public static void reportOpenDocMessage(String docId, int docType) {
        WCRClassJoinInfo classInfoEntity = LiveClassManager.getInstance().getClassInfo();
        if (classInfoEntity == null) {
            return;
        }

        // This overload leaves out the URL and formats the type as an integer. For example, d1
        // with type 2 gives "docid-d1,2".
        String data = String.format(Locale.ENGLISH, "docid-%s,%d", docId, docType);
        reportPrimaryMessage(classInfoEntity.getUser().getUserId(), classInfoEntity.getClassInfo().getClassID(), classInfoEntity.getClassInfo().getInstitutionID(), "opendoc", data);
    }

    /**
     * Unlike opendoc, the page change is not packed into extra. docid, doctype, pageindex and
     * stepindex travel as separate keys under opt goto_page_recv.
     */
    public static void reportGotToPageMessage(String userId, String classId, String instId, String docId, String docType, String pageindex, String stepindex) {
        Map<String, String> data = new HashMap<>();
        insertPrimaryKey(data, userId, instId);
        data.put("lid", classId);
        data.put("opt", "goto_page_recv");
        data.put("docid", docId);
        data.put("doctype", docType);
        data.put("pageindex", pageindex);
        data.put("stepindex", stepindex);

        String url = UrlConfig.REPORT_URL + "/critical.gif";
        execRequest(Request.Method.GET, url, data);
    }

    public static void reportAVMessage(String sdkType, String userId, String classId, String instId, String opt, String desc) {
        // Delegates with an empty subOpt, so the subopt key is still present but blank.
        reportAVMessage(sdkType, userId, classId, instId, opt, "", desc);
    }

    public static void reportAVMessage(String sdkType, String userId, String classId, String instId, String opt, String subOpt, String desc) {
        Map<String, String> map = new HashMap<>();
        insertPrimaryKey(map, userId, instId);
        map.put("lid", classId);
        map.put("opt", opt);
        map.put("subopt", subOpt);
        map.put("sdk_type", sdkType);
        map.put("extra", desc);

        String url = UrlConfig.REPORT_URL + "/critical.gif";
        execRequest(Request.Method.GET, url, map);
    }

    public static void reportAVMessageRet(String sdkType, String userId, String classId, String instId, String opt, String subOpt, int status, String desc) {
        Map<String, String> map = new HashMap<>();
        insertPrimaryKey(map, userId, instId);
        // The status is formatted with Locale.ENGLISH, so a status of -1 is sent as "-1" in ASCII
        // digits.
        String statusStr = String.format(Locale.ENGLISH, "%d", status);
        map.put("lid", classId);
        map.put("opt", opt);
        map.put("subopt", subOpt);
        map.put("sdk_type", sdkType);
        map.put("status", statusStr);
        map.put("extra", desc);

        String url = UrlConfig.REPORT_URL + "/critical.gif";
        execRequest(Request.Method.GET, url, map);
    }

    public static void reportAVSubEvent(String sdkType, String opt, String desc) {
        WCRClassJoinInfo classInfoEntity = LiveClassManager.getInstance().getClassInfo();
        if (classInfoEntity == null) {
            return;
        }
        // opt is fixed to av_event here, and the caller's opt is sent as subopt.
        reportAVMessage(sdkType, classInfoEntity.getUser().getUserId(), classInfoEntity.getClassInfo().getClassID(), classInfoEntity.getClassInfo().getInstitutionID(), "av_event", opt, desc);
    }

    public static void reportAVEvent(String sdkType, String opt, String subOpt, String desc) {
        WCRClassJoinInfo classInfoEntity = LiveClassManager.getInstance().getClassInfo();
        if (classInfoEntity == null) {
            return;
        }
        // Unlike reportAVSubEvent, the caller's opt and subOpt are sent as they are.
        reportAVMessage(sdkType, classInfoEntity.getUser().getUserId(), classInfoEntity.getClassInfo().getClassID(), classInfoEntity.getClassInfo().getInstitutionID(), opt, subOpt, desc);
    }

    public static void reportAVEventRet(String sdkType, String opt, String subOpt, int status, String desc) {
        WCRClassJoinInfo classInfoEntity = LiveClassManager.getInstance().getClassInfo();
        if (classInfoEntity == null) {
            return;
        }
        reportAVMessageRet(sdkType, classInfoEntity.getUser().getUserId(), classInfoEntity.getClassInfo().getClassID(), classInfoEntity.getClassInfo().getInstitutionID(), opt, subOpt, status, desc);
    }

    public static void reportKeyEvent(String opt, String desc) {
        // Delegates with an empty subOpt.
        reportKeyEvent(opt, "", desc);
    }

    public static void reportKeyEvent(String opt, String subOpt, String desc) {
        WCRClassJoinInfo classInfoEntity = LiveClassManager.getInstance().getClassInfo();
        if (classInfoEntity == null) {
            return;
        }

        Map<String, String> data = new HashMap<>();
        insertPrimaryKey(data, classInfoEntity.getUser().getUserId(), classInfoEntity.getClassInfo().getInstitutionID());
        data.put("lid", classInfoEntity.getClassInfo().getClassID());
        data.put("opt", opt);
        data.put("subopt", subOpt);
        data.put("extra", desc);

        String url = UrlConfig.REPORT_URL + "/critical.gif";
        execRequest(Request.Method.GET, url, data);
    }

    public static void reportKeyEventRet(String opt, int status, String desc) {
        // Delegates with an empty subOpt, keeping the status and description.
        reportKeyEventRet(opt, "", status, desc);
    }

    public static void reportKeyEventRet(String opt, String subOpt, int status, String desc) {
        WCRClassJoinInfo classInfoEntity = LiveClassManager.getInstance().getClassInfo();
        if (classInfoEntity == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        insertPrimaryKey(data, classInfoEntity.getUser().getUserId(), classInfoEntity.getClassInfo().getInstitutionID());
        String statusStr = String.format(Locale.ENGLISH, "%d", status);
        data.put("lid", classInfoEntity.getClassInfo().getClassID());
        data.put("opt", opt);
        data.put("subopt", subOpt);
        data.put("extra", desc);
        data.put("status", statusStr);

        String url = UrlConfig.REPORT_URL + "/critical.gif";
        execRequest(Request.Method.GET, url, data);
    }

    /**
     * 上报开始打开文档
     */
    public static void reportOpenDoc(String docId, int docType, String docUrl, String desc) {
        WCRClassJoinInfo classInfoEntity = LiveClassManager.getInstance().getClassInfo();
        if (classInfoEntity == null) {
            return;
        }

        Map<String, String> data = new HashMap<>();
        insertPrimaryKey(data, classInfoEntity.getUser().getUserId(), classInfoEntity.getClassInfo().getInstitutionID());
        // The doc type is sent as a decimal string under doctype, alongside the raw URL in docurl.
        String docTypeStr = String.format(Locale.ENGLISH, "%d", docType);
        data.put("lid", classInfoEntity.getClassInfo().getClassID());
        data.put("opt", "open_doc");
        data.put("docid", docId);
        data.put("doctype", docTypeStr);
        data.put("docurl", docUrl);
        data.put("extra", desc);

        String url = UrlConfig.REPORT_URL + "/critical.gif";
        execRequest(Request.Method.GET, url, data);
    }

    /**
     * 上报完成打开文档
     *
     * @param duration 耗时时间
     */
    public static void reportOpenDocRet(String docId, int docType, String docUrl, int duration, int status, String desc) {
        WCRClassJoinInfo classInfoEntity = LiveClassManager.getInstance().getClassInfo();
        if (classInfoEntity == null) {
            return;
        }

        Map<String, String> data = new HashMap<>();
        insertPrimaryKey(data, classInfoEntity.getUser().getUserId(), classInfoEntity.getClassInfo().getInstitutionID());
        String docTypeStr = String.format(Locale.ENGLISH, "%d", docType);
        // duration, status and doc type are all formatted with Locale.ENGLISH; for example, a
        // duration of 1500 is sent as "1500".
        String durationStr = String.format(Locale.ENGLISH, "%d", duration);
        String statusStr = String.format(Locale.ENGLISH, "%d", status);
        data.put("lid", classInfoEntity.getClassInfo().getClassID());
        data.put("opt", "open_doc_ret");
        data.put("docid", docId);
        data.put("doctype", docTypeStr);
        data.put("docurl", docUrl);
        data.put("duration", durationStr);
        data.put("status", statusStr);
        data.put("extra", desc);

        String url = UrlConfig.REPORT_URL + "/critical.gif";
        execRequest(Request.Method.GET, url, data);
    }

    /**
     * 上报异常信息
     */
    public static void reportError(String module, String code, String desc) {
        WCRClassJoinInfo classInfoEntity = LiveClassManager.getInstance().getClassInfo();
        if (classInfoEntity == null) {
            return;
        }

        Map<String, String> data = new HashMap<>();
        insertPrimaryKey(data, classInfoEntity.getUser().getUserId(), classInfoEntity.getClassInfo().getInstitutionID());
        data.put("lid", classInfoEntity.getClassInfo().getClassID());
        data.put("opt", "error");
        // app is always android_client; module and code are passed through from the caller
        // unchanged.
        data.put("app", "android_client");
        data.put("module", module);
        data.put("code", code);
        data.put("extra", desc);

        String url = UrlConfig.REPORT_URL + "/critical.gif";
        execRequest(Request.Method.GET, url, data);
    }

    /**
     * 上报提示信息
     */
    public static void reportTipInfo(String type, String desc) {
        WCRClassJoinInfo classInfoEntity = LiveClassManager.getInstance().getClassInfo();
        if (classInfoEntity == null) {
            return;
        }

        Map<String, String> data = new HashMap<>();
        insertPrimaryKey(data, classInfoEntity.getUser().getUserId(), classInfoEntity.getClassInfo().getInstitutionID());
        data.put("lid", classInfoEntity.getClassInfo().getClassID());
        // This report has no opt key. Its kind travels in type, and it goes to common.gif instead
        // of critical.gif.
        data.put("type", type);
        data.put("extra", desc);

        String url = UrlConfig.REPORT_URL + "/common.gif";
        execRequest(Request.Method.GET, url, data);
    }

    /**
     * 上报网络状态
     */
    public static void reportNetstateMessage(String userId, String classId, String instId, String channelAvg, String channelMax) {
        Map<String, String> data = new HashMap<>();
        insertPrimaryKey(data, userId, instId);
        data.put("lid", classId);
        // class_type is fixed to "4" here. It is separate from the classtype key that
        // insertPrimaryKey adds from class info, so the request carries both.
        data.put("class_type", "4");
        data.put("channel_delay_avg", channelAvg);
        data.put("channel_delay_max", channelMax);
        // The scribble delay fields are always "0"; only the channel average and maximum come from
        // the caller.
        data.put("scribble_delay_avg", "0");
        data.put("scribble_delay_max", "0");

        String url = UrlConfig.REPORT_URL + "/netQuality.gif";

        execRequest(Request.Method.GET, url, data);
    }
}
