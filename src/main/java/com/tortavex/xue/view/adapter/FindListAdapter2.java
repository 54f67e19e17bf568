/*
 * Lists FindItemBean entries in a RecyclerView using item_find rows that show a name, an intro and
 * an icon. The list and click listener are fixed at construction. The adapter overrides route
 * through createHolder and bindItem, and a tap on a row's container reports its current adapter
 * position.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.FindItemBean;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.view.listener.OnFindListItemClick;

import java.util.ArrayList;

public class FindListAdapter2 extends RecyclerView.Adapter {
    private ArrayList<FindItemBean> items;
    private  OnFindListItemClick listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces FindListViewHolder.
        bindItem((FindListViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FindListAdapter2(ArrayList<FindItemBean> items,OnFindListItemClick listener) {
        this.items = items;
        this.listener = listener;
    }

    public FindListViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row layout params from the
        // RecyclerView and leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find, parent, false);
        FindListViewHolder viewHolder = new FindListViewHolder(view);
        return viewHolder;
    }

    public void bindItem(FindListViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).name);
        holder.introView.setText(items.get(position).intro);
        // The icon is requested only when the bean has a non-empty icon string; a null or empty
        // string skips the ImageLoader call.
        if (!TextUtils.isEmpty(items.get(position).icon)) {
            ImageLoader.getInstance().displayAvatar(holder.iconView, items.get(position).icon);
        }
    }

    class FindListViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView introView;
        ImageView iconView;
        private  RelativeLayout containerView;

        public FindListViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_finditem_title);
            this.introView = (TextView) itemView.findViewById(R.id.tv_finditem_subtitle);
            this.iconView = (ImageView) itemView.findViewById(R.id.sdv_itemicon);
            this.containerView = (RelativeLayout) itemView.findViewById(R.id.rl_item_find_container);
            // The click target is the container layout, not itemView. getAdapterPosition is read
            // at tap time, so inserts or moves since binding are reflected.
            this.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the constructor's list; changes to that list reach the view only
        // after the adapter is notified.
        return items.size();
    }
}
