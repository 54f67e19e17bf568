/*
 * Display item with many fields that may be left unset; item_type, type, state, idtype and
 * colorType are ints, id and the other identifiers are strings, and ids is a list of strings.
 */
package com.tortavex.xue.model.bean;

import java.util.List;

public class StudyUseBean {

    public int item_type;
    public String title;
    public String name;
    // 0,内部跳转,1:外部
    public int type;
    public int state;
    public String tname;
    public String url;
    public String id;
    public String info;
    public String template;
    public String nid;
    public String courseid;
    public String cid;
    public int idtype;
    public List<String> ids;
    // 0：白色文字, 1：灰色文字
    public int colorType;
}
