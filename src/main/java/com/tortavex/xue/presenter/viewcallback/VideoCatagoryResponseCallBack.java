/*
 * Receives a whole catagory response bean and handles refreshing, the empty view, retry and hide.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.VideoCatagoryResponseBean;

public interface VideoCatagoryResponseCallBack extends BaseCallBack {
    void showCatagoryResponse(VideoCatagoryResponseBean data);
    void setCatagoryRefreshing(boolean refreshing);
    void showCatagoryEmptyView();
    void retryCatagory();
    void hideCatagory();
}
