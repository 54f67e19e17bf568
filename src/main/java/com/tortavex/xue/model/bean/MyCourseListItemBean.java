/*
 * Serializable entry of MyCourseBean.list; every field, id and state included, is a String, so
 * comparisons are on text.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;

public class MyCourseListItemBean implements Serializable {
    public String id;
    public String url;
    public String title;
    public String name;
    public String sid;
    public String template;
    public String state;
    public String tag;
}
