/*
 * Row click handler that sends the holder's current adapter position to the listener of the
 * adapter passed into the constructor.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

class FindListAdapter$ViewHolder$1 implements View.OnClickListener {
    final FindListAdapter.FindViewHolder holder;
    final FindListAdapter adapter;
    FindListAdapter$ViewHolder$1(FindListAdapter.FindViewHolder holder, FindListAdapter this$0) {
        this.holder = holder;
        this.adapter = this$0;
    }


    @Override
    public void onClick(View v) {
        // The listener is reached through the stored adapter field rather than through the
        // holder's outer reference.
        adapter.listener.onClick(holder.getAdapterPosition());
    }
}
