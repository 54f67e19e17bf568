/*
 * Chapter info holder for a video course catalog: ids are Strings, counts and flags are ints, and
 * ctime and utime are longs.
 */
package com.tortavex.xue.model.bean;

/**
 * Description : 视频课程目录-章节信息
 */

public class VideoCatagoryInfoBean {

    public int state;
    public int isbuy;
    public long ctime;
    public String cid;
    public String id;
    public int nums;
    public String timers;
    public String name;
    public String sid;
    public long utime;
}
