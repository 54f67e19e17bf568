/*
 * Shows exam years as a single-choice list, labelling each with the year followed by 考研
 * (postgraduate entrance exam). A tap reports the tapped year string to the listener, records the
 * row's position as selected and rebinds every row so only that row stays highlighted. Both the
 * list and the listener are used without null checks, so the list must be non-null from
 * construction and the listener must be set before any tap.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;

import java.util.ArrayList;
import java.util.List;

public class CourseYearAdapter extends RecyclerView.Adapter {

    private List<String> years;
    private int selectedPosition = 0;

    public CourseYearAdapter(List<String> years) {
        this.years = years;
    }


    /**
     * 自定义ViewHolder
     */
    public class YearHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LinearLayout container;

        public YearHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the item by adapter position but stores the layout position as the
                    // selection; the two agree when no pending changes are waiting to be laid out.
                    listener.onClick(years.get(getAdapterPosition()));
                    selectedPosition = getLayoutPosition();
                    notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        YearHolder typeHolder = (YearHolder) holder;
        bindHolder(typeHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        YearHolder typeHolder = createHolder(parent, viewType);
        return typeHolder;
    }

    /**
     * 加载将要显示条目的布局
     */
    public YearHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coursetype, parent, false);
        YearHolder view1 = new YearHolder(view);
        return view1;
    }

    /**
     * 绑定布局上的具体数据
     */
    public void bindHolder(YearHolder holder, int position) {
        // The year string gets 考研 appended, so "2018" shows as 2018考研.
        holder.titleView.setText(years.get(position) + "考研");
        // Only the row whose index equals selectedPosition is marked selected, which drives its
        // background's selected state.
        holder.container.setSelected(selectedPosition == position);
    }

    /**
     * 获取条目的总数
     */
    @Override
    public int getItemCount() {
        return years.size();
    }

    public interface OnItemClick {
        void onClick(String year);
    }

    private OnItemClick listener;

    public void setListener(OnItemClick listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list without a refresh, so the owner notifies afterward.
     */
    public void setYears(ArrayList<String> years) {
        this.years = years;
    }

    /**
     * Stores the index only; the highlight moves when rows are next bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
