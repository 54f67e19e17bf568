/*
 * Response wrapper that carries a SheetBean in res.
 */
package com.tortavex.xue.model.bean;

public class SheetResponseBean extends BaseResponseBean {
    public SheetBean res;
}
