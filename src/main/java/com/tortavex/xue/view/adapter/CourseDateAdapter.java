/*
 * Renders a list of WeekBean entries, one row per entry, each showing the bean's week and day
 * labels. The list comes in through the constructor and can be swapped with setWeeks. Each bind
 * sets the text and theme colours first, then lets the weekend, today and course flags override
 * them, in that order.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.WeekBean;
import com.tortavex.xue.presenter.manager.ThemeManager;

import java.util.ArrayList;

/**
 * 时间控件的适配器
 */
public class CourseDateAdapter extends RecyclerView.Adapter{

    /**
     * Holds the caller's list reference; getItemCount reads its size directly, so it must not be
     * null.
     */
    private ArrayList<WeekBean> weeks = null;
    private Context context = null;

    /**
     * 绑定holder
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeekViewHolder weekViewHolder = (WeekViewHolder)holder;
        bindWeekItem(weekViewHolder, position);
    }

    /**
     * 返回holder
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * 构造函数
     * @param weeks
     */
    public CourseDateAdapter(Context context, ArrayList<WeekBean> weeks){
        this.weeks = weeks;
        this.context = context;
    }

    /**
     * Recycler加载View的过程
     * @param parent
     * @param viewType
     * @return
     */
    public WeekViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_week, parent, false);
        WeekViewHolder weekViewHolder = new WeekViewHolder(layoutView);
        return weekViewHolder;
    }

    /**
     * 绑定数据
     * @param holder
     * @param position
     */
    public void bindWeekItem(WeekViewHolder holder, int position){
        // Colour steps run in order and later ones win: theme colours, then the weekend colour on
        // both labels, then the today style on dayText only. A weekend day that is also today ends
        // up with the weekend colour on weekText and the today colour and drawable on dayText.
        holder.weekText.setText(weeks.get(position).week);
        holder.dayText.setText(weeks.get(position).day);

        if (ThemeManager.getInstance().isNightMode()) {
            holder.weekText.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
            holder.dayText.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
        } else {
            holder.weekText.setTextColor(Color.parseColor("#999999"));
            holder.dayText.setTextColor(Color.parseColor("#999999"));
        }
        // The transparent background is applied before the today check. That way a recycled holder
        // that last showed today loses its drawable when bound to another day.
        holder.dayText.setBackgroundColor(Color.parseColor("#00000000"));//重置颜色
        if(weeks.get(position).isweekend){
            holder.weekText.setTextColor(Color.parseColor("#FF6600"));
            holder.dayText.setTextColor(Color.parseColor("#FF6600"));

        }
        if(weeks.get(position).istoday){
            holder.dayText.setTextColor(ContextCompat.getColor(context, ThemeManager.getInstance().isNightMode() ? R.color.white_ffffff_translucence : R.color.white_ffffff));
            holder.dayText.setBackgroundResource(R.drawable.shape_red_rect);
        }
        // Both branches set the dot's visibility, so a recycled row never keeps the dot from its
        // previous day.
        if(weeks.get(position).ishavecourse){
            holder.dot.setVisibility(View.VISIBLE);
        }else{
            holder.dot.setVisibility(View.GONE);
        }
    }

    /**
     * 获取数据长度
     * @return
     */
    @Override
    public int getItemCount() {
        return weeks.size();
    }

    /**
     * 设置日期
     * @param weeks
     */
    public void setWeeks(ArrayList<WeekBean> weeks){
        // Only swaps the reference; call notifyDataSetChanged afterwards so the rows update.
        this.weeks = weeks;
    }



    class WeekViewHolder extends RecyclerView.ViewHolder{
        TextView weekText = null;
        TextView dayText = null;
        View dot = null;

        public WeekViewHolder(View itemView) {
            super(itemView);
            weekText = (TextView)itemView.findViewById(R.id.week);
            dayText = (TextView)itemView.findViewById(R.id.day);
            dot = itemView.findViewById(R.id.dot);
        }
    }
}
