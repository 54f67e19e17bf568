/*
 * Payment parameter holder whose fields are all public Strings, timestamp included.
 */
package com.tortavex.xue.model.bean;

public class WXPayBean {

   public String appid;
    public String mch_id;
    public String nonce_str;
    public String prepay_id;
    public String sign;
    public String package_value;
    public String timestamp ; //时间戳
    public String out_trade_no; //支付唯一号

    /**
     * The output is labelled WXPayTradeModel rather than the class name and lists every field
     * except out_trade_no, each wrapped in single quotes; null fields print as null.
     */
    @Override
    public String toString() {
        return "WXPayTradeModel{" +
                "appid='" + appid + '\'' +
                ", mch_id='" + mch_id + '\'' +
                ", nonce_str='" + nonce_str + '\'' +
                ", prepay_id='" + prepay_id + '\'' +
                ", sign='" + sign + '\'' +
                ", package_value='" + package_value + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
