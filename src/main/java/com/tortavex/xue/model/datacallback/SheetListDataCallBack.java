/*
 * Declares a listener with two entry points for sheet list responses: setResponse, flagged by
 * isLoadMore, and setOneResponse, which takes no flag.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.SheetListResponseBean;

public interface SheetListDataCallBack extends BaseDataCallBack {
    void setResponse(SheetListResponseBean responseBean, boolean isLoadMore);
    void setOneResponse(SheetListResponseBean responseBean);
}
