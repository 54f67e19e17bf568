/*
 * Wraps the version check result, with CheckVersionBean as res.
 */
package com.tortavex.xue.model.bean;

/**
 * 检测版本
 */

public class CheckVersionResponseBean  extends BaseResponseBean {
    public CheckVersionBean res;
}
