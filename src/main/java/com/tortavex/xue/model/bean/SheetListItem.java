/*
 * One sheet in a list; year is an int here while SheetInfoBean keeps it as a String, and rpercent
 * and arpercent are strings.
 */
package com.tortavex.xue.model.bean;

public class SheetListItem {
    public int id;
    public String title;
    public long ctime;
    public int year;
    public int buystate;
    public int mkstate;
    public int state;
    public String rpercent;
    public String day;
    public long starttime;
    public int sid;
    public String arpercent;
    public int utotal;
}
