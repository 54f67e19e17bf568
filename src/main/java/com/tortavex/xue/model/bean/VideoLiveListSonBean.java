package com.tortavex.xue.model.bean;

/**
 * One live lesson: state 0 not started, 1 live, 3 replay available; start is the shown time text,
 * starttime the replay date in seconds, times the replay length in minutes, url the scheme that
 * opens it.
 */
public class VideoLiveListSonBean {
    private String name;
    private String start;
    /**
     * Seconds as a string, so multiply by 1000 before building a Date.
     */
    private String starttime;
    /**
     * Minutes as a string, e.g. "90" is an hour and a half.
     */
    private String times;
    /**
     * The known values are 0, 1 and 3.
     */
    private int state;
    private String url;

    public String getName() {
        return name;
    }

    public String getStart() {
        return start;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getTimes() {
        return times;
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }
}
