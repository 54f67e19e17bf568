package com.tortavex.xue.view.adapter;

import android.view.View;

/**
 * Option click with index 0. The item is read from items at the captured position.
 */
class MyQADetailListAdapter$4 implements View.OnClickListener {
    final MyQADetailListAdapter adapter;
    final int position;
    MyQADetailListAdapter$4(MyQADetailListAdapter this$0, int position) {
        this.adapter = this$0;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        adapter.listener.onOptionClick(adapter.items.get(position), 0);
    }
}
