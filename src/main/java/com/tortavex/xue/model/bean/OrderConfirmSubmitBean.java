/*
 * Response wrapper whose res holds only an id string.
 */
package com.tortavex.xue.model.bean;

public class OrderConfirmSubmitBean extends BaseResponseBean {
    public ResEntity res;

    public static class ResEntity {
        public String id;
    }
}
