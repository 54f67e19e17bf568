/*
 * Serializable course listing: total, psize and skip kept as String, the MyCourseListItemBean
 * entries, two URL strings and an AdsUrl.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;
import java.util.List;

public class MyCourseBean implements Serializable {
    public String total;
    public String psize;
    public String skip;
    public List<MyCourseListItemBean> list;
    public String todayurl;
    public String allcourseurl;
    public AdsUrl h5url;
}
