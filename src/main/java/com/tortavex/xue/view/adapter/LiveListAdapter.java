/*
 * Feeds a sectioned list to SectionedGridAdapter: each VideoLiveListBean in groups becomes a
 * section header, and its getSon list supplies the rows under it. The base class asks for counts
 * through getSectionCount and getSectionItemCount. It creates holders through createViewHolder,
 * whose boolean selects the header or row layout, and binds through bindSectionHeader and
 * bindItem, which forward to bindGroup and bindChild. Row taps reach the LiveItemListener with the
 * positions captured at bind time, and theme colours come from ThemeManager on each bind.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoLiveListBean;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.view.custom.SectionedGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends SectionedGridAdapter {
    /**
     * Null until setGroups or setGroupsAt runs.
     */
    private List<VideoLiveListBean> groups = null;
    private LiveItemListener childListener = null;
    private Context context = null;

    /**
     * For SectionedGridAdapter
     *
     * @param holder
     * @param position
     */
    @Override
    public void bindSectionHeader(RecyclerView.ViewHolder holder, int position) {
        bindGroup((VideoLiveViewHolder) holder, position);
    }

    /**
     * For SectionedGridAdapter
     *
     * @param createGroup
     * @param last
     * @return
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup createGroup, boolean last) {
        // true builds a header holder and false builds a row holder; see inflateHolder.
        return inflateHolder(createGroup, last);
    }

    public LiveListAdapter(Context context, LiveItemListener childListener) {
        this.childListener = childListener;
        this.context = context;
    }


    /**
     * For SectionedGridAdapter
     *
     * @param createChild
     * @param groupPosition
     * @param childPositionwd
     * @param last
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder createChild, int groupPosition, int childPositionwd, int last) {

        bindChild((VideoLiveViewHolder) createChild, groupPosition, childPositionwd, last);
    }

    /**
     * For SectionedGridAdapter
     *
     * @return
     */
    @Override
    public int getSectionCount() {
        // Null groups mean zero sections, so nothing else is asked for before data arrives.
        return groups != null ? groups.size() : 0;
    }

    /**
     * For SectionedGridAdapter
     *
     * @param groupPosition
     * @return
     */
    @Override
    public int getSectionItemCount(int groupPosition) {
        // A section whose son list is null counts as empty instead of throwing.
        return groups.get(groupPosition).getSon() != null ? groups.get(groupPosition).getSon().size() : 0;
    }

    /**
     * Must only receive holders built with last true, since only those have serialText, nameText
     * and serialLayout looked up.
     */
    public void bindGroup(VideoLiveViewHolder holder, int groupPosition) {
        holder.nameText.setText(groups.get(groupPosition).getName());
        // Shows a 1-based section number: section 0 displays "1" and section 4 displays "5".
        holder.serialText.setText(String.valueOf(groupPosition + 1));

        if (ThemeManager.getInstance().isNightMode()) {
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
            holder.serialText.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
            holder.serialLayout.setBackgroundResource(R.drawable.selector_common_item_bg_night);
        } else {
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
            holder.serialText.setTextColor(ContextCompat.getColor(context, R.color.gray_888888));
            holder.serialLayout.setBackgroundResource(R.drawable.selector_common_item_bg);
        }
    }

    /**
     * Fills a row holder built with last false. The steps run in this order: theme styling, then
     * name and start text, then the status badge and replay line chosen by the row's state, then
     * the end line, then the click listener.
     */
    public void bindChild(VideoLiveViewHolder holder, final int groupPosition, final int childPositionwd, final int last) {

        // Every themed view is set in both branches, since a recycled holder may have been styled
        // for the other mode.
        if (ThemeManager.getInstance().isNightMode()) {
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
            holder.contentLayout.setBackgroundResource(R.drawable.selector_common_item_bg_night);
            holder.scanText.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
            holder.startLine.setBackgroundResource(R.color.white_1Affffff);
            holder.divider.setBackgroundResource(R.color.white_1Affffff);
            holder.endLine.setBackgroundResource(R.color.white_1Affffff);
            holder.circle.setBackgroundResource(R.drawable.shape_blue_empty_circle_night);
        } else {
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.gray_888888));
            holder.contentLayout.setBackgroundResource(R.drawable.selector_common_item_bg);
            holder.scanText.setTextColor(ContextCompat.getColor(context, R.color.gray_888888));
            holder.startLine.setBackgroundResource(R.color.gray_dddddd);
            holder.endLine.setBackgroundResource(R.color.gray_dddddd);
            holder.divider.setBackgroundResource(R.color.gray_e5e5e5);
            holder.circle.setBackgroundResource(R.drawable.shape_blue_empty_circle);
        }

        holder.nameText.setText(groups.get(groupPosition).getSon().get(childPositionwd).getName());
        holder.timeText.setText("[直播] " + groups.get(groupPosition).getSon().get(childPositionwd).getStart());

        // States 0, 1 and 3 each get their own badge and replay text; any other value, such as 2,
        // falls into the final branch.
        if (groups.get(groupPosition).getSon().get(childPositionwd).getState() == 0) {
            if (ThemeManager.getInstance().isNightMode()) {
                holder.statusText.setBackgroundResource(R.drawable.shape_gray_empty_circle_night);
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
            } else {
                holder.statusText.setBackgroundResource(R.drawable.shape_gray_empty_circle);
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.gray_888888));
            }
            holder.statusText.setText("未开始");
            // getStarttime is a string of seconds, parsed and multiplied by 1000 to get
            // milliseconds, then formatted with a date-only pattern. A non-numeric value makes
            // parseLong throw.
            holder.scanText.setText("[回放] 预计上线时间:" + TimeUtil.formatDate(Long.parseLong(groups.get(groupPosition).getSon().get(childPositionwd).getStarttime()) * 1000, "yyyy年MM月dd日"));
        } else if (groups.get(groupPosition).getSon().get(childPositionwd).getState() == 1) {
            holder.statusText.setBackgroundResource(R.drawable.shape_blue_solid_circle);
            holder.statusText.setText("直播中");
            holder.statusText.setTextColor(Color.parseColor("#ffffff"));
            holder.scanText.setText("[回放] 预计上线时间:" + TimeUtil.formatDate(Long.parseLong(groups.get(groupPosition).getSon().get(childPositionwd).getStarttime()) * 1000, "yyyy年MM月dd日"));
        } else if (groups.get(groupPosition).getSon().get(childPositionwd).getState() == 3) {
            holder.statusText.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.shape_blue_radius_empty_night : R.drawable.shape_blue_radius_empty);
            holder.statusText.setText("看回放");
            holder.statusText.setTextColor(Color.parseColor("#3495e8"));
            // getTimes is shown as is, followed by the minute unit; no conversion happens here.
            holder.scanText.setText("[回放] 时长:" + groups.get(groupPosition).getSon().get(childPositionwd).getTimes() + "分钟");
        } else {
            holder.statusText.setText("已结束");
            holder.scanText.setText("[回放] 暂无回放");
            if (ThemeManager.getInstance().isNightMode()) {
                holder.statusText.setBackgroundResource(R.drawable.shape_gray_empty_circle_night);
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
            } else {
                holder.statusText.setBackgroundResource(R.drawable.shape_gray_empty_circle);
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.gray_888888));
            }
        }

        //控制最后一个item的线
        if (childPositionwd == groups.get(groupPosition).getSon().size() - 1) {
            holder.endLine.setVisibility(View.GONE);
        } else {
            holder.endLine.setVisibility(View.VISIBLE);
        }


        // A new listener is built on each bind and closes over the final parameters, so a tap
        // reports the positions and last value from the most recent bind of this holder.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childListener.onChildClick(groupPosition, childPositionwd, last);
            }
        });

    }

    /**
     * One holder class serves both layouts: the constructor looks up only the views of the layout
     * it was built for and leaves the other fields null.
     */
    public static class VideoLiveViewHolder extends RecyclerView.ViewHolder {
        private TextView serialText     = null;
        private TextView nameText       = null;
        private TextView timeText       = null;
        private TextView scanText       = null;
        private TextView statusText     = null;
        private View endLine            = null;
        private View serialLayout;
        private View startLine;
        private View divider;
        private LinearLayout contentLayout;
        private View circle;

        public VideoLiveViewHolder(View itemView, boolean last) {
            super(itemView);

            if (last) {
                serialText = (TextView) itemView.findViewById(R.id.tv_video_catagory_serial);
                nameText = (TextView) itemView.findViewById(R.id.tv_video_catagory_name);
                serialLayout = itemView.findViewById(R.id.rl_video_catagory_serial);
            } else {
                nameText = (TextView) itemView.findViewById(R.id.item_video_live_title);
                timeText = (TextView) itemView.findViewById(R.id.item_video_live_time);
                scanText = (TextView) itemView.findViewById(R.id.item_video_live_scan);
                statusText = (TextView) itemView.findViewById(R.id.item_video_live_status);
                endLine = (View) itemView.findViewById(R.id.item_video_live_end_line);
                startLine = itemView.findViewById(R.id.item_video_live_start_line);
                divider = (View) itemView.findViewById(R.id.v_video_live);
                contentLayout = (LinearLayout) itemView.findViewById(R.id.item_video_live_content);
                circle = (View) itemView.findViewById(R.id.item_video_live_circle);

            }
        }
    }

    public VideoLiveViewHolder inflateHolder(ViewGroup parent, boolean last) {
        // Chooses the layout by last and passes the same flag to the holder, so its lookups match
        // the inflated views.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(last ? R.layout.item_video_catagory_noline : R.layout.item_video_live, parent, false);
        VideoLiveViewHolder holder = new VideoLiveViewHolder(layoutView, last);
        return holder;
    }

    public void setGroups(List<VideoLiveListBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setGroupsAt(ArrayList<VideoLiveListBean> groups, int position) {
        this.groups = groups;
        notifyDataSetChanged();
    }


    /**
     * Receives row taps with the section index, the row index within that section, and the int
     * that was given to bindItem.
     */
    public interface LiveItemListener {
        void onChildClick(int groupPosition, int childPositionwd, int last);
    }


}
