/*
 * A named group, gname, holding its SubjectItemBean entries in sub.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class SubjectSubList {
    public String gname;
    public ArrayList<SubjectItemBean> sub;
}
