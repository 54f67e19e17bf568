/*
 * Checks TimeUtil's duration and countdown formats against worked second and millisecond values.
 */
package com.tortavex.xue.presenter.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeUtilTest {

    @Test
    public void durationDropsWholeDaysAndPadsEachField() {
        // 90061 s is one day (86400 s) plus 3661 s, and only 01:01:01 is expected, so the day is
        // dropped.
        assertEquals("01:01:01", TimeUtil.formatDuration(90061));
        assertEquals("00:00:09", TimeUtil.formatDuration(9L));
    }

    @Test
    public void countdownShowsDaysOnlyOnceADayIsReached() {
        // 90061500 ms is one day, one hour, one minute, one second and 500 ms, with the half
        // second left out.
        assertEquals("1天1时1分1秒", TimeUtil.formatDaysHoursMinutesSeconds(90061500L));
        // 90000000 ms is one day and one hour, yet only the day part is expected.
        assertEquals("1天", TimeUtil.formatDaysOrHoursMinutes(90000000L));
    }
}
