/*
 * Wraps the major list response, with MajorListBean as res.
 */
package com.tortavex.xue.model.bean;

/**
 * 专业返回Bean
 */

public class MajorListResponseBean extends BaseResponseBean {
    public MajorListBean res;
}
