/*
 * Middle level of the chapter tree, listed in BookItemBean.sub. Its own sub holds the NodeItemBean
 * entries below it.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * 章节信息
 */

public class ChapterItemBean {

    public int id;
    public int sid;
    public int bid;
    public int pid;
    public String name;
    public int sort;
    public int qnums;
    public int doneqnums;
    public int state;
    public ArrayList<NodeItemBean> sub;
}
