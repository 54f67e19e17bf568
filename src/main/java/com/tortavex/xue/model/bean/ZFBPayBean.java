package com.tortavex.xue.model.bean;

/**
 * Fields of an Alipay order; the names follow the pay API keys that PayPresenter joins into the
 * order string.
 */
public class ZFBPayBean {
    public String partner;
    public String notify_url;
    public String out_trade_no;
    public String subject;
    public String seller_id;
    public String total_fee;
    public String body;
    public String it_b_pay;
    /**
     * Computed over the other fields, so changing any of them after signing no longer matches it.
     */
    public String sign;
}
