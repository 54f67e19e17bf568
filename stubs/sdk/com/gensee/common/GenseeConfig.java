// Stand-in for the Gensee live and VOD SDK (closed, not served by any registry).
package com.gensee.common;

/** Global switches. */
public class GenseeConfig {
    /** Whether chat is kept while a recording plays, so VodSite.getChatHistory can hand it out. */
    public static boolean isNeedChatMsg;
}
