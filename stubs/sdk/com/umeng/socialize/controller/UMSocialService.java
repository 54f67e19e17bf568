// Stand-in for the Umeng Social SDK 4.x (closed, not served by any registry); obfuscated names kept as the code calls them.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Social service: holds the content to share and posts it. With no platform app and no Umeng
 * server, no platform ever authorises this app, so every post ends with the not-authorised code.
 * Authorisations end the same way. Results arrive later on the main thread.
 */
public class UMSocialService {
    /** Result code of a post the platform did not authorise. */
    private static final int NOT_AUTHORISED = -101;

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

    /** doOauthVerify: as no platform authorises this app, it ends with the not-authorised code. */
    public void a(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(platform);
                listener.a(NOT_AUTHORISED, platform);
            }
        });
    }
}
