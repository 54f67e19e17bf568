package com.tortavex.xue.presenter.capture;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the scan screen when it has been left idle for five minutes. Each decode counts as
 * activity; the count stops while the screen is paused.
 */
public final class InactivityTimer {

    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes; the L makes the product a long.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * Starts the five minutes again.
     */
    public void onActivity() {
        // Removing first keeps at most one finish pending, so repeated calls restart the wait
        // instead of stacking.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        // Paused time does not count, and onResume starts a full five minutes again.
        handler.removeCallbacks(finishTask);
    }

    public void onResume() {
        onActivity();
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
