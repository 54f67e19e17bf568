package com.tortavex.xue.model.bean;

/**
 * One comment row: the author's avatar and name, the text, and ctime in seconds as a numeric
 * string.
 */
public class CommentListBean {
    private String head;
    private String uname;
    private String content;
    /**
     * ctime is a string; parse it as a long and multiply by 1000 for millisecond APIs.
     */
    private String ctime;

    public String getHead() {
        return head;
    }

    public String getUname() {
        return uname;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }
}
