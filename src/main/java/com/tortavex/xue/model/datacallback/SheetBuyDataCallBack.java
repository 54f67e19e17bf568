/*
 * Declares a listener that receives a sheet buy bean as its response data.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.SheetBuyBean;

public interface SheetBuyDataCallBack extends BaseDataCallBack {
    void setResponseData(SheetBuyBean responseBean);
}
