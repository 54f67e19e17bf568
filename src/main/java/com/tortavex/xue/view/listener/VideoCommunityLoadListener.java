/*
 * Callbacks for VideoCommunityListBean entries: view, item and indexed child clicks, plus an
 * onLoadMore event that takes no arguments.
 */
package com.tortavex.xue.view.listener;

import android.view.View;

import com.tortavex.xue.model.bean.VideoCommunityListBean;

public interface VideoCommunityLoadListener {
    void onItemViewClick(View v, VideoCommunityListBean video);

    void onItemClick(VideoCommunityListBean video);

    void onItemChildClick(VideoCommunityListBean video,int i);

    void onLoadMore();
}
