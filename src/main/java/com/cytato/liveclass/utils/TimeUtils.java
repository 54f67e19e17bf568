/*
 * Supplies clock values and display strings. Local epoch milliseconds come from Date or Calendar.
 * updateTimeError records the gap between a server timestamp and the local clock in
 * timeErrorWithServer, and getServerTime and getMsgTimeSpan add that gap so their results follow
 * the server clock. Until updateTimeError runs the gap is 0, so the local clock is used. Two
 * formatters render a start and end pair as a date plus an HH:mm range.
 */
package com.cytato.liveclass.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 获取真是的毫砂时间
 */
public class TimeUtils {
    /**
     * Server minus local milliseconds; it is positive when the local clock is behind.
     */
    public static long timeErrorWithServer;

    /*
     * 返回毫砂时间
     */
    public static long getUTCMilliSeconds() {
        Date d1 = new Date();
        return d1.getTime();
    }

    /*
     * 返回毫砂时间，与 getUTCMilliSeconds 没有什么区别
     */

    public static long getMilliSecondsWithTimeZone() {
        Calendar cal = Calendar.getInstance();
        long regionMillis = cal.getTimeInMillis();
        return regionMillis;
    }

    /*
     * 返回毫砂时间减去默认时区的偏移量
     */
    public static long getUTCMilliSeconds1() {
        Calendar cal = Calendar.getInstance();
        long milliSeconds = cal.getTimeInMillis();
        TimeZone timeZone = TimeZone.getDefault();
        // getRawOffset ignores daylight saving; with an offset of 28,800,000 ms (UTC+8) that
        // amount is subtracted.
        int offset = timeZone.getRawOffset();
        milliSeconds = milliSeconds - offset;
        return milliSeconds;
    }

    public static String getCurTimeStr() {
        Date date = new Date();
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String timeNow = dateFormat.format(date);

        return timeNow;
    }

    public static String getClassTimeSpaceStr(String start, String end) {

        String showTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date startDate;
        try {
            startDate = sdf.parse(start);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);

            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH counts from 0, hence the +1. %2d pads single digits with a space, so
            // month 3 prints as " 3".
            showTime = "(" + String.format(Locale.CHINA, "%2d月%2d日", month + 1, day) + " ";

            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm",Locale.CHINA);
            String d1 = sdf2.format(startDate);
            // Only the time of the end string is shown, and its date is not compared with the
            // start.
            String d2 = sdf2.format(sdf.parse(end));

            showTime += d1;

            showTime += "-";

            showTime += d2;
            showTime += ")";

            return showTime;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A start or end string that does not parse as yyyy-MM-dd HH:mm:ss gives an empty string.
        return "";

    }
    public static String getCommentTimeSpaceStr(long start, long end) {

        String showTime = "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(start));

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Produces year.month.day with each field space-padded, followed by a space; as above, the
        // month gets +1.
        showTime = String.format(Locale.CHINA, "%4d.%2d.%2d", year, month + 1, day) + " ";

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm",Locale.CHINA);
        String d1 = sdf2.format(new Date(start));
        String d2 = sdf2.format(new Date(end));

        showTime += d1;
        showTime += "-";
        showTime += d2;

        return showTime;

    }

    public static void updateTimeError(String serverTime) {
        long curTime = getUTCMilliSeconds();
        // A non-numeric string throws NumberFormatException here. Example: local 1000 and server
        // "1500" store a gap of 500.
        long curTimeWithServer = Long.valueOf(serverTime);
        timeErrorWithServer = curTimeWithServer - curTime;
    }

    // 返回消息距离现在的时差
    public static long getMsgTimeSpan(String msgTime) {
        // Continuing that example, local 2000 and message time "2300" give 2000 + 500 - 2300 = 200
        // ms.
        long msgtimespan = getUTCMilliSeconds() + timeErrorWithServer - Long.valueOf(msgTime);
        return msgtimespan;
    }

    // 获得和service同步以后的时间
    public static long getServerTime() {
        return (getUTCMilliSeconds() + timeErrorWithServer);
    }
}
