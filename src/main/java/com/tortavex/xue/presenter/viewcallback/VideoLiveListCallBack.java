/*
 * Live list view contract: shows the live list or one son item, selects by position, and handles
 * empty and loading-hide states.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.VideoLiveListBean;
import com.tortavex.xue.model.bean.VideoLiveListSonBean;

import java.util.List;

public interface VideoLiveListCallBack extends BaseCallBack {
    void showLiveList(List<VideoLiveListBean> live);
    void showLiveSon(VideoLiveListSonBean sonItem);
    void selectLiveItem(int position);
    void showLiveEmpty();
    void hideLiveLoading();
}
