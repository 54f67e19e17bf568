// Stand-in for the Getui push SDK (closed, not served by any registry).
package com.igexin.sdk;

import android.content.Context;

/**
 * Entry point of the push service. With no Getui server there is no client id to receive and no
 * message ever arrives, so nothing is broadcast to the app's receiver; feedback goes nowhere.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Reports what became of a pushed message; nothing is sent. */
    public void sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
    }
}
