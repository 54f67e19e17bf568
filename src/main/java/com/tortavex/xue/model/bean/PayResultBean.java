/*
 * Response wrapper that carries a PayResultResponseBean in res.
 */
package com.tortavex.xue.model.bean;

public class PayResultBean extends BaseResponseBean {
    public PayResultResponseBean res;
}
