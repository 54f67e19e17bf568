/*
 * Wraps one common question's detail, reusing HelpFeedBackItemBean, the same item type used by the
 * help list.
 */
package com.tortavex.xue.model.bean;

/**
 * 通用问题详情
 */
public class CommonQADetailResponseBean extends BaseResponseBean {
    public HelpFeedBackItemBean res;
}
