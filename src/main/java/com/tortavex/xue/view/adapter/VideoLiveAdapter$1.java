/*
 * Click handler that reports the section, row and column it was built with to the adapter's
 * itemClickListener.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

class VideoLiveAdapter$1 implements View.OnClickListener {
    final int column;
    final VideoLiveAdapter adapter;
    final int row;
    final int section;

    /**
     * Arguments arrive as section, row, column, which is the order onItemClick receives them in.
     */
    VideoLiveAdapter$1(VideoLiveAdapter videoLiveAdapter, int i, int i2, int i3) {
        this.adapter = videoLiveAdapter;
        this.section = i;
        this.row = i2;
        this.column = i3;
    }

    @Override
    public void onClick(View v) {
        this.adapter.itemClickListener.onItemClick(this.section, this.row, this.column);
    }
}
