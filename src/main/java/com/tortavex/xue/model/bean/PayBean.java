/*
 * Payment response whose res holds an alipay ZFBPayBean and a wxpay WXPayBean.
 */
package com.tortavex.xue.model.bean;

public class PayBean extends BaseResponseBean {

    public ResEntity res;

    public class ResEntity {
        public ZFBPayBean alipay;

        public WXPayBean wxpay;
    }
}
