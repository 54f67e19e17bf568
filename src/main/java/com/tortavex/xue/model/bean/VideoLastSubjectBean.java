package com.tortavex.xue.model.bean;

import org.litepal.crud.DataSupport;

/**
 * The last video watched in a subject, one row per subjectid: its ccid, name, vid, play url, h5
 * page and whether it is free.
 */
public class VideoLastSubjectBean extends DataSupport {
    /**
     * There is one row per subject, so update the existing row instead of saving a second one.
     */
    public String subjectid;
    public String ccid;
    public String name;
    public String vid;
    public String url;
    public String h5url;
    public int isfree;
}
