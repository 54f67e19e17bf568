/*
 * Serializable catalog item that combines ids, download state and progress, local path and size,
 * playback and selection flags, and child entries in son. Only url has accessors; every other
 * field is read and written directly.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoCatagoryUseBean implements Serializable{
    public String id;
    public String cid;
    public String ccid;
    public String nid;
    public String vid;
    public String vname;
    public String subjectid;
    public int state;// 下载状态     //0-没下载 1-已下载 2-正在下载 3-正在等待
    public int num;//进度
    public boolean isSelect;
    public boolean isPlay;
    public String path;
    public long size;
    public long ctime;
    public String sort;
    public int type;//是否目录
    public int isfree;// 是否免费
    public int islast;// 是否最后一级
    public String img;// 图片
    public String url;// 视频地址
    public String h5url; // h5地址
    public String name;

    //儿子
    public ArrayList<VideoCatagoryBean> son;

    /**
     * url and h5url are separate fields, and these accessors touch only url.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
