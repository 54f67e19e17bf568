package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * One entry of a sheet's question list. split 0 is a question, 1 a material (passage) with
 * several questions; the client adds 2 (commit page) and 3 (type title page). Questions with the
 * same converge value belong to one type group and arrive next to each other.
 */
public class QuestionBean {
    public int typeid;
    public String typename;
    public String intro;
    public int split;
    /**
     * Questions with equal values form one type group, and grouping relies on them arriving next
     * to each other in the list.
     */
    public int converge;
    public int sid;
    public int bid;
    public int cid;
    public int nid;
    public ArrayList<ImageTextMixBean> appcontent;
    public ArrayList<AnswerDataBean> answerdata;

    public String getTypename() {
        return typename;
    }
}
