package com.tortavex.xue.model.bean;

import org.litepal.crud.DataSupport;

/**
 * Marks a lesson as seen so it no longer shows "NEW": nid is the lesson's key (vid for videos,
 * id otherwise) and type its ftype ("1" video, "2" live, "3" homework).
 */
public class NewFlagBean extends DataSupport {
    public String nid;
    public String type;

    /**
     * The no-argument constructor lets LitePal build the objects it reads back from the table.
     */
    public NewFlagBean() {
    }

    public NewFlagBean(String nid, String type) {
        this.nid = nid;
        this.type = type;
    }
}
