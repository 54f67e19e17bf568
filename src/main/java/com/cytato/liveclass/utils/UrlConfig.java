package com.cytato.liveclass.utils;

/**
 * Addresses of the live-class servers. Their values are not in the code, so they stay blank;
 * they are plain statics, so REPORT_URL can take the host the user-level config assigns and a
 * test can point the rest at its own server.
 */
public class UrlConfig {

    /**
     * Server environment, set through LiveClassManager.setEnvironment.
     */
    public enum ENVIRONMENT_VARIABLE {
        ONLINE
    }

    /**
     * Null until LiveClassManager.setEnvironment sets it.
     */
    public static ENVIRONMENT_VARIABLE environment;

    /** Cloud-config host: /service/ini/user. */
    public static String CONFIGHOSTURL = "";

    /** Business API host, used when the user-level config gives none. */
    public static String APIHOSTURL = "";

    /** Chat page, used when the room-level config gives none. */
    public static String CHAT_PAGE_ADDRESS = "";

    /** Message-channel address service, used when the user-level config gives no business host. */
    public static String CHAT_CHANNEL = "";

    /** Replay-state service, used when the user-level config gives no business host. */
    public static String API_REPLAY_STATE = "";

    /** Report (telemetry) host; replaced by reportServerUrl from the user-level config. */
    public static String REPORT_URL = "";

    /** Secret appended to the request signature. */
    public static String FC_API_SECRET = "";

    /** Page host that receives quiz results: /question/result. */
    public static String FC_PAGE_HOST = "";

    /** Quiz page, used when the onlineTest command gives no url. */
    public static String QUESTION_PAGE_ADDRESS = "";
}
