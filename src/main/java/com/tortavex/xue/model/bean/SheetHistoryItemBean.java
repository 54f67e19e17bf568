/*
 * One past sheet: id, title, state, counts qnums, wnums and rnums, day, typename, and ctime and
 * subtime as longs.
 */
package com.tortavex.xue.model.bean;

public class SheetHistoryItemBean {
    public int id;
    public String title;
    public long ctime;
    public int state;
    public int qnums;
    public String day;
    public int wnums;
    public int rnums;
    public String typename;
    public long subtime;
}
