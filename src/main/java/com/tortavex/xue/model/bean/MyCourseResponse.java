/*
 * Response wrapper that carries a MyCourseBean in res.
 */
package com.tortavex.xue.model.bean;

public class MyCourseResponse extends BaseResponseBean {
    public MyCourseBean res;
}
