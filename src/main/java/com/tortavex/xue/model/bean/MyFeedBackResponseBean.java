/*
 * Response wrapper that carries a MyFeedBackListBean in res.
 */
package com.tortavex.xue.model.bean;

public class MyFeedBackResponseBean extends BaseResponseBean {
    public MyFeedBackListBean res;
}
