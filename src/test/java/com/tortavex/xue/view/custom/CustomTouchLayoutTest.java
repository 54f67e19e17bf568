/*
 * Checks that CustomTouchLayout tells single taps from double taps. One tap followed by a second
 * of idle time gives one onClick, while two taps 50 ms apart give one onPauseRequest and no extra
 * onClick. tap sends a down and an up 10 ms apart at the same point, both timed from SystemClock,
 * which under Robolectric moves only when the test idles the main looper.
 */
package com.tortavex.xue.view.custom;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomTouchLayoutTest {

    @Test
    public void singleTapTogglesAndDoubleTapAsksForPause() {
        CustomTouchLayout layout = new CustomTouchLayout(RuntimeEnvironment.getApplication());
        final StringBuilder calls = new StringBuilder();
        layout.setCustomClick(new CustomTouchLayout.CustomClick() {
            @Override
            public void onClick() {
                calls.append("click ");
            }

            @Override
            public void onPauseRequest() {
                calls.append("pause ");
            }
        });

        tap(layout);
        // A full second of idle time lets the layout settle the first tap as a single tap before
        // the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("click ", calls.toString());

        tap(layout);
        // 50 ms between the two taps has to count as a double tap, and the final string shows that
        // no second click was reported.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        tap(layout);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("click pause ", calls.toString());
    }

    private void tap(CustomTouchLayout layout) {
        long time = SystemClock.uptimeMillis();
        // The down and up events share downTime time. The up's eventTime is 10 ms later, at the
        // same point (10, 10), with metaState 0.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
