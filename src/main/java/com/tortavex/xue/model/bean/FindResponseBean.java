/*
 * Wraps the discovery list response, with FindListBean as res.
 */
package com.tortavex.xue.model.bean;

public class FindResponseBean extends BaseResponseBean {
    public FindListBean res;
}
