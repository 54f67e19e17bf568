/*
 * Feeds chapters and their sub-items into a SectionedGridAdapter: each chapter becomes a section
 * header showing its name and 1-based number, and each sub-item becomes a grid cell showing its
 * 1-based number within the chapter. The base class sizes the grid through getSectionCount and
 * getSectionItemCount, then builds views through createViewHolder and fills them through
 * bindSectionHeader and bindItem. Data arrives through setChapters, which swaps in the list and
 * refreshes every row; before that the section count is zero. Tapping a cell's number passes that
 * sub-item's ids and paths to the listener, with a play flag derived from its video status.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.view.custom.SectionedGridAdapter;

import java.util.ArrayList;

/**
 * 类说明：课程二级目录适配器
 */

public class ChapterAdapter extends SectionedGridAdapter {

    /**
     * Null until setChapters runs; only getSectionCount checks for null, and the other methods are
     * reached only once there are sections to show.
     */
    private ArrayList<VideoCatagoryChapterBean> chapters = null;
    private OnChapterClickListener listener = null;
    /**
     * When false, bindSerialItem never touches statusView, so no cache badge is drawn.
     */
    private boolean cacheEnabled = false;
    private Context context;
    /**
     * 课程二级目录适配器构造函数
     * */
    public ChapterAdapter(Context context,OnChapterClickListener listener, boolean enableCache) {
        this.listener = listener;
        cacheEnabled = enableCache;
        this.context = context;
    }

    /**
     * 课程二级目录点击监听器
     * */
    public interface OnChapterClickListener {
        /**
         * groupNo and childNo index into chapters and that chapter's sub list; enablePlay is false
         * for video status 1 or 2 and true for any other status.
         */
        void onChapterClick(int groupNo, int childNo,
                            int totalNo,String ccid, String vid, String videoPath,final boolean enablePlay, String touristpath);
    }

    @Override
    public int getSectionCount() {
        if(chapters != null) {
            return chapters.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getSectionItemCount(int section) {
        // A chapter whose sub list is null counts as having zero items.
        return chapters.get(section).sub != null ?
                chapters.get(section).sub.size() : 0;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int groupNo, int childNo, int totalNo) {
        // The cast holds because every holder this adapter hands out comes from createChildHolder.
        bindSerialItem((ChapterViewHolder) holder, groupNo, childNo, totalNo);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent,boolean isNoLineModel) {
        return createChildHolder(parent, isNoLineModel);
    }

    @Override
    public void bindSectionHeader(RecyclerView.ViewHolder holder, int position) {
        bindChapterTitle((ChapterViewHolder) holder, position);
    }

    /**
     * 绑定章节标题和序号
     * */
    public void bindChapterTitle(ChapterViewHolder holder, int section) {
        holder.nameView.setText(chapters.get(section).name);
        // Sections are zero-based, so section 0 is displayed as "1".
        holder.serialView.setText(String.valueOf(section+1));

        // 判断主题
        if (ThemeManager.getInstance().isNightMode()) {
            // The colour is chosen on every bind, so a theme change shows on the next rebind.
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
        } else {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
        }
    }

    /**
     * 绑定小节序号及其点击事件
     * */
    public void bindSerialItem(final ChapterViewHolder holder,final int groupNo, final int childNo, final int totalNo) {
        // Numbering restarts at 1 in each chapter; totalNo is only passed on to the listener.
        holder.serialView.setText(String.valueOf(childNo + 1));
        holder.serialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PointF().set(holder.serialView.getX() + holder.serialView.getWidth() / 2, holder.serialView.getY() + holder.serialView.getHeight() / 2);
                // Status 1 or 2 sends enablePlay false. For example, status 2 gives false and
                // status 0 gives true; the other arguments are the same in both calls.
                if (chapters.get(groupNo).sub.get(childNo).getVideostatus() == 1 || chapters.get(groupNo).sub.get(childNo).getVideostatus() == 2) {
                    listener.onChapterClick(groupNo, childNo, totalNo,
                            chapters.get(groupNo).sub.get(childNo).ccid,
                            chapters.get(groupNo).sub.get(childNo).vid,
                            chapters.get(groupNo).sub.get(childNo).url, false,
                            chapters.get(groupNo).sub.get(childNo).h5url);
                } else {
                    listener.onChapterClick(groupNo, childNo, totalNo,
                            chapters.get(groupNo).sub.get(childNo).ccid,
                            chapters.get(groupNo).sub.get(childNo).vid,
                            chapters.get(groupNo).sub.get(childNo).url, true,
                            chapters.get(groupNo).sub.get(childNo).h5url);
                }
            }
        });

        // 如果正在播放，显示背景
        if (chapters.get(groupNo).sub.get(childNo).playnow == 1) {
            holder.serialView.setTextColor(Color.parseColor("#ffffff"));
            holder.serialView.setBackgroundResource(R.drawable.shape_video_catagory_grid_blue);
        } else {
            holder.serialView.setBackgroundResource(R.drawable.shape_video_catagory_grid);
            holder.serialView.setTextColor(Color.parseColor("#333333"));
        }

        // 显示缓存状态
        if (cacheEnabled) {
            // Status 1 and status 2 each get their own badge; any other status clears the badge.
            if (chapters.get(groupNo).sub.get(childNo).getVideostatus() == 1) {
                holder.statusView.setBackgroundResource(R.mipmap.xuetang_cache);
            } else if (chapters.get(groupNo).sub.get(childNo).getVideostatus() == 2) {
                holder.statusView.setBackgroundResource(R.mipmap.xuetang_already_cache);
            } else {
                // Resource 0 removes any badge left from a previous bind of this holder.
                holder.statusView.setBackgroundResource(0);
            }
        }

    }

    /**
     * Which views are found depends on the mode. The no-line mode finds the serial and name views;
     * the grid mode finds the serial, container and status views. The views not found stay null.
     */
    public static class ChapterViewHolder extends RecyclerView.ViewHolder {

        private TextView serialView = null;
        private TextView nameView = null;
        private RelativeLayout containerLayout = null;
        private ImageView statusView;

        public ChapterViewHolder(View itemView,boolean isNoLineModel) {
            super(itemView);
            if (isNoLineModel) {
                serialView = (TextView) itemView.findViewById(R.id.tv_video_catagory_serial);
                nameView = (TextView) itemView.findViewById(R.id.tv_video_catagory_name);
            } else {
                serialView = (TextView) itemView.findViewById(R.id.tv_video_catagory_serial);
                containerLayout = (RelativeLayout) itemView.findViewById(R.id.item_video_catagory_container);
                statusView = (ImageView) itemView.findViewById(R.id.item_video_catagory_status);
            }
        }
    }

    public ChapterViewHolder createChildHolder(ViewGroup parent, boolean isNoLineModel) {
        // The layout must match the flag passed to the holder, because each mode looks up ids that
        // exist only in its own layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                isNoLineModel?R.layout.item_video_cache_noline:R.layout.item_video_catagory_grid,
                parent, false);
        return new ChapterViewHolder(view, isNoLineModel);
    }

    public void setChapters(ArrayList<VideoCatagoryChapterBean> chapters) {
        // Keeps the caller's list itself, so later changes to that list show up on the next bind.
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    public void setChapters(ArrayList<VideoCatagoryChapterBean> chapters, int index) {
        // Stores the list and refreshes the same way as the single-argument overload.
        this.chapters = chapters;
        notifyDataSetChanged();
    }
}
