package com.tortavex.xue.view.adapter;

import android.view.View;

/**
 * Reports the adapter's single item. The listener must be set.
 */
class MyQAMoreAdapter$1 implements View.OnClickListener {
    final MyQAMoreAdapter adapter;
    MyQAMoreAdapter$1(MyQAMoreAdapter this$0) {
        this.adapter = this$0;
    }


    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(adapter.item);
    }
}
