/*
 * Subject groups as SubjectSubList entries, plus a tagname string list and an info Integer list.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class SubjectListBean {
    public ArrayList<SubjectSubList> list;
    public ArrayList<String> tagname;
    public ArrayList<Integer> info;
}
