/*
 * Click handler that passes the dataList entry at its captured position, with flag 0, to
 * onReplyClick. The handlers $4 and $6 make the same call.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

import com.tortavex.xue.model.bean.VideoCommunityListBean;

class VideoCommunityAdapter$9 implements View.OnClickListener {
    final VideoCommunityAdapter adapter;
    final int position;

    VideoCommunityAdapter$9(VideoCommunityAdapter videoCommunityAdapter, int i) {
        this.adapter = videoCommunityAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onReplyClick((VideoCommunityListBean) this.adapter.dataList.get(this.position), 0);
    }
}
