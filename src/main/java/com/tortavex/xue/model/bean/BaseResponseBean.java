/*
 * Declares the common state, errcode and errmsg fields. Its subclasses here each add their own res
 * payload on top of these.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;

/**
 * 公共请求返回实体类
 */
public class BaseResponseBean implements Serializable{

    public int state;
    public int errcode;
    public String errmsg = "";
}
