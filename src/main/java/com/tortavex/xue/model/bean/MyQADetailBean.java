/*
 * Detail of one question: info holds the question itself and list holds its item entries, on top
 * of the BaseListBean fields.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyQADetailBean extends BaseListBean {

    public MyQADetailInfo info;
    public ArrayList<MyQADetailItem> list;

    /**
     * Non-static, so each instance belongs to an enclosing MyQADetailBean; here id and uid are
     * strings, while MyQADetailItem keeps them as int.
     */
    public class MyQADetailInfo {
        public String content;
        public String head;
        public String id;
        public String mpic;
        public String pic;
        public String sid;
        public String spic;
        public String state;
        public String subname;
        public String title;
        public String uid;
        public String uname;
        public long utime;
    }

    /**
     * Static and Serializable, so items can be built and passed on without an enclosing
     * MyQADetailBean.
     */
    public static class MyQADetailItem implements Serializable {
        public String content;
        public long ctime;
        public String head;
        public int id;
        public String middle;
        public String mpic;
        public String pic;
        public String spic;
        public int uid;
        public String uname;
    }
}
