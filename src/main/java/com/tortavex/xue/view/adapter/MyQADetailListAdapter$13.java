package com.tortavex.xue.view.adapter;

import android.view.View;

/**
 * Action click for the item at the captured position. The listener must be non-null.
 */
class MyQADetailListAdapter$13 implements View.OnClickListener {
    final MyQADetailListAdapter adapter;
    final int position;
    MyQADetailListAdapter$13(MyQADetailListAdapter this$0, int position) {
        this.adapter = this$0;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        adapter.listener.onItemActionClick(adapter.items.get(position));
    }
}
