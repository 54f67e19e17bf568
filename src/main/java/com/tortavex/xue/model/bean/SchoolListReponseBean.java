/*
 * Response wrapper that carries a SchoolListBean in res.
 */
package com.tortavex.xue.model.bean;

public class SchoolListReponseBean extends BaseResponseBean {
    public SchoolListBean res;
}
