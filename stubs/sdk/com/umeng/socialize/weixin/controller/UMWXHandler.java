// Stand-in for the Umeng Social SDK 4.x (closed, not served by any registry); obfuscated names kept as the code calls them.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.d;

/** Handler for WeChat, with the app's WeChat id and secret; it serves Moments once told so. */
public class UMWXHandler extends d {
    private final String appId;
    private final String appSecret;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(SHARE_MEDIA.WEIXIN);
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /** Whether this handler shares to Moments rather than to a chat (setToCircle). */
    public void d(boolean toCircle) {
        setPlatform(toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN);
    }
}
