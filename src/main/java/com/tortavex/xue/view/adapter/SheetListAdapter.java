/*
 * Renders a paged list of sheet items as rows. Each row shows a title, a count-and-rate line, a
 * start date or year, and a status badge, all styled for night or day theme. The LoadMoreAdapter
 * base calls createItemViewHolder and bindItemViewHolder, which hand off to createSheetHolder and
 * bindSheetItem. The context is captured when a holder is created and is then used by every bind.
 * The sheetType passed to the constructor decides whether the date or the year is shown, and for
 * type 3 it switches the badge to purchase and mock-exam rules. Row taps report the tapped
 * position to the listener given to setClickListener.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SheetListItem;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.view.listener.OnSheetListItemClick;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SheetListAdapter extends LoadMoreAdapter<SheetListItem, RecyclerView.ViewHolder> {

    /**
     * bindSheetItem has branches for types 1, 2 and 3. Any other value leaves the visibility of
     * the year view and the time container as the layout or an earlier bind set it.
     */
    private int sheetType;
    /**
     * Set only through setClickListener; each row tap calls it directly.
     */
    OnSheetListItemClick clickListener;
    /**
     * Not set by the constructor; it is taken from the parent in createSheetHolder.
     */
    private Context context;

    public SheetListAdapter(List<SheetListItem> list, RecyclerView recyclerView, int sheetType) {
        super(list, recyclerView);
        this.sheetType = sheetType;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createSheetHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSheetItem((SheetListViewHolder) holder, position);
    }

    protected SheetListViewHolder createSheetHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sheetlist,
                parent, false);
        // bindSheetItem reads this context, and a holder is always created before it is bound, so
        // the context is set by the time any bind runs.
        context = parent.getContext();
        return new SheetListViewHolder(view);
    }

    protected void bindSheetItem(SheetListViewHolder holder, int position){

        // Every themed colour and background is set again on each bind, so recycled rows follow
        // the current theme.
        if(ThemeManager.getInstance().isNightMode()) {
            holder.itemLayout.setBackgroundResource(R.drawable.selector_common_item_bg_night);
            holder.yearView.setBackgroundResource(R.drawable.shape_circlecorner_grayrect_night);
            holder.yearView.setTextColor(ContextCompat.getColor(context,R.color.white_88ffffff));
            holder.dateView.setTextColor(ContextCompat.getColor(context,R.color.white_b2ffffff));
            holder.monthView.setTextColor(ContextCompat.getColor(context,R.color.white_b2ffffff));
            holder.titleView.setTextColor(ContextCompat.getColor(context,R.color.white_88ffffff));
            holder.infoView.setTextColor(ContextCompat.getColor(context,R.color.white_b2ffffff));
            holder.stateView.setBackgroundResource(R.drawable.shape_circlecorner10_grayrect_night);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.selector_common_item_bg);
            holder.yearView.setBackgroundResource(R.drawable.shape_circlecorner_grayrect);
            holder.yearView.setTextColor(ContextCompat.getColor(context,R.color.gray_333333));
            holder.dateView.setTextColor(ContextCompat.getColor(context,R.color.gray_888888));
            holder.monthView.setTextColor(ContextCompat.getColor(context,R.color.gray_888888));
            holder.titleView.setTextColor(ContextCompat.getColor(context,R.color.gray_333333));
            holder.infoView.setTextColor(ContextCompat.getColor(context,R.color.gray_aaaaaa));
            holder.stateView.setBackgroundResource(R.drawable.shape_circlecorner10_grayrect);
        }

        // 显示名字和答题情况比率
        holder.titleView.setText(data.get(position).title);
        // The string resource is used as a format pattern, filled with the item's utotal and
        // arpercent in that order.
        holder.infoView.setText(String.format(context.getString(R.string.sheet_num_rate_string),
                data.get(position).utotal, data.get(position).arpercent));

        // 由开始时间（秒）得到日期
        Calendar calendar = Calendar.getInstance();
        // starttime is in seconds. Multiplying by 1000L does the multiplication in long, which
        // keeps the millisecond value from overflowing int. The Calendar uses the device's time
        // zone, so the day and month shown follow local time.
        calendar.setTime(new Date(data.get(position).starttime*1000L));

        // The year text comes from the item's own year field, not from the Calendar.
        holder.yearView.setText(String.valueOf(data.get(position).year));
        holder.dateView.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

        // The badge is reset to visible and grey before the state branches. State 0 hides it,
        // state 1 shows rpercent with a correct-rate label in green, and state 2 shows a
        // not-submitted label.
        holder.stateView.setVisibility(View.VISIBLE);
        holder.stateView.setTextColor(context.getResources().getColor(R.color.gray_666666));
        if (data.get(position).state == 0){
            holder.stateView.setVisibility(View.GONE);
        } else if (data.get(position).state == 1) {
            holder.stateView.setVisibility(View.VISIBLE);
            holder.stateView.setText(data.get(position).rpercent+"正确率");
            holder.stateView.setTextColor(context.getResources().getColor(R.color.green_65a94d));
        } else if (data.get(position).state == 2) {
            holder.stateView.setVisibility(View.VISIBLE);
            holder.stateView.setText("未交卷");
            holder.stateView.setTextColor(context.getResources().getColor(R.color.gray_666666));
        }

        // 显示月份
        String[] monthStrings = context.getResources().getStringArray(R.array.english_month_array);
        // Calendar.MONTH is zero-based, so January maps to index 0 of the month array.
        holder.monthView.setText(monthStrings[calendar.get(Calendar.MONTH)]);


        // 显示年份或月份
        // 类型 1：显示日期，前三项使用不同的背景
        if (this.sheetType == 1) {
            holder.yearView.setVisibility(View.GONE);
            holder.timeContainer.setVisibility(View.VISIBLE);

            // The first three adapter positions get red, yellow and green backgrounds with white
            // text. Every later row gets the themed grey background.
            if (position == 0) {
                holder.timeContainer.setBackgroundResource(R.drawable.shape_circlecorner_redrect);
                holder.dateView.setTextColor(context.getResources().getColor(R.color.rules_white_ffffff));
                holder.monthView.setTextColor(context.getResources().getColor(R.color.rules_white_ffffff));
            } else if (position == 1) {
                holder.timeContainer.setBackgroundResource(R.drawable.shape_circlecorner_yellowrect);
                holder.dateView.setTextColor(context.getResources().getColor(R.color.rules_white_ffffff));
                holder.monthView.setTextColor(context.getResources().getColor(R.color.rules_white_ffffff));
            } else if (position == 2) {
                holder.timeContainer.setBackgroundResource(R.drawable.shape_circlecorner_greenrect);
                holder.dateView.setTextColor(context.getResources().getColor(R.color.rules_white_ffffff));
                holder.monthView.setTextColor(context.getResources().getColor(R.color.rules_white_ffffff));
            } else {
                holder.timeContainer.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.shape_circlecorner_grayrect_night: R.drawable.shape_circlecorner_grayrect);
                holder.dateView.setTextColor(context.getResources().getColor(R.color.rules_gray_888888));
                holder.monthView.setTextColor(context.getResources().getColor(R.color.rules_gray_888888));
            }

            // 类型 2：显示年份
        } else if (this.sheetType == 2) {
            // Type 2 hides the date block and shows the year instead.
            holder.timeContainer.setVisibility(View.GONE);
            holder.yearView.setVisibility(View.VISIBLE);

            // 类型 3：buystate 为 0 表示未购买
        } else if (this.sheetType == 3) {
            // In type 3, buystate 0 shows the not-purchased badge no matter what state is.
            if(data.get(position).buystate == 0){
                holder.stateView.setVisibility(View.VISIBLE);
                holder.stateView.setText("未购买");
                holder.stateView.setTextColor(context.getResources().getColor(R.color.oriange_ff6600));
            } else {
                // mkstate 0 shows not started. mkstate 1 with state 0 hides the badge. mkstate 2
                // shows the rate when state is 1 and shows ended otherwise. Any other combination
                // keeps the badge from the state branch above; for example, mkstate 1 with state 2
                // keeps the not-submitted label.
                if (data.get(position).mkstate == 0) {
                    holder.stateView.setVisibility(View.VISIBLE);
                    holder.stateView.setText("模考未开始");
                    holder.stateView.setTextColor(context.getResources().getColor(R.color.gray_666666));
                } else if (data.get(position).mkstate == 1 &&
                        data.get(position).state == 0) {
                    holder.stateView.setVisibility(View.GONE);
                } else if (data.get(position).mkstate == 2) {
                    holder.stateView.setVisibility(View.VISIBLE);
                    if (data.get(position).state == 1) {
                        holder.stateView.setVisibility(View.VISIBLE);
                        holder.stateView.setText(data.get(position).rpercent+"正确率");
                        holder.stateView.setTextColor(context.getResources().getColor(R.color.green_65a94d));
                    } else {
                        holder.stateView.setText("模考已结束");
                        holder.stateView.setTextColor(context.getResources().getColor(R.color.gray_666666));
                    }
                }
            }
        }
    }

    /**
     * The class is not static, so the click handler can read the adapter's clickListener field.
     */
    class SheetListViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        LinearLayout timeContainer;
        TextView dateView;
        TextView monthView;
        TextView infoView;
        TextView yearView;
        TextView stateView;
        View itemLayout;

        public SheetListViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_item_sheetlist_title);
            timeContainer = (LinearLayout) itemView.findViewById(R.id.ll_item_sheetlist_timecontainer);
            dateView = (TextView) itemView.findViewById(R.id.tv_item_sheetlist_date);
            monthView = (TextView) itemView.findViewById(R.id.tv_item_sheetlist_month);
            infoView = (TextView) itemView.findViewById(R.id.tv_item_sheetlist_info);
            yearView = (TextView) itemView.findViewById(R.id.tv_item_sheetlist_year);
            stateView = (TextView) itemView.findViewById(R.id.tv_item_sheetlist_state);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position at the moment of the click, not
                    // the position it was bound at, so inserts above the row are taken into
                    // account.
                    clickListener.onClick(getAdapterPosition());
                }
            });

            // itemLayout is the view whose background bindSheetItem switches between the night and
            // day selectors.
            itemLayout = itemView.findViewById(R.id.ll_item_sheetlist);
        }
    }

    public void setClickListener(OnSheetListItemClick listener) {
        // Replaces any earlier listener; every row reads this field at click time, including rows
        // already on screen.
        this.clickListener = listener;
    }
}
