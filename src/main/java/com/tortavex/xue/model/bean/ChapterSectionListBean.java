/*
 * Holds the BookItemBean list that roots the book, chapter and node tree.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * 章节列表
 */

public class ChapterSectionListBean {

    public ArrayList<BookItemBean> list;
}
