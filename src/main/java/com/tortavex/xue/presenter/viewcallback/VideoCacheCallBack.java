/*
 * Video cache view contract: shows the cached list, whole or at a position, an empty state,
 * errors, and one item's title with image URL, toggles loading, and reacts to deletion and
 * clearing.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.VideoCacheBean;

import java.util.List;

public interface VideoCacheCallBack extends BaseCallBack {
    void showCacheList(List<VideoCacheBean> videos);
    void setCacheLoading(boolean loading);
    void showCacheEmpty();
    void hideLoading();
    void showCacheError(String error);

    void onCacheDeleted();
    void onCacheCleared();

    void showCacheItem(String title, String imageUrl);
    void showCacheListAt(List<VideoCacheBean> videos, int position);
}
