/*
 * One question row with author, title, content, a long utime and subject fields.
 */
package com.tortavex.xue.model.bean;

public class QuestionItemBean {
    public int id;
    public int uid;
    public String uname;
    public String head;
    public String title;
    public String content;
    public long utime;
    public String subname;
    public int sid;
    public String spic;
    /**
     * Starts as an empty string, not null, when nothing sets it.
     */
    public String state = "";
}
