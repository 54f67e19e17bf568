/*
 * Shows exam history entries from the inherited data list in a load-more RecyclerView, one
 * item_examhistory row each. Creating a holder also stores the parent's context. Binding then
 * applies day or night colors, fills the title, type name and submit time, and picks the button
 * label and subtitle suffix from state. Tapping the button reports the row's id and state to the
 * registered listener.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SheetHistoryItemBean;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.view.listener.OnHistoryListItemClick;

import java.util.List;

public class ExamHistoryAdapter extends LoadMoreAdapter<SheetHistoryItemBean, RecyclerView.ViewHolder> {
    /**
     * Captured in createHolder and read by bindItem for ContextCompat color lookups, so binding
     * depends on a holder having been created first, which RecyclerView always does before binding
     * it.
     */
    private Context context;
    private OnHistoryListItemClick listener;

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ExamHistoryViewHolder) holder,position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ExamHistoryAdapter(List items, RecyclerView view) {
        super(items, view);
    }

    protected ExamHistoryViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examhistory, parent, false);
        this.context = parent.getContext();
        ExamHistoryViewHolder viewHolder = new ExamHistoryViewHolder(view);
        return viewHolder;
    }


    protected void bindItem(ExamHistoryViewHolder holder, int position) {
        // Both branches set every themed property, because a recycled holder may still carry the
        // other theme's colors.
        if (ThemeManager.getInstance().isNightMode()) {
            holder.containerView.setBackgroundResource(R.color.black_1d1f23);
            holder.titleView.setTextColor(ContextCompat.getColor(context ,R.color.white_88ffffff));
            holder.timeView.setTextColor(ContextCompat.getColor(context ,R.color.white_b2ffffff));
            holder.subtitleView.setTextColor(ContextCompat.getColor(context ,R.color.white_b2ffffff));
            holder.operateButton.setBackgroundResource(R.drawable.selector_line_function_button_night);
        } else {
            holder.containerView.setBackgroundResource(R.color.white_ffffff);
            holder.titleView.setTextColor(ContextCompat.getColor(context ,R.color.gray_333333));
            holder.timeView.setTextColor(ContextCompat.getColor(context ,R.color.gray_999999));
            holder.subtitleView.setTextColor(ContextCompat.getColor(context ,R.color.gray_999999));
            holder.operateButton.setBackgroundResource(R.drawable.selector_line_function_button);
        }
        holder.titleView.setText(data.get(position).title);
        holder.subtitleView.setText(data.get(position).typename);
        // subtime is scaled by 1000 in long arithmetic before formatting, so a value like
        // 1500000000 becomes 1500000000000 without overflowing int.
        holder.timeView.setText(TimeUtil.formatDate(data.get(position).subtime * 1000L, "yyyy-MM-dd HH:mm:ss"));
        // State 0 labels the button to continue answering; any other state labels it to view the
        // explanations.
        if (data.get(position).state == 0) {
            holder.operateButton.setText("继续做题");
        } else {
            holder.operateButton.setText("查看解析");
        }

        // Only state 1 gets the question and correct counts, after the type name.
        if (data.get(position).state == 1) {
            // Appends to the typename set just above, so it must come after that setText; for
            // example, qnums 20 and rnums 15 add ",共20题,答对15题" after the type name.
            holder.subtitleView.append(",共" + data.get(position).qnums +
                    "题,答对" + data.get(position).rnums + "题");
        } else {
            // Every state other than 1 lands here, including any non-zero state whose button
            // already reads as view explanations.
            holder.subtitleView.append(",未做完");
        }
    }

    public void setOnItemClickListener(OnHistoryListItemClick listener) {
        this.listener = listener;
    }

    /**
     * Looks up the row's views once and wires the button. The click reads getAdapterPosition at
     * tap time, so it reports the entry shown now rather than the one first bound.
     */
    class ExamHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private Button operateButton;
        private TextView timeView;
        private View containerView;

        public ExamHistoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_examhistory_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_item_examhistory_subtitle);
            operateButton = (Button) itemView.findViewById(R.id.bt_item_examhistory_op);
            timeView = (TextView) itemView.findViewById(R.id.tv_item_examhistory_time);
            containerView = itemView.findViewById(R.id.ll_item_examhistory);
            operateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(data.get(getAdapterPosition()).id,data.get(getAdapterPosition()).state);
                }
            });
        }
    }

}
