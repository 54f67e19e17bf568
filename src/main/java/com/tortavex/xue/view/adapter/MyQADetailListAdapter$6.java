package com.tortavex.xue.view.adapter;

import android.view.View;

/**
 * Item click reporting the item at the captured position. A null listener throws.
 */
class MyQADetailListAdapter$6 implements View.OnClickListener {
    final MyQADetailListAdapter adapter;
    final int position;
    MyQADetailListAdapter$6(MyQADetailListAdapter this$0, int position) {
        this.adapter = this$0;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(adapter.items.get(position));
    }
}
