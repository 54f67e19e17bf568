/*
 * Row click handler that looks up the clicked item in the holder's outer adapter and passes that
 * item's id and state to the adapter's listener.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

class ExamHistoryListAdapter$ViewHolder$1 implements View.OnClickListener {
    final ExamHistoryListAdapter.ViewHolder holder;
    final ExamHistoryListAdapter adapter;
    ExamHistoryListAdapter$ViewHolder$1(ExamHistoryListAdapter.ViewHolder holder, ExamHistoryListAdapter this$0) {
        this.holder = holder;
        this.adapter = this$0;
    }


    @Override
    public void onClick(View v) {
        // The adapter position is read once per field within the same click, so both reads pick
        // the same item.
        holder.this$0.listener.onClick(holder.this$0.items.get(holder.getAdapterPosition()).id, holder.this$0.items.get(holder.getAdapterPosition()).state);
    }
}
