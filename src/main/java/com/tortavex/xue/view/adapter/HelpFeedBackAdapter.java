/*
 * Lists help and feedback entries in a RecyclerView, showing each entry's title. The list is given
 * at construction. The click listener is optional and may be set later; when one is registered, a
 * row tap passes the row's current adapter position to it.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.HelpFeedBackItemBean;
import com.tortavex.xue.view.listener.OnItemClick;

import java.util.ArrayList;

public class HelpFeedBackAdapter extends RecyclerView.Adapter {
    private ArrayList<HelpFeedBackItemBean> items;
    private OnItemClick listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HelpFeedBackViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HelpFeedBackAdapter(ArrayList<HelpFeedBackItemBean> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClick listener){
        this.listener = listener;
    }


    public HelpFeedBackViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_helpfeedback, null, false);
        return new HelpFeedBackViewHolder(view);
    }

    public void bindItem(HelpFeedBackViewHolder holer, int position) {
        // Reads the entry at position from the constructor's list; only its title reaches the row.
        holer.titleView.setText(items.get(position).title);
    }

    class HelpFeedBackViewHolder extends RecyclerView.ViewHolder{
        TextView detailView;
        TextView titleView;

        public HelpFeedBackViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_help_title);
            // The whole row is clickable. The listener is read at tap time, so setting it after
            // rows exist still takes effect, and while it is null taps do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Calls items.size() directly, so the list passed to the constructor must not be null.
        return items.size();
    }
}
