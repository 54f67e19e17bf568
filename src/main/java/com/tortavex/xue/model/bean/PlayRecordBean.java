/*
 * Play-position record stored through LitePal: extending DataSupport gives it save, update and
 * query methods, and each @Column field maps to a table column. It is also Serializable. ccid is
 * declared unique, so two stored records cannot share one ccid value.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 用户视频播放信息同步
 */
public class PlayRecordBean extends DataSupport implements Serializable {

    /**
     * unique = true makes LitePal put a unique constraint on this column, so saving a second
     * record with the same ccid does not add a duplicate row.
     */
    @Column(unique = true)
    public String ccid;

    /**
     * 开始时间
     */
    @Column
    public String starttime;

    @Column
    public String nextid;

    @Column
    public String nid;

    /**
     * 播放位置
     */
    @Column
    public int position;

    /**
     * 0未完成,1待上传,2已上传
     */
    @Column
    public int status;

    /**
     * Kept as its own column; setting status never changes isUpload, nor the other way round, so
     * nothing in this class keeps the two in step.
     */
    @Column
    public int isUpload;

    @Column
    public String subjectid;

    /**
     * The fields are public, so these accessors are one of two ways to read and write them;
     * LitePal maps the fields themselves, not these methods.
     */
    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getNextid() {
        return nextid;
    }

    public void setNextid(String nextid) {
        this.nextid = nextid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
