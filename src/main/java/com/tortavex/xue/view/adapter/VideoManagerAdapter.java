/*
 * Lists video groups in a RecyclerView with a single row layout. Each row shows the bean's name,
 * its size formatted by NetworkUtil.formatSize with a fixed prefix, and its videoMount count with
 * a fixed suffix. Taps pass only the row's position to OnItemClickListener, so the caller maps it
 * back to its own list.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoManagerBean;
import com.tortavex.xue.presenter.util.NetworkUtil;

import java.util.List;

public class VideoManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<VideoManagerBean> items = null;
    private OnItemClickListener listener = null;
    private boolean editMode = false;

    public VideoManagerAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Every row uses the same layout, so the view type argument is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_manager, parent, false);
        return new DataHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataHolder holder1 = (DataHolder) holder;
        holder1.titleView.setText(items.get(position).name);
        // The size text comes from NetworkUtil.formatSize. The literal prefix is joined to that
        // result by plain string concatenation.
        holder1.sizeView.setText("共" + NetworkUtil.formatSize(items.get(position).size));
        holder1.mountView.setText(items.get(position).videoMount + "个视频");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never runs before setItems supplies data.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<VideoManagerBean> items) {
        // Keeps the caller's list by reference and rebinds every row.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView = null;
        private TextView mountView = null;
        private TextView sizeView = null;

        public DataHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_video_manager_title);
            sizeView = (TextView) itemView.findViewById(R.id.item_video_manager_size);
            mountView = (TextView) itemView.findViewById(R.id.item_video_manager_mount);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is taken at tap time from the current layout, and it indexes the list
            // most recently given to setItems.
            listener.onItemClick(getLayoutPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
