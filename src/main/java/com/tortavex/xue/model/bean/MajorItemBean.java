/*
 * Holds one major. Extending DataSupport lets LitePal store it, and isSelect starts false.
 */
package com.tortavex.xue.model.bean;

import org.litepal.crud.DataSupport;

/**
 * 专业信息
 */

public class MajorItemBean extends DataSupport {
    public int id;
    public int bbsid;
    public int pid;
    public String name;
    public String pname;
    public boolean isSelect=false;
}
