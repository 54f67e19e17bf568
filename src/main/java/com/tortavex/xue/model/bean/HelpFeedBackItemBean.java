/*
 * One help question with a title, content and a long ctime. It is also the detail payload of
 * CommonQADetailResponseBean.
 */
package com.tortavex.xue.model.bean;

/**
 * 通用问题列表item
 */

public class HelpFeedBackItemBean {
    public int id;
    public String title;
    public String content;
    public long ctime;

}
