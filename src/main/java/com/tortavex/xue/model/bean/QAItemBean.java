/*
 * Data holder for one question entry; state starts as an empty string while the other strings
 * start null.
 */
package com.tortavex.xue.model.bean;

public class QAItemBean {
    public int id;
    public long ctime;
    public String state = "";
    public String title;
    public int uid;
    public int sid;
    public String content;
    public String subname;
    public String uname;
}
