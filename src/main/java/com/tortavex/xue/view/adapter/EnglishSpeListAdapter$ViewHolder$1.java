/*
 * Row click handler that reports the holder's current adapter position to the listener of the
 * adapter reached through the holder's outer reference.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

class EnglishSpeListAdapter$ViewHolder$1 implements View.OnClickListener {
    final EnglishSpeListAdapter.ViewHolder holder;
    final EnglishSpeListAdapter adapter;
    EnglishSpeListAdapter$ViewHolder$1(EnglishSpeListAdapter.ViewHolder holder, EnglishSpeListAdapter this$0) {
        this.holder = holder;
        this.adapter = this$0;
    }


    @Override
    public void onClick(View v) {
        // The call goes through holder.this$0, not the stored adapter field, and the position is
        // read at click time.
        holder.this$0.listener.onClick(holder.getAdapterPosition());
    }
}
