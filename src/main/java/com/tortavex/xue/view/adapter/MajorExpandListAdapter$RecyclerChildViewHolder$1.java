/*
 * Child row click handler that hands the listener the MajorItemBean captured when the handler was
 * created, rather than looking one up by position.
 */
package com.tortavex.xue.view.adapter;

import android.view.View;

import com.tortavex.xue.model.bean.MajorItemBean;

class MajorExpandListAdapter$RecyclerChildViewHolder$1 implements View.OnClickListener {
    final MajorExpandListAdapter.RecyclerChildViewHolder holder;
    final MajorItemBean bean;
    MajorExpandListAdapter$RecyclerChildViewHolder$1(MajorExpandListAdapter.RecyclerChildViewHolder holder, MajorItemBean bean) {
        this.holder = holder;
        this.bean = bean;
    }


    @Override
    public void onClick(View v) {
        if (holder.this$0.listener != null) {
            // Because the bean is captured, a rebound row needs a new handler or the old bean is
            // sent; no listener means no call.
            holder.this$0.listener.onItemClick(bean);
        }
    }
}
