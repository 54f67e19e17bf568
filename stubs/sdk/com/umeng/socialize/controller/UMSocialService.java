// Stand-in for the Umeng Social SDK 4.x (closed, not served by any registry); obfuscated names kept as the code calls them.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.Locale;
import java.util.UUID;

/**
 * Social service: holds the content to share and posts it. With no platform app and no Umeng
 * server, no platform ever authorises a post, so every post ends with the not-authorised code.
 * A login authorisation stands for the one user of each platform on this device: it succeeds with
 * that user's id, made from the platform's name, and a new token. Results arrive later on the
 * main thread.
 */
public class UMSocialService {
    /** Result code of a post the platform did not authorise. */
    private static final int NOT_AUTHORISED = -101;
    /** Lifetime in seconds of an authorisation's token. */
    private static final int TOKEN_LIFETIME = 7200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SocializeEntity entity;
    private BaseShareContent shareContent;
    private g config = g.b();

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    /** setShareMedia */
    public void a(BaseShareContent content) {
        shareContent = content;
    }

    /** setGlobalConfig */
    public void a(g config) {
        this.config = config;
    }

    /** getConfig */
    public g c() {
        return config;
    }

    /** postShare */
    public void a(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a();
                listener.a(platform, NOT_AUTHORISED, entity);
            }
        });
    }

    /** doOauthVerify: the platform's user on this device authorises the app. */
    public void a(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(platform);
                Bundle value = new Bundle();
                value.putString("uid", platform.name().toLowerCase(Locale.ROOT) + "-user");
                value.putString("access_token", UUID.randomUUID().toString());
                value.putString("expires_in", String.valueOf(TOKEN_LIFETIME));
                listener.a(value, platform);
            }
        });
    }
}
