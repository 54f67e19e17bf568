/*
 * Click handler that reads the adapter's dataList entry at the position captured at construction
 * and hands it to onAllRepliesClick. The index is looked up at click time, not when the handler is
 * built.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

import com.tortavex.xue.model.bean.VideoCommunityListBean;

class VideoCommunityAdapter$11 implements View.OnClickListener {
    final VideoCommunityAdapter adapter;
    final int position;

    VideoCommunityAdapter$11(VideoCommunityAdapter videoCommunityAdapter, int i) {
        this.adapter = videoCommunityAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onAllRepliesClick((VideoCommunityListBean) this.adapter.dataList.get(this.position));
    }
}
