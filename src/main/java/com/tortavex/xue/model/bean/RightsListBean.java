package com.tortavex.xue.model.bean;

/**
 * One live lesson or evaluation in a list: its teacher, its lesson (or question) count nums and
 * the lessons already given endnums, starttime in seconds, the study rate in percent and its
 * state ("0" to "3").
 */
public class RightsListBean {
    private String name;
    private String teachername;
    private String nums;
    private String endnums;
    /**
     * Seconds, not milliseconds, so multiply by 1000 before building a java.util.Date.
     */
    private String starttime;
    private String state;
    /**
     * A whole percent held as an int, so unlike the string counts above it needs no parsing.
     */
    private int rate;

    public String getName() {
        return name;
    }

    public String getTeachername() {
        return teachername;
    }

    public String getNums() {
        return nums;
    }

    public String getEndnums() {
        return endnums;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getState() {
        return state;
    }

    public int getRate() {
        return rate;
    }
}
