/*
 * One feedback entry: an int id, a long ctime, and reply and content text.
 */
package com.tortavex.xue.model.bean;

public class MyFeedBackItemBean {
    public int id;
    public long ctime;
    public String reply;
    public String content;
}
