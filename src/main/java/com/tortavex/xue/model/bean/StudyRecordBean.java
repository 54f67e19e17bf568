package com.tortavex.xue.model.bean;

import org.litepal.crud.DataSupport;

/**
 * The last thing studied in a purchased product: gid the product, sid the course (or subject),
 * cid the chapter, nid the lesson and its name; type 1 video, 2 live, 3 homework.
 */
public class StudyRecordBean extends DataSupport {
    /**
     * These ids are stored as strings in the table, so match them as strings when querying.
     */
    public String gid;
    public String sid;
    public String cid;
    public String nid;
    public String name;
    public int type;
}
