package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Removes a selected school, but never drops the list below one entry.
 */
class SelectSchoolAdapter$1 implements View.OnClickListener {
    final SelectSchoolAdapter adapter;
    final RecyclerView.ViewHolder holder;
    SelectSchoolAdapter$1(SelectSchoolAdapter this$0, RecyclerView.ViewHolder holder) {
        this.adapter = this$0;
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        // When one or zero schools remain, a toast is shown and nothing is removed.
        if(adapter.schools.size() <= 1){
            adapter.actionListener.onSearchSubmit("至少选择一个学校");
        }else if(holder.getAdapterPosition() != RecyclerView.NO_POSITION){
            // The position is read again for the notify call. Both reads happen before any rebind,
            // so they match; a row already on its way out has none.
            adapter.schools.remove(holder.getAdapterPosition());
            adapter.notifyItemRemoved(holder.getAdapterPosition());
            if(adapter.schools.size() == 2){
                adapter.notifyItemInserted(adapter.schools.size());
            }
        }
    }
}
