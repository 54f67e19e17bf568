/*
 * Click handler that calls onReplyClick with the dataList entry at its stored position and flag 0.
 * The listener field is read at click time, so it must be set before any click.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

import com.tortavex.xue.model.bean.VideoCommunityListBean;

class VideoCommunityAdapter$6 implements View.OnClickListener {
    final VideoCommunityAdapter adapter;
    final int position;

    VideoCommunityAdapter$6(VideoCommunityAdapter videoCommunityAdapter, int i) {
        this.adapter = videoCommunityAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onReplyClick((VideoCommunityListBean) this.adapter.dataList.get(this.position), 0);
    }
}
