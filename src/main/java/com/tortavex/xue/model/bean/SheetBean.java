/*
 * One answer sheet: its SheetInfoBean, the QuestionBean list, and two Integer lists, answer and
 * collqid.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class SheetBean {
    public SheetInfoBean sheet;
    public ArrayList<QuestionBean> qlist;
    public ArrayList<Integer> answer;
    public ArrayList<Integer> collqid;
}
