/*
 * Shows videos that are still downloading as rows with a title, a size, a source, a 0 to 100
 * progress bar and a status line, plus an optional selection icon. setVideos and setSelectMode
 * both rebind every row, while updateVideo replaces the list and redraws only one row. Row taps
 * reach OnItemClickListener as the layout position, which is used as the index into videos. The
 * selectMode flag is shared by every row and is read on each bind.
 */
package com.tortavex.xue.view.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.presenter.manager.ThemeManager;

import java.util.List;

public class VideoCacheLoadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<VideoCacheBean> videos = null;
    private OnItemClickListener itemListener = null;
    /**
     * While true, every row shows its selection area, with a checked or empty icon taken from that
     * video's isSelect flag.
     */
    private boolean selectMode;

    public VideoCacheLoadingAdapter(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_video_cache_loading_item, viewGroup, false);
        return new DataHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((DataHolder) viewHolder).titleView.setText(videos.get(position).name);
        ((DataHolder) viewHolder).sizeView.setText(videos.get(position).sizetext);
        ((DataHolder) viewHolder).sourceView.setText(videos.get(position).subjectName);
        ((DataHolder) viewHolder).progressBar.setMax(100);
        ((DataHolder) viewHolder).progressBar.setProgress(videos.get(position).progress);

        // downloadStatus: 1 downloading, 2 paused, 3 waiting
        if (videos.get(position).downloadStatus == 1) {
            ((DataHolder) viewHolder).statusView.setText(videos.get(position).speed);
            ((DataHolder) viewHolder).statusView.setTextColor(Color.parseColor(ThemeManager.getInstance().isNightMode() ?
                    "#b2ffffff" : "#888888"));
        } else if (videos.get(position).downloadStatus == 2) {
            ((DataHolder) viewHolder).statusView.setText("已暂停");
            ((DataHolder) viewHolder).statusView.setTextColor(Color.parseColor("#ff6600"));
        } else if (videos.get(position).downloadStatus == 3) {
            ((DataHolder) viewHolder).statusView.setText("等待中");
            ((DataHolder) viewHolder).statusView.setTextColor(Color.parseColor("#65b9f4"));
        }
        // For status codes other than 1, 2 and 3, the status line is not set above. A recycled row
        // therefore keeps its previous text and colour, unless that text is empty, in which case
        // the paused label is written.
        if (videos.get(position).downloadStatus != 3
                && videos.get(position).downloadStatus != 1
                && (((DataHolder) viewHolder).statusView.getText() == null
                || ((DataHolder) viewHolder).statusView.getText().equals(""))) {
            ((DataHolder) viewHolder).statusView.setText("已暂停");
        }

        // Select mode is applied on each bind, so setSelectMode needs its full rebind for the
        // change to reach every row.
        if (selectMode) {

            ((DataHolder) viewHolder).selectContainer.setVisibility(View.VISIBLE);
            if (videos.get(position).isSelect) {
                ((DataHolder) viewHolder).selectIcon.setBackgroundResource(R.mipmap.xuetang_video_select);
            } else {
                ((DataHolder) viewHolder).selectIcon.setBackgroundResource(R.mipmap.xuetang_video_empty);
            }
        } else {
            ((DataHolder) viewHolder).selectContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as before setVideos is first called, means zero rows.
        return videos == null ? 0 : videos.size();
    }

    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView = null;
        private TextView sizeView = null;
        private ProgressBar progressBar = null;
        private TextView sourceView = null;
        private TextView statusView = null;
        private RelativeLayout selectContainer = null;
        private ImageView selectIcon = null;

        public DataHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_video_cache_loading_title);
            progressBar = (ProgressBar) itemView.findViewById(R.id.item_video_cache_loading_progress);
            sizeView = (TextView) itemView.findViewById(R.id.item_video_cache_loading_size);
            sourceView = (TextView) itemView.findViewById(R.id.item_video_cache_loading_source);
            statusView = (TextView) itemView.findViewById(R.id.item_video_cache_loading_status);
            selectContainer = (RelativeLayout) itemView.findViewById(R.id.item_video_cache_loading_select_container);
            selectIcon = (ImageView) itemView.findViewById(R.id.item_video_cache_loading_select);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position is passed on unchanged, and it doubles as the index into videos.
            itemListener.onItemClick(getLayoutPosition());
        }
    }

    /**
     * Replaces the whole list and rebinds every row; the list reference is kept as given.
     */
    public void setVideos(List<VideoCacheBean> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Only the given position is redrawn; other rows keep what they last showed, even where the
     * new list differs from the old one.
     */
    public void updateVideo(List<VideoCacheBean> videos, int position) {
        this.videos = videos;
        notifyItemChanged(position);
    }

    /**
     * Receives the tapped row's position, which equals its index in the current videos list.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
