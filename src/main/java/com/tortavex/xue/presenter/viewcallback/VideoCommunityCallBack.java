/*
 * Video community view contract: showing and hiding loading, the video list, messages, toasts, an
 * empty state and a refresh-complete signal.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.VideoCommunityListBean;

import java.util.List;

public interface VideoCommunityCallBack extends BaseCallBack {
    void showLoading();

    void showVideos(List<VideoCommunityListBean> videoList);

    void showMessage(String message);

    void hideLoading();

    void showToast(String message);

    void showEmpty();

    void showRefreshComplete();
}
