package com.tortavex.xue.view.adapter;

import android.view.View;

/**
 * Uses selectedItem instead of a position, so it reports whichever item is selected when the tap
 * happens.
 */
class MyQADetailListAdapter$15 implements View.OnClickListener {
    final MyQADetailListAdapter adapter;
    MyQADetailListAdapter$15(MyQADetailListAdapter this$0) {
        this.adapter = this$0;
    }


    @Override
    public void onClick(View v) {
        adapter.listener.onPicClick(adapter.selectedItem.onpic);
    }
}
