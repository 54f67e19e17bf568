package com.tortavex.xue.view.adapter;

import android.view.View;

class SheetListAdapter$ViewHolder$1 implements View.OnClickListener {
    final SheetListAdapter.ViewHolder holder;
    final SheetListAdapter adapter;
    SheetListAdapter$ViewHolder$1(SheetListAdapter.ViewHolder holder, SheetListAdapter this$0) {
        this.holder = holder;
        this.adapter = this$0;
    }


    @Override
    public void onClick(View v) {
        // Forwards the holder's adapter position, read at click time. The listener must be set.
        holder.this$0.listener.onClick(holder.getAdapterPosition());
    }
}
