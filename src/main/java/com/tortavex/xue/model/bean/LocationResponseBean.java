/*
 * Wraps the location list response, with LocationListBean as res.
 */
package com.tortavex.xue.model.bean;

public class LocationResponseBean extends BaseResponseBean {
    public LocationListBean res;
}
