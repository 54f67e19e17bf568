/*
 * One configuration row of a sheet: ids, typename and typeid, qnums, score, type and intro text.
 */
package com.tortavex.xue.model.bean;

public class SheetConfigBean {
    public int id;
    public int sid;
    public String typename;
    public int typeid;
    public int qnums;
    public int score;
    public String type;
    public String intro;
}
