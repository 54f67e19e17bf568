/*
 * Renders a list of video entries in a RecyclerView, using three row layouts. Each bean's type
 * field picks the layout, and the holder's view type picks the binding branch. Binding reads
 * ThemeManager's night mode, the bean's isPlay flag, its isfree flag and its state to choose
 * colors, backgrounds, the free badge and the status icon. Rows of types 2 and 3 report taps to
 * OnVideoClickListener with the bean's ccid, vid, url and h5url. setVideoList must supply the list
 * before any row is bound.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCatagoryUseBean;
import com.tortavex.xue.presenter.manager.ThemeManager;

import java.util.ArrayList;

public class VideoCatagoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These values must match the type field stored in each VideoCatagoryUseBean, because
     * getItemViewType returns that field directly.
     */
    private static final int TYPE_NO_LINE = 1;
    private static final int TYPE_ONE_LINE = 2;
    private static final int TYPE_TWO_LINE = 3;
    /**
     * Holds the caller's list by reference. It stays null until setVideoList runs, and
     * getItemCount reports 0 until then.
     */
    private ArrayList<VideoCatagoryUseBean> videoList = null;
    private boolean editMode = false;
    /**
     * Called from the one-line and two-line holders' click handlers; it must be non-null if those
     * rows can be tapped.
     */
    private OnVideoClickListener listener = null;
    /**
     * Used only to resolve color resources through ContextCompat during binding.
     */
    private Context context = null;

    public VideoCatagoryAdapter(Context context, OnVideoClickListener listener) {
        this.listener = listener;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = null;
        // Type 1 uses the no-line layout, type 2 the one-line layout and type 3 the two-line
        // layout, each wrapped in its matching holder class.
        switch (type) {
            case TYPE_NO_LINE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_catagory_noline, viewGroup, false);
                return new CatagoryNoLineHolder(view);
            case TYPE_ONE_LINE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_catagory_oneline, viewGroup, false);
                return new OneLineHolder(view);

            case TYPE_TWO_LINE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_catagory_twoline, viewGroup, false);
                return new TwoLineHolder(view);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Branches on the holder's view type rather than re-reading the bean, so the cast in each
        // case matches the holder created for that type. RecyclerView reuses holders, so each
        // branch sets every color and background it touches in both of its paths.
        switch (holder.getItemViewType()) {
            case TYPE_NO_LINE:

                final CatagoryNoLineHolder holder1 = (CatagoryNoLineHolder) holder;
                holder1.nameView.setText(videoList.get(i).name);
                // Night mode is read on every bind, so a theme change appears only after the rows
                // are bound again.
                if (ThemeManager.getInstance().isNightMode()) {
                    holder1.serialContainer.setBackgroundResource(R.drawable.selector_common_item_bg_night);
                    holder1.nameView.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
                } else {
                    holder1.serialContainer.setBackgroundResource(R.drawable.selector_common_item_bg);
                    holder1.nameView.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
                }
                break;
            case TYPE_ONE_LINE:
                final OneLineHolder holder2 = (OneLineHolder) holder;
                if (ThemeManager.getInstance().isNightMode()) {
                    holder2.leftContainer.setBackgroundResource(R.drawable.selector_common_item_bg_night);
                    // A row whose video is playing gets the same highlight text color in both
                    // themes. Other rows get theme-dependent text colors.
                    if (videoList.get(i).isPlay) {
                        holder2.nameView.setTextColor(Color.parseColor("#33b5e5"));
                        holder2.serialView.setTextColor(Color.parseColor("#33b5e5"));
                    } else {
                        holder2.nameView.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                        holder2.serialView.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                    }
                    holder2.scanView.setBackgroundResource(R.drawable.shape_single_line_function_line_button_normal_night);
                } else {
                    holder2.leftContainer.setBackgroundResource(R.drawable.selector_common_item_bg);
                    if (videoList.get(i).isPlay) {
                        holder2.nameView.setTextColor(Color.parseColor("#33b5e5"));
                        holder2.serialView.setTextColor(Color.parseColor("#33b5e5"));
                    } else {
                        holder2.nameView.setTextColor(Color.parseColor("#555555"));
                        holder2.serialView.setTextColor(Color.parseColor("#555555"));
                    }
                    holder2.scanView.setBackgroundResource(R.drawable.shape_single_line_function_line_button_normal);
                }

                // num is an int, so it is turned into a String here; passing the int straight to
                // setText would be taken as a resource id.
                holder2.serialView.setText(String.valueOf(videoList.get(i).num));
                holder2.nameView.setText(videoList.get(i).name);
                // Only isfree == 1 shows the badge view; any other value hides it with GONE, which
                // also frees its layout space.
                if (videoList.get(i).isfree == 1) {
                    holder2.scanView.setVisibility(View.VISIBLE);
                } else {
                    holder2.scanView.setVisibility(View.GONE);
                }
                // Returning here keeps the play icon in place, because the state checks below
                // would otherwise replace it. This is safe since nothing follows the switch.
                if (videoList.get(i).isPlay) {

                    holder2.statusView.setBackgroundResource(R.mipmap.xuetang_video_play_now);
                    return;
                }
                // status icon by download state
                if (videoList.get(i).state == 1) {
                    holder2.statusView.setBackgroundResource(R.mipmap.xuetang_no_online);
                } else if (videoList.get(i).state == 2) {
                    holder2.statusView.setBackgroundResource(R.mipmap.xuetang_video_scan);
                } else if (videoList.get(i).state == 3) {
                    holder2.statusView.setBackgroundResource(R.mipmap.xuetang_video_scaned);
                } else {
                    // Any state other than 2 or 3 shows the same icon as state 1. For example,
                    // state 0 or 4 falls through to here.
                    holder2.statusView.setBackgroundResource(R.mipmap.xuetang_no_online);
                }


                break;
            case TYPE_TWO_LINE:
                // Binds the same fields as the one-line case, but uses a different highlight color
                // for a playing row.
                final TwoLineHolder holder3 = (TwoLineHolder) holder;
                if (ThemeManager.getInstance().isNightMode()) {
                    holder3.leftContainer.setBackgroundResource(R.drawable.selector_common_item_bg_night);
                    if (videoList.get(i).isPlay) {
                        holder3.nameView.setTextColor(Color.parseColor("#3495e8"));
                        holder3.serialView.setTextColor(Color.parseColor("#3495e8"));
                    } else {
                        holder3.nameView.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                        holder3.serialView.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                    }
                    holder3.scanView.setBackgroundResource(R.drawable.shape_single_line_function_line_button_normal_night);
                } else {
                    holder3.leftContainer.setBackgroundResource(R.drawable.selector_common_item_bg);
                    if (videoList.get(i).isPlay) {
                        holder3.nameView.setTextColor(Color.parseColor("#3495e8"));
                        holder3.serialView.setTextColor(Color.parseColor("#3495e8"));
                    } else {
                        holder3.nameView.setTextColor(Color.parseColor("#555555"));
                        holder3.serialView.setTextColor(Color.parseColor("#555555"));
                    }
                    holder3.scanView.setBackgroundResource(R.drawable.shape_single_line_function_line_button_normal);
                }

                holder3.serialView.setText(String.valueOf(videoList.get(i).num));
                holder3.nameView.setText(videoList.get(i).name);
                // This first icon is always replaced by one of the branches below: either the play
                // icon or an icon chosen by state.
                holder3.statusView.setBackgroundResource(R.mipmap.xuetang_video_scan);
                if (videoList.get(i).isfree == 1) {
                    holder3.scanView.setVisibility(View.VISIBLE);
                } else {
                    holder3.scanView.setVisibility(View.GONE);
                }
                if (videoList.get(i).isPlay) {
                    holder3.statusView.setBackgroundResource(R.mipmap.xuetang_video_play_now);
                    return;
                }
                // status icon by download state
                if (videoList.get(i).state == 1) {
                    holder3.statusView.setBackgroundResource(R.mipmap.xuetang_no_online);
                } else if (videoList.get(i).state == 2) {
                    holder3.statusView.setBackgroundResource(R.mipmap.xuetang_video_scan);
                } else if (videoList.get(i).state == 3) {
                    holder3.statusView.setBackgroundResource(R.mipmap.xuetang_video_scaned);
                } else {
                    holder3.statusView.setBackgroundResource(R.mipmap.xuetang_no_online);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never calls getItemViewType or binding
        // before setVideoList runs.
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the bean's own type unchanged, so only the values 1 to 3 have a layout in
        // onCreateViewHolder.
        return videoList.get(position).type;
    }


    public void setVideoList(ArrayList<VideoCatagoryUseBean> videoList) {
        // Keeps the reference and rebinds every row. Changes made to the same list later show only
        // after another notify call.
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Type-1 rows register no click listener, so only types 2 and 3 report taps.
     */
    class CatagoryNoLineHolder extends RecyclerView.ViewHolder {
        private TextView serialView = null;
        private TextView nameView = null;
        private View serialContainer;

        public CatagoryNoLineHolder(View itemView) {
            super(itemView);
            serialView = (TextView) itemView.findViewById(R.id.tv_video_catagory_serial);
            nameView = (TextView) itemView.findViewById(R.id.tv_video_catagory_name);
            serialContainer = itemView.findViewById(R.id.rl_video_catagory_serial);
        }
    }

    /**
     * 一行显示
     */
    class OneLineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView serialView = null;
        private TextView nameView = null;
        private ImageView statusView = null;
        private TextView scanView;
        private View leftContainer;

        /**
         * Looks up views by the ids of the one-line layout and registers the holder itself as the
         * row's click handler.
         */
        public OneLineHolder(View itemView) {
            super(itemView);
            serialView = (TextView) itemView.findViewById(R.id.tv_video_catagory_serial);
            nameView = (TextView) itemView.findViewById(R.id.tv_video_catagory_name);
            statusView = (ImageView) itemView.findViewById(R.id.iv_video_catagory_status);
            scanView = (TextView) itemView.findViewById(R.id.tv_video_catagory_scan);
            leftContainer = itemView.findViewById(R.id.rl_video_catagory_left_container);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is read at tap time, so the callback gets the bean currently shown
            // in the row, not the one present when the row was bound.
            listener.onVideoClick(videoList.get(getLayoutPosition()).ccid, videoList.get(getLayoutPosition()).vid, videoList.get(getLayoutPosition()).url, videoList.get(getLayoutPosition()).h5url);
        }
    }

    /**
     * 两行显示
     */
    class TwoLineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView serialView = null;
        private TextView nameView = null;
        private ImageView statusView = null;
        private TextView scanView;
        private View leftContainer;

        public TwoLineHolder(View itemView) {
            super(itemView);
            serialView = (TextView) itemView.findViewById(R.id.tv_video_catagory_serial);
            nameView = (TextView) itemView.findViewById(R.id.tv_video_catagory_name);
            statusView = (ImageView) itemView.findViewById(R.id.iv_video_catagory_status);
            scanView = (TextView) itemView.findViewById(R.id.tv_video_catagory_scan);
            leftContainer = itemView.findViewById(R.id.rl_video_catagory_left_container);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the same four fields as the one-line row, read from the bean at the row's
            // current layout position.
            listener.onVideoClick(videoList.get(getLayoutPosition()).ccid, videoList.get(getLayoutPosition()).vid, videoList.get(getLayoutPosition()).url, videoList.get(getLayoutPosition()).h5url);
        }
    }

    /**
     * Receives the identifiers and both addresses of the tapped video. How to play or open it is
     * left to the implementer.
     */
    public interface OnVideoClickListener {
        void onVideoClick(String ccid, String vid, String url, String h5url);
    }
}
