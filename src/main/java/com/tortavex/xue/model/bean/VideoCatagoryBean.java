package com.tortavex.xue.model.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * A video (section) of a course catalogue chapter. ids holds the server id as a string, since the
 * table's own id column replaces id once a row is saved; cid/cname, subjectid/subjectName are
 * copied in from the chapter and course. state is the play state from local records, videostatus
 * the cache state, playnow 1 for the video playing now.
 */
public class VideoCatagoryBean extends DataSupport implements Serializable {
    /**
     * Replaced by the table's own id once the row is saved, so the server id has to be copied into
     * ids first.
     */
    public int id;
    public String ids;
    public String name;
    public String vname;
    public String vid;
    public String ccid;
    public String url;
    public String h5url;
    public long ctime;
    /**
     * The play state from local records. It is separate from videostatus, and setting one leaves
     * the other unchanged.
     */
    public int state;
    public int isfree;
    /**
     * cid, cname, subjectid and subjectName are copied from the chapter and the course, so a saved
     * row still names its place without them.
     */
    public String cid;
    public String cname;
    public String subjectid;
    public String subjectName;
    public int definition;
    public int num;
    public String path;
    /**
     * A long, so large video sizes do not overflow.
     */
    public long size;
    /**
     * The cache state, kept apart from the play state above.
     */
    public int videostatus;
    /**
     * 1 for the video playing now, any other value otherwise.
     */
    public int playnow;

    public int getId() {
        return id;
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

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCtime() {
        return ctime;
    }

    public int getState() {
        return state;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getVideostatus() {
        return videostatus;
    }
}
