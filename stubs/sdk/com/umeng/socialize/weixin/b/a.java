// Stand-in for the Umeng Social SDK 4.x (closed, not served by any registry); obfuscated names kept as the code calls them.
package com.umeng.socialize.weixin.b;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity WeChat calls back into after a share or login (WXCallbackActivity). The stand-in
 * shares nothing through WeChat, so there is no result to take in and it closes at once.
 */
public class a extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
