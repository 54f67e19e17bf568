/*
 * Serializable set of six String fields prefixed open, openexptime included, so none of them is
 * numeric.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;

public class ThirdAccoutBean implements Serializable {

    public String openuname;
    public String openpic;
    public String opentoken;
    public String openid;
    public String openexptime;
    public String opentype;
}
