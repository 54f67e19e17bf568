/*
 * Click handler that sends the entry at the stored position of the adapter's dataList to
 * onUserClick. A position outside dataList's bounds makes get throw at click time.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

import com.tortavex.xue.model.bean.VideoCommunityListBean;

class VideoCommunityAdapter$5 implements View.OnClickListener {
    final VideoCommunityAdapter adapter;
    final int position;

    VideoCommunityAdapter$5(VideoCommunityAdapter videoCommunityAdapter, int i) {
        this.adapter = videoCommunityAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onUserClick((VideoCommunityListBean) this.adapter.dataList.get(this.position));
    }
}
