/*
 * Row click handler that passes the holder's current adapter position to the listener of the
 * holder's outer adapter, skipping the call when none is set.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

class MyQAListAdapter$ViewHolder$1 implements View.OnClickListener {
    final MyQAListAdapter.ViewHolder holder;
    final MyQAListAdapter adapter;
    MyQAListAdapter$ViewHolder$1(MyQAListAdapter.ViewHolder holder, MyQAListAdapter this$0) {
        this.holder = holder;
        this.adapter = this$0;
    }


    @Override
    public void onClick(View v) {
        if(holder.this$0.listener != null){
            // Reached through holder.this$0, not the stored adapter field.
            holder.this$0.listener.onClick(holder.getAdapterPosition());
        }
    }
}
