/*
 * Shows course sort options as a single-choice list, marking the chosen row through the selected
 * state of a background selector. A tap first reports the tapped Sort to the optional listener,
 * then records its position and rebinds every row so only that row stays selected. setSorts and
 * setSelectedPosition only store their values, so the owner must trigger a refresh afterward for
 * the screen to change.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseCenterResponseBean;

import java.util.ArrayList;
import java.util.List;

public class CourseSortAdapter extends RecyclerView.Adapter {

    private List<CourseCenterResponseBean.Sort> sorts;
    /**
     * Index of the highlighted row. It starts at 0, so the first option is selected until a tap or
     * setSelectedPosition changes it.
     */
    private int selectedPosition = 0;

    public CourseSortAdapter(List<CourseCenterResponseBean.Sort> sorts, int defaultIndex) {
        this.sorts = sorts;
    }


    /**
     * 自定义ViewHolder
     */
    public class SortHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LinearLayout container;

        public SortHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns early when the holder has no adapter position, such as while its
                    // item is being removed, so sorts.get never receives NO_POSITION (-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (null != listener) {
                        listener.onClick(sorts.get(getAdapterPosition()));
                    }
                    // The selection moves even when no listener is set. The full refresh clears
                    // the selected state of the previously chosen row.
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SortHolder typeHolder = (SortHolder) holder;
        bindHolder(typeHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SortHolder typeHolder = createHolder(parent, viewType);
        return typeHolder;
    }

    /**
     * 加载将要显示条目的布局
     */
    public SortHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coursetype, parent, false);
        SortHolder view1 = new SortHolder(view);
        return view1;

    }


    /**
     * 绑定布局上的具体数据
     */
    public void bindHolder(SortHolder holder, int position) {
        holder.titleView.setText(sorts.get(position).name);
        holder.container.setBackgroundResource(R.drawable.selector_coursetyperight_bg);
        holder.container.setFocusable(false);
        // Only the row at selectedPosition is marked selected, and the selector drawable turns
        // that state into the highlight; an index outside the list marks no row.
        holder.container.setSelected(selectedPosition == position);
    }

    /**
     * 获取条目的总数
     */
    @Override
    public int getItemCount() {
        if (sorts == null) return 0;
        return sorts.size();
    }

    public interface OnItemClick {
        void onClick(CourseCenterResponseBean.Sort sort);
    }

    private OnItemClick listener;

    public void setListener(OnItemClick listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list without notifying, so follow it with a notify call before the rows change.
     */
    public void setSorts(ArrayList<CourseCenterResponseBean.Sort> sorts) {
        this.sorts = sorts;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
