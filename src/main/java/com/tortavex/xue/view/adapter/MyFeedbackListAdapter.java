/*
 * Feedback list built on LoadMoreAdapter: each row shows the feedback content, the reply when
 * there is one, and the creation day formatted as year-month-day.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.MyFeedBackItemBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Raw LoadMoreAdapter over MyFeedBackItemBean items; the footer row is handled by the base class.
 */
public class MyFeedbackListAdapter extends LoadMoreAdapter {


    /**
     * Raw types are used, so every element must be a MyFeedBackItemBean, or bindViewHolder's casts
     * throw ClassCastException.
     */
    public MyFeedbackListAdapter(List list, RecyclerView recyclerView) {
        super(list, recyclerView);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createFeedbackViewHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MyFeedbackViewHolder) holder, position);
    }

    class MyFeedbackViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        TextView replyView;
        TextView timeView;

        public MyFeedbackViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_item_myfeedback_content);
            replyView = (TextView) itemView.findViewById(R.id.tv_item_myfeedback_reply);
            timeView = (TextView) itemView.findViewById(R.id.tv_item_myfeedback_time);
        }
    }

    protected MyFeedbackViewHolder createFeedbackViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myfeedbacklist, parent, false);
        return new MyFeedbackViewHolder(view);
    }

    protected void bindViewHolder(MyFeedbackViewHolder holder, int position) {
        holder.contentView.setText(((MyFeedBackItemBean) data.get(position)).content);
        // The reply row is hidden when the reply is null or empty. Both branches set visibility
        // for recycled holders.
        if (!TextUtils.isEmpty(((MyFeedBackItemBean) data.get(position)).reply)) {
            holder.replyView.setVisibility(View.VISIBLE);
            holder.replyView.setText(((MyFeedBackItemBean) data.get(position)).reply);
        } else {
            holder.replyView.setVisibility(View.GONE);
        }

        // A new formatter is made per bind, using the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // ctime is in seconds and Date needs milliseconds, e.g. 86400 becomes 86400000. The 1000L
        // literal keeps the multiplication in long arithmetic.
        holder.timeView.setText(sdf.format(new Date(((MyFeedBackItemBean) data.get(position)).ctime * 1000L)));
    }
}
