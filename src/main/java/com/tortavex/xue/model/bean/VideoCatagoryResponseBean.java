/*
 * Catalog response carrying a VideoCatagoryResBean in res alongside the BaseResponseBean fields.
 */
package com.tortavex.xue.model.bean;

public class VideoCatagoryResponseBean extends BaseResponseBean {

    public VideoCatagoryResBean res;
}
