// Stand-in for the Umeng Social SDK 4.x (closed, not served by any registry); obfuscated names kept as the code calls them.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.g;

/**
 * SSO handler of one platform (UMSsoHandler). The stand-in never starts a platform's
 * authorisation, so results handed to it change nothing.
 */
public abstract class d {
    private static final int REQUEST_CODE_BASE = 0x5A00;

    private SHARE_MEDIA platform;

    protected d(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    protected void setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    /** The platform this handler serves. */
    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    /** Request code of the platform's authorisation activity. */
    public int getRequestCode() {
        return REQUEST_CODE_BASE + platform.ordinal();
    }

    /** Adds this handler to the global config (addToSocialSDK). */
    public void i() {
        g.b().a(this);
    }

    /** Result of the authorisation activity (authorizeCallBack). */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
