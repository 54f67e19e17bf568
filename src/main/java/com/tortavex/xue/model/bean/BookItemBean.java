/*
 * Top level of the chapter tree. Each book entry holds ChapterItemBean children in sub, and those
 * in turn hold NodeItemBean lists.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * 目录信息
 */

public class BookItemBean {

    public int id;
    public int sid;
    public String name;
    public int sort;
    public int qnums;
    public int doneqnums;
    public int state; // 0:有章节， 1：有题目， 2：下载后 0 变 3，1 变 4
    public ArrayList<ChapterItemBean> sub;
}
