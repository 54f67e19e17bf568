/*
 * Holds a single state value, kept as a String rather than a number.
 */
package com.tortavex.xue.model.bean;

public class PayResultResponseBean {
    /**
     * 1是支付成功，0是支付失败
     */
    public String state;
}
