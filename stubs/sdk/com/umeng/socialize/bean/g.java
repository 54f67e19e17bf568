// Stand-in for the Umeng Social SDK 4.x (closed, not served by any registry); obfuscated names kept as the code calls them.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.d;

import java.util.EnumMap;
import java.util.Map;

/** Social config (SocializeConfig): the SSO handlers added for each platform and the toast switch. */
public class g {
    private static final g GLOBAL = new g();

    private final Map<SHARE_MEDIA, d> handlers = new EnumMap<>(SHARE_MEDIA.class);
    private boolean showToast = true;

    /** The shared global config (getSocializeConfig). */
    public static g b() {
        return GLOBAL;
    }

    /** Turns off the SDK's own toasts (closeToast). */
    public void p() {
        showToast = false;
    }

    /** Adds an SSO handler for its platform (setSsoHandler). */
    public synchronized void a(d handler) {
        handlers.put(handler.getPlatform(), handler);
    }

    /** The SSO handler that uses this activity request code, or null (getSsoHandler). */
    public synchronized d a(int requestCode) {
        for (d handler : handlers.values()) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }
}
