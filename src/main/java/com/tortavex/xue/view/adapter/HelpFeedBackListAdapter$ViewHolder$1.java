/*
 * Row click handler that sends the holder's current adapter position to the listener of the
 * holder's outer adapter.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

class HelpFeedBackListAdapter$ViewHolder$1 implements View.OnClickListener {
    final HelpFeedBackListAdapter.ViewHolder holder;
    final HelpFeedBackListAdapter adapter;
    HelpFeedBackListAdapter$ViewHolder$1(HelpFeedBackListAdapter.ViewHolder holder, HelpFeedBackListAdapter this$0) {
        this.holder = holder;
        this.adapter = this$0;
    }


    @Override
    public void onClick(View v) {
       if(holder.this$0.listener != null){
           // With no listener attached the click does nothing; reading the position at click time
           // makes it reflect earlier list changes.
           holder.this$0.listener.onClick(holder.getAdapterPosition());
       }
    }
}
