/*
 * Carries a version number, its description text and a url, returned inside
 * CheckVersionResponseBean.
 */
package com.tortavex.xue.model.bean;

/**
 * 版本校验
 */

public class CheckVersionBean {

    public int version;
    public String verdesc;
    public String url;
}
