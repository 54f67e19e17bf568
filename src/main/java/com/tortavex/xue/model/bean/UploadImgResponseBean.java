/*
 * Response whose res holds a single url string.
 */
package com.tortavex.xue.model.bean;

public class UploadImgResponseBean extends BaseResponseBean {
    public UploadImgBean res;

    public class UploadImgBean {
        public String url;
    }
}
