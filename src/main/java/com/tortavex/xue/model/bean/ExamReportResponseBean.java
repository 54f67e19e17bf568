/*
 * Wraps the exam report, carrying ExamReportBean in res.
 */
package com.tortavex.xue.model.bean;

public class ExamReportResponseBean extends BaseResponseBean {
    public ExamReportBean res;
}
