/*
 * Wraps the result of adding a coupon. Its res is a single CouponListBean, the same type used for
 * items in coupon lists.
 */
package com.tortavex.xue.model.bean;

public class CouponAddBean extends BaseResponseBean {


    /**
     * version : 1
     * res : {"uid":"用户id","title":"标题","type":"类型","tid":"类型多态","state":"状态","ctime":"创建时间","utime":"更新时间"}
     */

    public CouponListBean res;

}
