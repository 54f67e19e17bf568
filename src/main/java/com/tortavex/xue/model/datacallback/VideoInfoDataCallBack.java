/*
 * Declares a listener that receives a video category response bean as a video's information.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.VideoCatagoryResponseBean;

public interface VideoInfoDataCallBack extends BaseDataCallBack{
    void setResponseData(VideoCatagoryResponseBean responseBean);
}
