/*
 * Checks that InactivityTimer finishes the activity five minutes after the last onActivity call,
 * not five minutes after the timer was made, by advancing the main looper's clock.
 */
package com.tortavex.xue.presenter.capture;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A plain Application takes the place of the one the manifest names, so the app's own Application
 * class is not created.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InactivityTimerTest {

    @Test
    public void idleScreenClosesAfterFiveMinutesCountedFromLastActivity() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        InactivityTimer timer = new InactivityTimer(activity);

        // Four minutes pass, then onActivity restarts the count; after four more, eight minutes
        // since creation but four since the restart, the activity must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        timer.onActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertFalse(activity.isFinishing());

        // One more minute makes five since onActivity, so the timer has now finished the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(activity.isFinishing());
    }
}
