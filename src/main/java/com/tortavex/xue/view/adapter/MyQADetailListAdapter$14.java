package com.tortavex.xue.view.adapter;

import android.view.View;

/**
 * Sends the item's onpic field to the listener when the picture is tapped. The item is read at the
 * captured position.
 */
class MyQADetailListAdapter$14 implements View.OnClickListener {
    final MyQADetailListAdapter adapter;
    final int position;
    MyQADetailListAdapter$14(MyQADetailListAdapter this$0, int position) {
        this.adapter = this$0;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        adapter.listener.onPicClick(adapter.items.get(position).onpic);
    }
}
