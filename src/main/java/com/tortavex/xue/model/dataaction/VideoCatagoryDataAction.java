/*
 * Requests data by section and product id, then returns a VideoCatagoryChapterBean list through
 * getGridData.
 */
package com.tortavex.xue.model.dataaction;

import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;

import java.util.ArrayList;

public interface VideoCatagoryDataAction {

    void getData(String section, String productId);

    ArrayList<VideoCatagoryChapterBean> getGridData();
}
