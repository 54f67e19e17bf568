/*
 * Shows VideoCatagoryUseBean lists, whole or with a position, and toggles separate loading and
 * refreshing states through booleans.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.VideoCatagoryUseBean;

import java.util.ArrayList;

public interface VideoCatagoryUseCallBack extends BaseCallBack {
    void showUseList(ArrayList<VideoCatagoryUseBean> usecatagory);
    void setUseLoading(boolean loadings);
    void setUseRefreshing(boolean refreshing);
    void showUseListAt(ArrayList<VideoCatagoryUseBean> potion, int position);
}
