/*
 * Click handler on one header entry that tells the adapter's header listener which entry was
 * tapped, identified by a layout view id.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

import com.tortavex.xue.R;

class HeaderRecyclerAdapter$HeaderViewHolder$1 implements View.OnClickListener {
    final HeaderRecyclerAdapter.HeaderViewHolder holder;
    final HeaderRecyclerAdapter adapter;
    HeaderRecyclerAdapter$HeaderViewHolder$1(HeaderRecyclerAdapter.HeaderViewHolder holder, HeaderRecyclerAdapter this$0) {
        this.holder = holder;
        this.adapter = this$0;
    }


    @Override
    public void onClick(View v) {
        if(holder.this$0.listener != null){
            // The id is fixed in code rather than read from v; with no listener set the click does
            // nothing.
            holder.this$0.listener.onHeaderClick(R.id.ll_item_practice_header_everydaytest);
        }
    }
}
