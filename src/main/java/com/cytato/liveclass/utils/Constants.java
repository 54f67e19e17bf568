/*
 * Groups the SDK's shared constants: a save-file name, log tag, version string, network and test
 * status codes, and nested groups of broadcast actions, intent extra keys, device and document
 * type codes, media play states, and the message, event, error, module and status names used in
 * reports. As interface fields, every value is implicitly public, static and final, and each
 * string or int constant is a compile-time constant inlined into the code that reads it.
 */
package com.cytato.liveclass.utils;

public interface Constants {
    String SAVEFILENAME = "LIVECLASS";

    String SDKLOGTAG = "LCSDKLOG";

    String FCVERDION = "1.0.0";

    int showAWhileTimeLong = 5000;

    int NETTYPE_CMWAP = 2;
    int NETTYPE_CMNET = 3;

    /**
     * DevicesUtils.getNetworkState returns NETTYPE_WIFI for Wi-Fi, NETTYPE_DATA for mobile data
     * and 0 when no network is active or another type is active.
     */
    int NETTYPE_WIFI = 3;
    int NETTYPE_DATA = 4;

    int STATUS_UNTESTING = 0;
    int STATUS_TESTING = 1;

    interface ACTION {
        String SCOR_EVALUATION_RECEIVER = "com.cytato.liveclass.score_evaluation_receiver";
    }

    /**
     * Keys for Intent or Bundle extras; sender and reader must use the same key for the value to
     * arrive.
     */
    interface EXTRA {
        String JOIN_INFO = "joinInfo";
        String EVALUATIONSCORE = "evaluationscore_extra";
        String EVALUATIONTYPE = "evaluationtype_extra";
        String ENERGY_POOL = "energy_pool";
    }

    interface StreamCommand {
        String INTERACTIVE_CMD = "interactiveCmd";
    }

    /**
     * Device type codes are strings, not ints, so they are compared with equals.
     */
    interface DeviceType {
        String MOBILE = "1";
        String PC = "2";
        String PAD = "3";
    }

    /**
     * Integer codes for document kinds: 0 for an unknown type and 1 to 9 for the known kinds.
     */
    interface DocType {
        int DOC_TYPE_NONE = 0;                  //未知类型
        int DOC_PPT = 1;
        int DOC_PDF = 2;
        int DOC_IMAGE = 3;
        int DOC_WHITE_BOARD = 4;                //白板
        int DOC_WEB_PPT = 5;
        int DOC_WEB_IMAGE = 6;
        int DOC_VEDIO = 7;
        int DOC_AUDIO = 8;
        int DOC_WEB_PAGE = 9;
    }

    interface MediaDocPlayState {
        int STOPPED = 0;
        int PLAYING = 1;
        int PAUSED = 2;
    }

    interface ReportMsgType {
        String ENABLE_SCRIBBLE = "enablescribble";
        String ONLINETEST = "onlineTest";

        String JOIN = "join";
        String LEAVE = "leave";
        String START_CLASS = "startclass";
        String END_CLASS = "endclass";

        String ZEGO_PUBLISH = "zegopublish";

        String AUTHORIZEMIC = "authorizeStream";
        String ADD_STREAM = "addstream";
        String REMOVE_STREAM = "removestream";
        String CHANGE_STREAM = "changestream";

        String OPENDOC = "opendoc";

        String AUTHORIZE = "authorize";
    }

    /**
     * Error and tip codes are numeric strings; the same text, such as "1", means different things
     * in ReportErrorType and ReportTipType, so the group must be known to read a code.
     */
    interface ReportErrorType {
        String JOIN_INFO_NULL = "1";
        String GET_CLOUDCONFIG_ERROR = "2";
        String GET_CHANNELADRESS_ERROR = "3";
    }

    interface ReportTipType {
        String CLOUDCONFIG_USER_FAILED = "1";
        String CLOUDCONFIG_ROOM_FAILED = "2";
        String GET_CHANNELADREAA_FAILED = "3";
        String CHAT_ENTER_START = "4";
        String CHAT_STATE_CHANGED = "5";
    }

    /**
     * Most operations come as a pair: an event name when it starts and a _ret name for its result,
     * such as start_class and start_class_ret.
     */
    interface ReportEventType {
        String AV_EVENT = "av_event";

        String JOIN_ROOM = "join";
        String JOIN_ROOM_RET = "join_ret";
        String LEAVE_ROOM = "leave";
        String RECVE_KEY_MESSAGE = "msg_recv";

        String OPEN_DOC = "open_doc";
        String OPEN_DOC_RET = "open_doc_ret";
        String OPEN_DOC_RECVE = "open_doc_recv";
        String CLOSE_DOC = "close_doc";
        String DOC_GOTO_PAGE = "doc_goto_page";

        String START_CLASS = "start_class";
        String START_CLASS_RET = "start_class_ret";

        String END_CLASS = "end_class";
        String END_CLASS_RET = "end_class_ret";

        String AV_JOIN = "av_join";
        String AV_JOIN_RET = "av_join_ret";

        String CHANNEL_JOIN = "channel_join";
        String CHANNEL_JOIN_RET = "channel_join_ret";
        String CHANNEL_LEAVE = "channel_leave";
        String CHANNEL_DISCONNECT = "channel_disconnect";
        String CHANNEL_RESEND = "channel_resend";

        String SCRIBBLE_JOIN = "tuya_join";
        String SCRIBBLE_JOIN_RET = "tuya_join_ret";
        String SCRIBBLE_LEAVE = "tuya_leave";
        String SCRIBBLE_DISCONNECT = "tuya_disconnect";
        String SCRIBBLE_RECONNECT = "tuya_reconnect";

        String COMMON_ERROR = "error";
        String FATAL_ERROR = "fatal_error_happen";

        String SCRIBBLE_AUTHORIZE = "scribble_auth";
        String SCRIBBLE_AUTHORIZE_RET = "scribble_auth_ret";
        String SCRIBBLE_UNAUTHORIZE = "scribble_unauth";
        String SCRIBBLE_UNAUTHORIZE_RET = "scribble_unauth_ret";

    }

    /**
     * Result status in reports: 0 for success, 1 for failure.
     */
    interface ReportRetStatus {
        int STATUS_OK = 0;
        int STATUS_FAILED = 1;
    }

    /**
     * Each media step has a start event and a matching on_ event, such as start_publish followed
     * by on_publish_start.
     */
    interface ReportMediaSubEvent {
        String MEDIA_LOGIN = "login_channel";
        String MEDIA_LOGIN_SUCESS = "login_channel_success";
        String MEDIA_PUBLISH = "start_publish";
        String MEDIA_PUBLISHSUCESS = "on_publish_start";
        String MEDIA_PUBLISHSTOP = "stop_publish";
        String MEDIA_PUBLISHSTOPED = "on_publish_stop";
        String MEDIA_PLAY = "start_play";
        String MEDIA_PLAYSUCESS = "on_play_start";
        String MEDIA_PLAYSTOP = "stop_play";
        String MEDIA_PLAYSTOPED = "on_play_stop";
    }

    interface ReportModule {
        String CHANNEL = "channel";
        String DOC = "doc";
        String SCRIBBLE = "scribble";
        String COMMON = "common";
        String MEDIA = "media";
        String REPLAY = "replay";
    }

    interface ReportMediaSDKType {
        String SDK_ZEGO = "zego";
    }

    /**
     * Request code for the audio recording permission request; the permission result carries it
     * back so the caller can tell which request answered.
     */
    int REQUEST_PERMISSION_RECORD_AUDIO = 10011;
}
