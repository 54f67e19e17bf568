/*
 * Click handler for one video cell in a chapter grid: it looks up the sub-item at the captured
 * chapter and child indices and forwards its identifiers, with a boolean flag, to the adapter's
 * listener.
 */
package com.tortavex.xue.view.adapter;

import android.graphics.PointF;
import android.view.View;

class VideoCatagoryGridAdapter$1 implements View.OnClickListener {
    final VideoCatagoryGridAdapter adapter;
    final VideoCatagoryGridAdapter.ViewHolder holder;
    /**
     * position indexes chapters, childPosition indexes that chapter's sub list, and type is passed
     * through unchanged.
     */
    final int position, childPosition, type;
    VideoCatagoryGridAdapter$1(VideoCatagoryGridAdapter this$0, VideoCatagoryGridAdapter.ViewHolder holder, int position, int childPosition, int type) {
        this.adapter = this$0;
        this.holder = holder;
        this.position = position;
        this.childPosition = childPosition;
        this.type = type;
    }


    @Override
    public void onClick(View v) {
        // center of the clicked view; the point is computed but not used
        new PointF().set(holder.contentView.getX()+holder.contentView.getWidth()/2, holder.contentView.getY()+holder.contentView.getHeight()/2);
        // Video status 1 or 2 sends false as the last argument; any other status, for example 0 or
        // 3, sends true.
        if(adapter.chapters.get(position).sub.get(childPosition).getVideostatus() == 1
                ||adapter.chapters.get(position).sub.get(childPosition).getVideostatus() == 2){
            // Both branches pass the same indices, type, ccid, vid and url; only the final flag
            // differs.
            adapter.listener.onVideoClick(position, childPosition, type, adapter.chapters.get(position).sub.get(childPosition).ccid, adapter.chapters.get(position).sub.get(childPosition).vid, adapter.chapters.get(position).sub.get(childPosition).url, false);
        }else{
            adapter.listener.onVideoClick(position, childPosition, type, adapter.chapters.get(position).sub.get(childPosition).ccid, adapter.chapters.get(position).sub.get(childPosition).vid, adapter.chapters.get(position).sub.get(childPosition).url, true);
        }
    }
}
