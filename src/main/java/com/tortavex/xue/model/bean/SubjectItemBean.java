/*
 * Serializable subject entry with id, name, tagname, and int type and state.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;

public class SubjectItemBean implements Serializable {
    public int id;
    public String name;
    public String tagname;
    public int type;
    public int state;
}
