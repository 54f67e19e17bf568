package com.tortavex.xue.model.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter of a course's video catalogue with its videos in sub. Rows are saved to the local
 * table; ids keeps the server id as a string because the table's id column replaces id.
 */
public class VideoCatagoryChapterBean extends DataSupport implements Serializable {
    /**
     * Replaced by the table's id on save, so the server id belongs in ids before saving.
     */
    public int id;
    public String ids;
    public String name;
    public long ctime;
    public int state;
    /**
     * The course this chapter belongs to, passed on to its videos as their subjectid.
     */
    public String subjectid;
    /**
     * The chapter's videos; each one gets cid and cname from this chapter.
     */
    public List<VideoCatagoryBean> sub;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getState() {
        return state;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public List<VideoCatagoryBean> getSub() {
        return sub;
    }

    public void setSub(List<VideoCatagoryBean> sub) {
        this.sub = sub;
    }
}
