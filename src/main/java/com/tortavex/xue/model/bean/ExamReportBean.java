/*
 * Holds an exam report: sheet info, an ad link, related exam points and the per-question card
 * list.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class ExamReportBean {

    public SheetInfoBean info;
    public AdsUrl adsurl;

    public ArrayList<ExamPointBean> book;

    public ArrayList<ExamReportCardBean> card;
}
