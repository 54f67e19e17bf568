/*
 * Row click handler that reports the holder's current adapter position to the adapter's click
 * listener.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

class SheetListAdapter$ViewHolder$1 implements View.OnClickListener {
    final SheetListAdapter.SheetListViewHolder holder;
    final SheetListAdapter adapter;
    SheetListAdapter$ViewHolder$1(SheetListAdapter.SheetListViewHolder holder, SheetListAdapter this$0) {
        this.holder = holder;
        this.adapter = this$0;
    }


    @Override
    public void onClick(View v) {
        // There is no null check here, so clickListener has to be set before any row is clicked.
        adapter.clickListener.onClick(holder.getAdapterPosition());
    }
}
