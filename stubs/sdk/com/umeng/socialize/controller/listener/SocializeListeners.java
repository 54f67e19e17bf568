// Stand-in for the Umeng Social SDK 4.x (closed, not served by any registry); obfuscated names kept as the code calls them.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/** Listener types of the social service. */
public class SocializeListeners {

    /** Told when a share starts (onStart) and how it ended (onComplete). */
    public interface SnsPostListener {
        void a();

        void a(SHARE_MEDIA platform, int code, SocializeEntity entity);
    }

    /** Told when an authorisation starts (onStart) and how it ended (onComplete, onError). */
    public interface UMAuthListener {
        void a(SHARE_MEDIA platform);

        void a(Bundle value, SHARE_MEDIA platform);

        void a(int code, SHARE_MEDIA platform);
    }
}
