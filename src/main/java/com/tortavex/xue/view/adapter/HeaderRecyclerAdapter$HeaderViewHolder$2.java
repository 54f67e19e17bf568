/*
 * Click handler for another header entry; it reports its own fixed view id to the same header
 * callback, so one listener method can tell the entries apart.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

import com.tortavex.xue.R;

class HeaderRecyclerAdapter$HeaderViewHolder$2 implements View.OnClickListener {
    final HeaderRecyclerAdapter.HeaderViewHolder holder;
    final HeaderRecyclerAdapter adapter;
    HeaderRecyclerAdapter$HeaderViewHolder$2(HeaderRecyclerAdapter.HeaderViewHolder holder, HeaderRecyclerAdapter this$0) {
        this.holder = holder;
        this.adapter = this$0;
    }


    @Override
    public void onClick(View v) {
        if(holder.this$0.listener != null){
            // The listener can compare this value against R.id constants; a missing listener makes
            // the click a no-op.
            holder.this$0.listener.onHeaderClick(R.id.ll_item_practice_header_smarttest);
        }
    }
}
