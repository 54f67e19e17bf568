/*
 * Declares a listener that receives video category data in two forms: a list of use beans through
 * setData, and a list of chapter beans through setOrginData.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;
import com.tortavex.xue.model.bean.VideoCatagoryUseBean;

import java.util.ArrayList;

public interface VideoCatagoryDataCallBack extends BaseDataCallBack {
    void setData(ArrayList<VideoCatagoryUseBean> list);
    void setOrginData( ArrayList<VideoCatagoryChapterBean> list);
}
