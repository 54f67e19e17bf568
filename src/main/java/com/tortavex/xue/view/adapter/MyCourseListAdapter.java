/*
 * RecyclerView adapter for the user's course list. Each row shows name, title and template text, a
 * live-state icon when the bean has a state, a trailing icon on the name when it has a tag, and
 * night- or day-mode colours taken from ThemeManager. The list and click listener are fixed at
 * construction, and a row click passes the row's bound position to the listener.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.MyCourseListItemBean;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.view.listener.OnItemClick;

import java.util.List;

public class MyCourseListAdapter extends RecyclerView.Adapter {
    private List<MyCourseListItemBean> items;
    private OnItemClick listener;
    /**
     * Used to resolve the tag drawable and text colours during binding.
     */
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MyCourseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCourseViewHolder(parent, viewType);
    }

    public MyCourseListAdapter(Context context, List<MyCourseListItemBean> items, OnItemClick listener) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    public MyCourseViewHolder createCourseViewHolder(ViewGroup parent, int viewType) {
        return new MyCourseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mycourse, parent, false));
    }

    public void bindViewHolder(MyCourseViewHolder holder, final int position) {
        MyCourseListItemBean bean = items.get(position);
        holder.nameView.setText(bean.name);
        holder.titleView.setText(bean.title);
        holder.templateView.setText(bean.template);
        // Any non-empty state shows the live indicator. Both branches set visibility because
        // recycled holders keep whatever the previous row left.
        if(TextUtils.isEmpty(bean.state)){
            holder.liveStateView.setVisibility(View.GONE);
        }else{
            holder.liveStateView.setVisibility(View.VISIBLE);
        }
        // A non-empty tag puts the action icon at the end of the name. Passing all nulls clears an
        // icon left by a recycled row.
        if (TextUtils.isEmpty(bean.tag)) {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null,
                    null,
                    ContextCompat.getDrawable(context, R.mipmap.xuetang_action_icon),
                    null);
        }
        // The position is captured at bind time, and the listener is called without a null check,
        // so the constructor must receive a non-null listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(position);
            }
        });
        // The theme is read on every bind, so a mode change shows only on rows bound after it
        // unless the adapter is notified.
        if (ThemeManager.getInstance().isNightMode()) {
            holder.rootView.setBackgroundResource(R.color.black_1d1f23);
            holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.white_88ffffff));
            holder.titleView.setTextColor(ContextCompat.getColor(context,R.color.white_b2ffffff));
        } else {
            holder.rootView.setBackgroundResource(R.color.white_ffffff);
            holder.nameView.setTextColor(ContextCompat.getColor(context,R.color.gray_333333));
            holder.titleView.setTextColor(ContextCompat.getColor(context,R.color.gray_999999));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class MyCourseViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView titleView;
        TextView templateView;
        View rootView;
        ImageView liveStateView;

        public MyCourseViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            titleView = (TextView) itemView.findViewById(R.id.tv_tip_date);
            templateView = (TextView) itemView.findViewById(R.id.tv_template);
            // The live-state view is an ImageView even though its id starts with tv_.
            liveStateView = (ImageView) itemView.findViewById(R.id.tv_live_state);
            rootView = itemView.findViewById(R.id.rl_item_root);
        }
    }


}
