/*
 * Click handler for ordinary rows of the header adapter, reporting the holder's adapter position
 * to the listener's item callback.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

class HeaderRecyclerAdapter$NormalViewHolder$1 implements View.OnClickListener {
    final HeaderRecyclerAdapter.NormalViewHolder holder;
    final HeaderRecyclerAdapter adapter;
    HeaderRecyclerAdapter$NormalViewHolder$1(HeaderRecyclerAdapter.NormalViewHolder holder, HeaderRecyclerAdapter this$0) {
        this.holder = holder;
        this.adapter = this$0;
    }


    @Override
    public void onClick(View v) {
        if(holder.this$0.listener != null){
            // The position is the holder's adapter position taken as is, with no offset applied,
            // and the call is skipped when no listener is set.
            holder.this$0.listener.onItemClick(holder.getAdapterPosition());
        }
    }
}
