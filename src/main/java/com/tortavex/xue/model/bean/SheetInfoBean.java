/*
 * Sheet header data: ids, title, counts, timing values and a conf list of SheetConfigBean rows.
 * ctime, wtime, endtime and starttime are longs while timers and countdown are ints, and rate,
 * rpercent, state and year are strings.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class SheetInfoBean {
    public int id;
    public int sid;
    public String title;
    public String year;
    public int qnums;
    public long ctime;
    public String intro;
    public String outride;
    public int total;
    public String state;
    public long wtime;
    public int rqnums;
    public int isreplay;
    public int timers;
    public int countdown;
    public String rate;
    public int rank;
    public ArrayList<SheetConfigBean> conf;
    public int utotal;
    public String rpercent;
    public int isexplain;
    public int vip;
    public int allow;
    public long endtime;
    public long starttime;
}
