package com.tortavex.xue.view.adapter;

import android.view.View;

/**
 * Option click with option index 1 for the item at the position captured at bind time.
 */
class MyQADetailListAdapter$8 implements View.OnClickListener {
    final MyQADetailListAdapter adapter;
    final int position;
    MyQADetailListAdapter$8(MyQADetailListAdapter this$0, int position) {
        this.adapter = this$0;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        adapter.listener.onOptionClick(adapter.items.get(position), 1);
    }
}
