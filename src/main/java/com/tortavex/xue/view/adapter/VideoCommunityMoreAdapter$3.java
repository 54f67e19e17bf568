package com.tortavex.xue.view.adapter;

import android.view.View;

/**
 * Forwards a tap on an item row, turning the adapter position into a data index by subtracting
 * one.
 */
class VideoCommunityMoreAdapter$3 implements View.OnClickListener {
    final VideoCommunityMoreAdapter adapter;
    final int position;

    VideoCommunityMoreAdapter$3(VideoCommunityMoreAdapter videoCommunityMoreAdapter, int i) {
        this.adapter = videoCommunityMoreAdapter;
        this.position = i;
    }

    /**
     * For example, adapter position 3 is reported as index 2, and position 0 would give -1.
     */
    @Override
    public void onClick(View v) {
        // the adapter's first row is not a list item, hence the shifted index
        this.adapter.listener.onItemClick(this.adapter.data, this.position - 1);
    }
}
