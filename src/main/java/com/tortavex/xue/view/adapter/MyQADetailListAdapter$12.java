package com.tortavex.xue.view.adapter;

import android.view.View;

/**
 * Option click with option index 1 for the item at the captured position.
 */
class MyQADetailListAdapter$12 implements View.OnClickListener {
    final MyQADetailListAdapter adapter;
    final int position;
    MyQADetailListAdapter$12(MyQADetailListAdapter this$0, int position) {
        this.adapter = this$0;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        // Option index 1 distinguishes this button from the index 0 handler.
        adapter.listener.onOptionClick(adapter.items.get(position), 1);
    }
}
