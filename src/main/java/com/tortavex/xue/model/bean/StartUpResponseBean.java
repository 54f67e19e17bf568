/*
 * Response wrapper that carries a StartUpBean in res.
 */
package com.tortavex.xue.model.bean;

public class StartUpResponseBean extends BaseResponseBean {
    public StartUpBean res;
}
