/*
 * Holds a linked exam point with string ids, a title and a url. AnswerDataBean and ExamReportBean
 * both use it.
 */
package com.tortavex.xue.model.bean;

public class ExamPointBean {
    public String sid;
    public String bid;
    public String nid;
    public String cid;
    public String title;
    public String url;
}
