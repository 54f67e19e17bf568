package com.tortavex.xue.view.adapter;

import android.view.View;

/**
 * Option click with option index 0 for the item at the captured position.
 */
class MyQADetailListAdapter$11 implements View.OnClickListener {
    final MyQADetailListAdapter adapter;
    final int position;
    MyQADetailListAdapter$11(MyQADetailListAdapter this$0, int position) {
        this.adapter = this$0;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        // Option index 0 here, while the paired handler sends 1.
        adapter.listener.onOptionClick(adapter.items.get(position), 0);
    }
}
