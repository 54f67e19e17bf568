package com.tortavex.xue.view.adapter;

import android.view.View;

/**
 * Item click on the item at the captured position. It is the same action as the other onItemClick
 * handlers of this adapter.
 */
class MyQADetailListAdapter$10 implements View.OnClickListener {
    final MyQADetailListAdapter adapter;
    final int position;
    MyQADetailListAdapter$10(MyQADetailListAdapter this$0, int position) {
        this.adapter = this$0;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(adapter.items.get(position));
    }
}
