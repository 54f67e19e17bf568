package com.tortavex.xue.model.bean;

public class AnswerCardNumBean {

    public String title;
    /**
     * index keeps the real position. The title is only the displayed label.
     */
    public int index; // 序号 判断真实的数值
    public Object content; // 真实的显示值
    /**
     * Defaults to 0. 1 means a short-answer item and 2 means a two-column item.
     */
    public int type = 0; // 1 简答题 2 两列
}
