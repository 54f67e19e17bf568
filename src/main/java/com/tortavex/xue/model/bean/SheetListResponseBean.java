/*
 * Response wrapper that carries a SheetListListBean in res.
 */
package com.tortavex.xue.model.bean;

public class SheetListResponseBean extends BaseResponseBean {
    public SheetListListBean res;
}
