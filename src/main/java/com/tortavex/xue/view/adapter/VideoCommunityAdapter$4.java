/*
 * Click handler that passes the dataList entry at its stored position to onReplyClick with flag 0.
 * The handlers $7 and $10 pass 1 for the same kind of entry.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

import com.tortavex.xue.model.bean.VideoCommunityListBean;

class VideoCommunityAdapter$4 implements View.OnClickListener {
    final VideoCommunityAdapter adapter;
    final int position;

    VideoCommunityAdapter$4(VideoCommunityAdapter videoCommunityAdapter, int i) {
        this.adapter = videoCommunityAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onReplyClick((VideoCommunityListBean) this.adapter.dataList.get(this.position), 0);
    }
}
