/*
 * Click handler that forwards the dataList entry at its captured position to the adapter
 * listener's onUserClick. The handlers $3, $5 and $8 make the same call.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

import com.tortavex.xue.model.bean.VideoCommunityListBean;

class VideoCommunityAdapter$2 implements View.OnClickListener {
    final VideoCommunityAdapter adapter;
    final int position;

    VideoCommunityAdapter$2(VideoCommunityAdapter videoCommunityAdapter, int i) {
        this.adapter = videoCommunityAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onUserClick((VideoCommunityListBean) this.adapter.dataList.get(this.position));
    }
}
