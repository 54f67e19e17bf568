/*
 * Click handler that hands the adapter's whole data object to the listener's onHeaderClick. It
 * reads both fields at click time rather than when it is built.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

class VideoCommunityMoreAdapter$1 implements View.OnClickListener {
    final VideoCommunityMoreAdapter adapter;

    VideoCommunityMoreAdapter$1(VideoCommunityMoreAdapter videoCommunityMoreAdapter) {
        this.adapter = videoCommunityMoreAdapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onHeaderClick(this.adapter.data);
    }
}
