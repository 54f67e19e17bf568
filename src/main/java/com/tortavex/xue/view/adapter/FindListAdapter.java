/*
 * Binds a RecyclerView of items, each showing a name and an optional image loaded through
 * ImageLoader, and forwards row taps to an OnFindListItemClick with the tapped position.
 * onCreateViewHolder inflates rows and records the parent's context, which binding later uses for
 * theme colors; this works because RecyclerView always creates a holder before binding it.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SpeSheetListResponseBean;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.view.listener.OnFindListItemClick;

import java.util.ArrayList;

public class FindListAdapter extends RecyclerView.Adapter {

    private ArrayList<SpeSheetListResponseBean.SpeSheetListItem> items;
    /**
     * Called from each holder's click handler, so it must be non-null before any row is tapped.
     */
    OnFindListItemClick listener;
    /**
     * Null until the first holder is created, and reassigned on every creation after that.
     */
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only source of holders for this
        // adapter.
        FindViewHolder newholder = (FindViewHolder) holder;
        bindItemViewHolder(newholder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public FindListAdapter(ArrayList<SpeSheetListResponseBean.SpeSheetListItem> items,
                           OnFindListItemClick listener) {
        this.items = items;
        this.listener = listener;
    }

    public FindViewHolder createItemViewHolder(ViewGroup parent, int pos) {
        context = parent.getContext();
        // Passing the parent with attachToRoot false applies the layout's own parameters without
        // attaching the view; RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find, parent, false);
        return new FindViewHolder(view);
    }

    public void bindItemViewHolder(FindViewHolder holder, final int pos) {
        // The theme is applied on every bind because holders are recycled and may last across a
        // theme change.
        if (ThemeManager.getInstance().isNightMode()) {// 夜间模式
            holder.containerView.setBackgroundResource(R.drawable.selector_common_item_bg_night);
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
            holder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
        } else {
            holder.containerView.setBackgroundResource(R.drawable.selector_common_item_bg);
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
            holder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.gray_888888));
        }
        holder.titleView.setText(items.get(pos).name);
        holder.subtitleView.setText(items.get(pos).name);
        // With a null or empty image url the loader is skipped and the icon view is left
        // untouched.
        if (!TextUtils.isEmpty(items.get(pos).img)) {
            ImageLoader.getInstance().displayAvatar(holder.iconView, items.get(pos).img);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class FindViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        ImageView iconView;
        private RelativeLayout containerView;

        public FindViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_finditem_title);
            subtitleView = (TextView) view.findViewById(R.id.tv_finditem_subtitle);
            iconView = (ImageView) view.findViewById(R.id.sdv_itemicon);
            containerView = (RelativeLayout) view.findViewById(R.id.rl_item_find_container);
            // The click listener is attached once per holder at creation, not on every bind.
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition reads the holder's position at tap time, so it stays
                    // correct after inserts or removals; RecyclerView returns NO_POSITION (-1)
                    // while the holder has no current position.
                    listener.onClick(getAdapterPosition());
                }
            });
        }
    }
}
