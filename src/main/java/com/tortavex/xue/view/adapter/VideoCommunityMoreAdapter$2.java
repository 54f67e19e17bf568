/*
 * Click handler that calls the adapter listener's onFooterClick with no arguments. Unlike the
 * header handler, it passes none of the adapter's data.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

class VideoCommunityMoreAdapter$2 implements View.OnClickListener {
    final VideoCommunityMoreAdapter adapter;

    VideoCommunityMoreAdapter$2(VideoCommunityMoreAdapter videoCommunityMoreAdapter) {
        this.adapter = videoCommunityMoreAdapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onFooterClick();
    }
}
