package com.tortavex.xue.view.adapter;

import android.view.View;

/**
 * Picture tap: passes the onpic field of the item at the captured position. There is no listener
 * null check.
 */
class MyQADetailListAdapter$2 implements View.OnClickListener {
    final MyQADetailListAdapter adapter;
    final int position;
    MyQADetailListAdapter$2(MyQADetailListAdapter this$0, int position) {
        this.adapter = this$0;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        adapter.listener.onPicClick(adapter.items.get(position).onpic);
    }
}
