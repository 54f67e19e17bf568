package com.tortavex.xue.view.adapter;

import android.view.View;

/**
 * Picture tap forwarding the onpic field of the item at the captured position. The listener is not
 * null-checked.
 */
class MyQADetailListAdapter$9 implements View.OnClickListener {
    final MyQADetailListAdapter adapter;
    final int position;
    MyQADetailListAdapter$9(MyQADetailListAdapter this$0, int position) {
        this.adapter = this$0;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        adapter.listener.onPicClick(adapter.items.get(position).onpic);
    }
}
