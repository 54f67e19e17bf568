/*
 * Shows a list of video entries with their formatted size. Each bean's type picks one of three
 * layouts, the same scheme as the category list. When editMode is on, rows of types 2 and 3 reveal
 * a left area and a status icon that shows whether the bean's isSelect flag is set. setEditMode
 * rebinds every row, while updateItem rebinds a single row. Taps on rows of types 2 and 3 pass
 * only the position to OnDetailItemClickListener.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCatagoryUseBean;
import com.tortavex.xue.presenter.util.NetworkUtil;

import java.util.ArrayList;

public class VideoManagerDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These must match each bean's type field, since getItemViewType returns it unchanged.
     */
    private static final int TYPE_NO_LINE = 1;
    private static final int TYPE_ONE_LINE = 2;
    private static final int TYPE_TWO_LINE = 3;
    private ArrayList<VideoCatagoryUseBean> videoList = null;
    /**
     * Read during binding to show or hide the selection area. Change it through setEditMode so
     * that the visible rows are redrawn.
     */
    private boolean editMode = false;
    private OnDetailItemClickListener listener = null;

    public VideoManagerDetailAdapter(OnDetailItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = null;
        // Type 1 reuses the category no-line layout. Types 2 and 3 use two detail layouts whose
        // views share the same ids, so both holders find their views the same way.
        switch (type) {
            case TYPE_NO_LINE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_catagory_noline, viewGroup, false);
                return new DetailNoLineHolder(view);
            case TYPE_ONE_LINE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_cache_detail, viewGroup, false);
                return new OneLineHolder(view);

            case TYPE_TWO_LINE:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_cache_detail_no_line, viewGroup, false);
                return new TwoLineHolder(view);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        switch (holder.getItemViewType()) {
            case TYPE_NO_LINE:
                DetailNoLineHolder holder1 = (DetailNoLineHolder) holder;
                holder1.serialView.setText(String.valueOf(videoList.get(i).num));
                // The null check comes first, so equals is never called on a null ccid. With a
                // non-empty ccid, num 3 and name "Intro", the name shows as "3、Intro"; otherwise
                // only the name is shown.
                if (videoList.get(i).ccid == null || videoList.get(i).ccid.equals("")) {
                    holder1.nameView.setText(videoList.get(i).name);
                } else {
                    holder1.nameView.setText(videoList.get(i).num + "、" + videoList.get(i).name);
                }
                break;
            case TYPE_ONE_LINE:
                OneLineHolder holder2 = (OneLineHolder) holder;
                if (videoList.get(i).ccid == null || videoList.get(i).ccid.equals("")) {
                    holder2.nameView.setText(videoList.get(i).name);
                } else {
                    holder2.nameView.setText(videoList.get(i).num + "、" + videoList.get(i).name);
                }
                // Both branches set visibility, because a reused holder may keep the state left
                // over from an earlier bind.
                if (editMode) {
                    holder2.leftContainer.setVisibility(View.VISIBLE);
                    holder2.statusView.setVisibility(View.VISIBLE);
                    // isSelect is read from the bean, so a selection change must be written to the
                    // bean and then followed by updateItem or setVideoList.
                    if (videoList.get(i).isSelect) {
                        holder2.statusView.setBackgroundResource(R.mipmap.xuetang_video_select);
                    } else {
                        holder2.statusView.setBackgroundResource(R.mipmap.xuetang_video_empty);
                    }
                } else {
                    holder2.leftContainer.setVisibility(View.GONE);
                    holder2.statusView.setVisibility(View.GONE);
                }
                // The size is formatted by NetworkUtil.formatSize, with no prefix or suffix added
                // here.
                holder2.sizeView.setText(NetworkUtil.formatSize(videoList.get(i).size));
                break;
            case TYPE_TWO_LINE:
                TwoLineHolder holder3 = (TwoLineHolder) holder;
                if (videoList.get(i).ccid == null || videoList.get(i).ccid.equals("")) {
                    holder3.nameView.setText(videoList.get(i).name);
                } else {
                    holder3.nameView.setText(videoList.get(i).num + "、" + videoList.get(i).name);
                }

                // Same edit-mode handling as type 2; only the layout inflated for this type
                // differs.
                if (editMode) {
                    holder3.leftContainer.setVisibility(View.VISIBLE);
                    holder3.statusView.setVisibility(View.VISIBLE);
                    if (videoList.get(i).isSelect) {
                        holder3.statusView.setBackgroundResource(R.mipmap.xuetang_video_select);
                    } else {
                        holder3.statusView.setBackgroundResource(R.mipmap.xuetang_video_empty);
                    }
                } else {
                    holder3.leftContainer.setVisibility(View.GONE);
                    holder3.statusView.setVisibility(View.GONE);
                }
                holder3.sizeView.setText(NetworkUtil.formatSize(videoList.get(i).size));

                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView does not query types or bind rows before a
        // list is set.
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return videoList.get(position).type;
    }


    public void setVideoList(ArrayList<VideoCatagoryUseBean> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and rebinds only row i, which leaves the other rows untouched. i
     * must be a valid index into the new list.
     */
    public void updateItem(ArrayList<VideoCatagoryUseBean> videoList, int i) {
        this.videoList = videoList;
        notifyItemChanged(i);
    }

    class DetailNoLineHolder extends RecyclerView.ViewHolder {
        private TextView serialView = null;
        private TextView nameView = null;

        /**
         * Type-1 rows register no click handler, so taps on them are never reported.
         */
        public DetailNoLineHolder(View itemView) {
            super(itemView);
            serialView = (TextView) itemView.findViewById(R.id.tv_video_catagory_serial);
            nameView = (TextView) itemView.findViewById(R.id.tv_video_catagory_name);

        }
    }

    /**
     * 一行显示
     */
    class OneLineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView serialView = null;
        private TextView nameView = null;
        private ImageView statusView = null;
        private RelativeLayout leftContainer = null;
        private TextView sizeView = null;


        public OneLineHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_video_cache_detail_name);
            statusView = (ImageView) itemView.findViewById(R.id.item_video_cache_detail_status);
            leftContainer = (RelativeLayout) itemView.findViewById(R.id.item_video_cache_detail_left_container);
            sizeView = (TextView) itemView.findViewById(R.id.item_video_cache_detail_size);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is read at tap time, so the index matches the row's current place
            // in the list.
            listener.onItemClick(getLayoutPosition());
        }
    }

    /**
     * 两行显示
     */
    class TwoLineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView serialView = null;
        private TextView nameView = null;
        private ImageView statusView = null;
        private RelativeLayout leftContainer = null;
        private TextView sizeView = null;

        public TwoLineHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_video_cache_detail_name);
            statusView = (ImageView) itemView.findViewById(R.id.item_video_cache_detail_status);
            leftContainer = (RelativeLayout) itemView.findViewById(R.id.item_video_cache_detail_left_container);
            sizeView = (TextView) itemView.findViewById(R.id.item_video_cache_detail_size);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the same position-based callback as the one-line row.
            listener.onItemClick(getLayoutPosition());
        }
    }

    /**
     * Receives only the tapped row's position. The implementer reads the bean from its own copy of
     * the list.
     */
    public interface OnDetailItemClickListener {
        void onItemClick(int position);
    }
}
