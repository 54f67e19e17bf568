package com.tortavex.xue.view.adapter;

import android.view.View;

/**
 * Picture tap reporting the onpic field of the item at the captured position. The listener must be
 * set.
 */
class MyQADetailListAdapter$5 implements View.OnClickListener {
    final MyQADetailListAdapter adapter;
    final int position;
    MyQADetailListAdapter$5(MyQADetailListAdapter this$0, int position) {
        this.adapter = this$0;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        adapter.listener.onPicClick(adapter.items.get(position).onpic);
    }
}
