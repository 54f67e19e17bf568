/*
 * Declares a listener that receives a live video bean as its list data.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.VideoLiveBean;

public interface VideoLiveDataCallBack extends BaseDataCallBack {
    void setDataList(VideoLiveBean responseBean);

}
