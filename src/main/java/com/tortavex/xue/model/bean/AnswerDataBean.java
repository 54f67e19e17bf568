/*
 * Holds one question with its ImageTextMixBean content pieces, an answer list, a select list of
 * Strings, one ExplainBean and linked ExamPointBean entries.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class AnswerDataBean {
    public int id;
    public int num;
    public int typeid;
    public ArrayList<ImageTextMixBean> appcontent;
    public boolean iscollect;
    public String typename;
    public ArrayList<AnswerBean> answer;
    public ArrayList<String> select;
    public ExplainBean explain;
    public ArrayList<ExamPointBean> book;
}
