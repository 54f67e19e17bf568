package com.tortavex.xue.model.bean;

/**
 * One points record: what it was for, the signed change as an integer string, and ctime in
 * seconds as a numeric string.
 */
public class ScoreListBean {
    private String intro;
    /**
     * Signed, e.g. "-20" for twenty points spent; Integer.parseInt accepts the leading sign.
     */
    private String scores;
    /**
     * Seconds, so multiply by 1000 for a Date.
     */
    private String ctime;

    public String getIntro() {
        return intro;
    }

    public String getScores() {
        return scores;
    }

    public String getCtime() {
        return ctime;
    }
}
