package com.tortavex.xue.view.adapter;

import android.view.View;

/**
 * Reports the item at the position captured at bind time. The listener is not null-checked.
 */
class MyQADetailListAdapter$1 implements View.OnClickListener {
    final MyQADetailListAdapter adapter;
    final int position;
    MyQADetailListAdapter$1(MyQADetailListAdapter this$0, int position) {
        this.adapter = this$0;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(adapter.items.get(position));
    }
}
