/*
 * Response wrapper that carries a MyQADetailBean in res.
 */
package com.tortavex.xue.model.bean;

public class MyQADetailResponseBean extends BaseResponseBean {
    public MyQADetailBean res;
}
