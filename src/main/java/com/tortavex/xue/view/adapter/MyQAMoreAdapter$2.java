package com.tortavex.xue.view.adapter;

import android.view.View;

/**
 * The reply index is one less than the row position.
 */
class MyQAMoreAdapter$2 implements View.OnClickListener {
    final int position;
    final MyQAMoreAdapter adapter;
    MyQAMoreAdapter$2(MyQAMoreAdapter this$0, int position) {
        this.adapter = this$0;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        // Row 1 maps to reply 0, and row 0 would pass -1.
        adapter.listener.onReplyClick(adapter.item, position-1);
    }
}
