// Stand-in for the Umeng Social SDK 4.x (closed, not served by any registry); obfuscated names kept as the code calls them.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** SSO handler for Sina Weibo. */
public class SinaSsoHandler extends d {
    public SinaSsoHandler() {
        super(SHARE_MEDIA.SINA);
    }
}
