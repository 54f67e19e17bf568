/*
 * Checks NetworkUtil's price, size and time formatting and its mobile-number check against fixed
 * inputs.
 */
package com.tortavex.xue.presenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NetworkUtilTest {

    @Test
    public void priceHasTwoDecimalsRoundedHalfUp() {
        // 12.345 rounds half up to 12.35, and 99 is padded to 99.00.
        assertEquals("12.35", NetworkUtil.formatPrice(12.345));
        assertEquals("99.00", NetworkUtil.formatPrice(99));
    }

    @Test
    public void sizeIsInMegabytesWithTwoDecimals() {
        // Sizes are divided by 1048576: 31457280 bytes is 30 MB, and 524288 bytes is half a
        // megabyte, 0.50.
        assertEquals("30.00", NetworkUtil.formatSize(31457280L));
        assertEquals("0.50", NetworkUtil.formatSize(524288L));
    }

    @Test
    public void timeTurnsMillisecondsIntoHoursMinutesSeconds() {
        // 3661000 ms is 3661 s, which is 1 hour, 1 minute and 1 second.
        assertEquals("01:01:01", NetworkUtil.formatTime(3661000));
    }

    @Test
    public void mobileNumberIsElevenDigitsStartingWithOne() {
        assertTrue(NetworkUtil.isMobileNumber("13812345678"));
        // Eleven digits not starting with 1 fail, and ten digits starting with 1 fail.
        assertFalse(NetworkUtil.isMobileNumber("23812345678"));
        assertFalse(NetworkUtil.isMobileNumber("1381234567"));
    }
}
