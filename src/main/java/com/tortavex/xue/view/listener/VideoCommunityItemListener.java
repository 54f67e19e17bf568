/*
 * Callbacks for a video community list item: view, item, indexed child and long clicks. Each one
 * receives that item's VideoCommunityListBean.
 */
package com.tortavex.xue.view.listener;

import android.view.View;

import com.tortavex.xue.model.bean.VideoCommunityListBean;

public interface VideoCommunityItemListener {
    void onItemViewClick(View v, VideoCommunityListBean item);

    void onItemClick(VideoCommunityListBean item);

    void onItemChildClick(VideoCommunityListBean item,int i);

    void onItemLongClick(VideoCommunityListBean item);
}
