/*
 * Click handler that forwards the adapter's dataList entry at the stored position to onUserClick.
 * The cast to VideoCommunityListBean requires every dataList element to be of that type.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

import com.tortavex.xue.model.bean.VideoCommunityListBean;

class VideoCommunityAdapter$3 implements View.OnClickListener {
    final VideoCommunityAdapter adapter;
    final int position;

    VideoCommunityAdapter$3(VideoCommunityAdapter videoCommunityAdapter, int i) {
        this.adapter = videoCommunityAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onUserClick((VideoCommunityListBean) this.adapter.dataList.get(this.position));
    }
}
