/*
 * One answer card entry of an exam report, holding its question number, type and isright value,
 * all as ints.
 */
package com.tortavex.xue.model.bean;

public class ExamReportCardBean {
    public int id;
    public int qnum;
    public int typeid;
    public int isright;
    public int converge;
}
