/*
 * Serializable school entry with id, name, pid, pname and sname; isSelect starts false and holds
 * selection state.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;

public class SchoolItemBean implements Serializable {
    public int id;
    public String name;
    public int pid;
    public String pname;
    public String sname;
    public boolean isSelect = false;
}
