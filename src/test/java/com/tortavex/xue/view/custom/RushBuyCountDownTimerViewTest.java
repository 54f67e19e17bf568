/*
 * Checks that RushBuyCountDownTimerView counts down from a time given in seconds. After setTime(3)
 * and start, the text matches TimeUtil's format of 3000 ms. One second later it shows 2000 ms, and
 * after ten more seconds it stays at 0 rather than going below it.
 */
package com.tortavex.xue.view.custom;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tortavex.xue.presenter.util.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RushBuyCountDownTimerViewTest {

    @Test
    public void countsDownOnceASecondAndStopsAtZero() {
        RushBuyCountDownTimerView timerView = new RushBuyCountDownTimerView(RuntimeEnvironment.getApplication());
        // Takes seconds, so 3 here matches 3000 ms in the expected text.
        timerView.setTime(3);
        timerView.start();
        // The first value appears as soon as start is called, before any time passes.
        assertEquals(TimeUtil.formatDaysHoursMinutesSeconds(3000), timerView.getText().toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(TimeUtil.formatDaysHoursMinutesSeconds(2000), timerView.getText().toString());

        // Ten seconds is far more than the 2 s left, which checks that the count stops at zero.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(TimeUtil.formatDaysHoursMinutesSeconds(0), timerView.getText().toString());
    }
}
