/*
 * Wraps the chapter tree response; res holds the ChapterSectionListBean of books.
 */
package com.tortavex.xue.model.bean;

/**
 * 章节返回Bean
 */

public class ChapterSectionResponseBean extends BaseResponseBean {
    public ChapterSectionListBean res;
}
