// Stand-in for the Umeng Social SDK 4.x (closed, not served by any registry); obfuscated names kept as the code calls them.
package com.umeng.socialize.utils;

import android.util.Log;

/** The SDK's log (Log). */
public class e {
    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }
}
