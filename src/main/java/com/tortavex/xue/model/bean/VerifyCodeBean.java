/*
 * Verification-code data that extends LitePal's DataSupport and is Serializable, holding yaozi as
 * a String and shenkui as an int.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class VerifyCodeBean extends DataSupport implements Serializable {
    public String yaozi;
    public int shenkui;
}
