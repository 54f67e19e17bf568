/*
 * Row click handler that looks up the clicked major in the adapter's items by current position and
 * passes it to the listener's selection callback.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

class MajorListAdapter$ViewHolder$1 implements View.OnClickListener {
    final MajorListAdapter.MajorListViewHolder holder;
    final MajorListAdapter adapter;
    MajorListAdapter$ViewHolder$1(MajorListAdapter.MajorListViewHolder holder, MajorListAdapter this$0) {
        this.holder = holder;
        this.adapter = this$0;
    }


    @Override
    public void onClick(View v) {
        // The listener is checked first, so with none set the item is never looked up.
        if(adapter.listener != null){
            adapter.listener.onMajorSelected(adapter.items.get(holder.getAdapterPosition()));
        }
    }
}
