/*
 * Community list view contract: shows list, empty, error and loading states and handles a refresh
 * command.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.VideoCommunityListBean;

import java.util.List;

public interface VideoCommunityListCallBack extends BaseCallBack {
    void showCommunityList(List<VideoCommunityListBean> communities);
    void showCommunityEmpty();
    void showCommunityError(String error);
    void refreshCommunity();
    void showLoading();
}
