/*
 * Turns durations and timestamps into display strings and compares timestamps by calendar day in
 * the default time zone. The duration formatters split a count by repeated division and remainder.
 * The day checks either compare Calendar fields or compare day indexes adjusted by the zone
 * offset. isDoubleClick keeps the last reference click time in a static field shared by every
 * caller.
 */
package com.tortavex.xue.presenter.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

    public static final int SECONDS_PER_DAY = 24 * 60 * 60;
    /**
     * The long literal makes the product long: 86400 times 1000 is 86400000 ms per day.
     */
    public static final long MILLIS_PER_DAY = SECONDS_PER_DAY * 1000L;

    /**
     * 格式化语音时间
     */
    public static String formatDuration(int time) {
        long temp_ = time;
        // Input is in seconds, and the modulo drops whole days so hours stay below 24: 3725 gives
        // 01:02:05, and 90000 (25 hours) gives 01:00:00.
        long hour_ = temp_% SECONDS_PER_DAY /3600;
        long minute_ = ((temp_% SECONDS_PER_DAY) % 3600)/60;
        long second_ = ((temp_% SECONDS_PER_DAY) % 3600) %60;

        String duration_ = hour_<10? "0"+hour_+":":hour_+":";
        duration_ += minute_<10? "0"+minute_+":":minute_+":";
        duration_ += second_<10? "0"+second_:second_;

        return duration_;
    }
    /**
     * 格式化语音时间
     */
    public static String formatDuration(long time) {
        long temp_ = time;
        long hour_ = temp_% SECONDS_PER_DAY /3600;
        long minute_ = ((temp_% SECONDS_PER_DAY) % 3600)/60;
        long second_ = ((temp_% SECONDS_PER_DAY) % 3600) %60;

        String duration_ = hour_<10? "0"+hour_+":":hour_+":";
        duration_ += minute_<10? "0"+minute_+":":minute_+":";
        duration_ += second_<10? "0"+second_:second_;

        return duration_;
    }

    /**
     * 格式化时间：X天X时XX分XX秒
     */
    public static String formatDaysHoursMinutesSeconds(long millis) {
        // Each unit is taken from the remainder of the next larger unit, and leftover milliseconds
        // are truncated, so 90061999 ms gives 1天1时1分1秒.
        long days = millis / (1000 * 60 * 60 * 24);
        long surplusDays = millis % (1000 * 60 * 60 * 24);
        long hours = surplusDays / (1000 * 60 * 60);
        long surplusHours = surplusDays % (1000 * 60 * 60);
        long minutes = surplusHours / (1000 * 60);
        long surplusMinutes = surplusHours % (1000 * 60);
        long seconds = surplusMinutes / (1000);

        return days + "天" + hours + "时" + minutes + "分" + seconds + "秒";
    }

    /**
     * 将毫秒时间格式化为：如果天数等于0则格式化为XX小时XX分钟；
     * 如果天数大于0则格式化为XX天
     *
     */
    public static String formatDaysOrHoursMinutes(long millis) {
        long days = millis / (24 * 60 * 60 * 1000);
        long surplusDays = millis % (24 * 60 * 60 * 1000);
        long hours = surplusDays / (60 * 60 * 1000);
        long surplusHours = surplusDays % (60 * 60 * 1000);
        long minutes = surplusHours / (60 * 1000);
        long surplusMinutes = surplusHours % (60 * 1000);
        long seconds = surplusMinutes / (1000);

        // One day or more shows only the day count: 5400000 ms gives 1时30分, and 86400000 ms gives
        // 1天.
        return days==0? hours + "时" + minutes + "分":days + "天";
    }

    public static String formatDate(long millis, String pattern) {
        // A new SimpleDateFormat is built on every call, using the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = new Date(millis);
        String formatDate = dateFormat.format(date);
        return formatDate;
    }

    public static boolean isSameDay(long now, long when) {
        // Both instants are read in the default time zone and must match on year, month and day of
        // month.
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(now);
        int nowYMDN = calendar.get(Calendar.YEAR);
        int nowYMDY = calendar.get(Calendar.MONTH);
        int nowYMDR = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTimeInMillis(when);
        int whenYMDN = calendar.get(Calendar.YEAR);
        int whenYMDY = calendar.get(Calendar.MONTH);
        int whenYMDR = calendar.get(Calendar.DAY_OF_MONTH);

        return (nowYMDN==whenYMDN)&&(nowYMDY==whenYMDY)&&(nowYMDR==whenYMDR);
    }

    /**
     * Whether two [current, last update timestamp] is within the same day of user's locale.
     */
    public static boolean isWithinSameLocalDay(long current, long last) {
        long d = current - last;
        // Both conditions must hold, so two times 23 hours apart can still return false when they
        // fall on different local days.
        if (d < TimeUtil.MILLIS_PER_DAY && d > -TimeUtil.MILLIS_PER_DAY && toLocalDayIndex(current) == toLocalDayIndex(last)) {
            return true;
        }
        return false;
    }


    private static long toLocalDayIndex(long timestamp) {
        TimeZone tz = TimeZone.getDefault();
        // Adds the zone offset in effect at that instant before dividing. With a +8 h offset,
        // 57600000 ms (16:00 UTC) maps to index 1.
        long localTs = timestamp + tz.getOffset(timestamp);
        return localTs / TimeUtil.MILLIS_PER_DAY;
    }

    /**
     * Starts at 0, so the first call sees a gap far above 400 ms and returns false.
     */
    private static long lastClickTime;
    /**
     * The reference time is updated only when a click is not a double click. Clicks at 1000 and
     * 1300 return true and keep 1000 as the reference; a click 0 ms later, or 400 ms or more
     * later, returns false and becomes the new reference.
     */
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 400 ) {//400ms内两次做为有效的双击
            return true;
        } else {
            lastClickTime = time;
        }
        return false;
    }
}
