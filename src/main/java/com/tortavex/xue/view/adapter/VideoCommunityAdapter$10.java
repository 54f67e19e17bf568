/*
 * Click handler that, on each click, reads the entry at its fixed position from the adapter's
 * dataList and passes it with flag 1 to onReplyClick. The handlers $4, $6 and $9 pass 0 instead.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

import com.tortavex.xue.model.bean.VideoCommunityListBean;

class VideoCommunityAdapter$10 implements View.OnClickListener {
    final VideoCommunityAdapter adapter;
    final int position;

    VideoCommunityAdapter$10(VideoCommunityAdapter videoCommunityAdapter, int i) {
        this.adapter = videoCommunityAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onReplyClick((VideoCommunityListBean) this.adapter.dataList.get(this.position), 1);
    }
}
