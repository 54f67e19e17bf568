/*
 * Response wrapper that carries a PracticeListBean in res.
 */
package com.tortavex.xue.model.bean;

public class PracticeResponseBean extends BaseResponseBean {
    public PracticeListBean res;
}
