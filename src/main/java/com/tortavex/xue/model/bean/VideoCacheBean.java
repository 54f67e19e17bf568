package com.tortavex.xue.model.bean;

import org.litepal.crud.DataSupport;

/**
 * A video cached (or being cached) for offline play, one row per ccid and user (uid).
 * downloadStatus: 1 downloading, 2 paused, 3 waiting, 4 finished. num and sectionNum are the
 * video's and its chapter's positions; location 1 means path lies in the app's own folder.
 * speed, progresstext, sizetext and isSelect are only shown on screen.
 */
public class VideoCacheBean extends DataSupport {
    /**
     * Rows are per user, so filter by uid as well as ccid when looking one up.
     */
    public int uid;
    public String ccid;
    public String vid;
    public String vname;
    public String name;
    public String url;
    public int definition;
    public long ctime;
    public String subjectid;
    public String subjectName;
    public String cid;
    public String cname;
    public String nid;
    public int num;
    public int sectionNum;
    /**
     * Only 4 means the download has finished; 1 to 3 are all unfinished states.
     */
    public int downloadStatus;
    public int progress;
    public String path;
    public int location;
    /**
     * A long, so values past 2147483647 still fit.
     */
    public long size;
    public String speed;
    public String progresstext;
    public String sizetext;
    public boolean isSelect;

    public String getPath() {
        return path;
    }
}
