/*
 * setData stores the question and its answers and redraws the list. getItemViewType picks one of
 * five layouts, onCreateViewHolder inflates it into the shared QAHolder, and onBindViewHolder
 * fills the texts and sets the click listeners. The listeners are small static classes holding the
 * adapter and an index captured at bind time. They read items, selectedItem and listener from the
 * adapter only when tapped, so a setData after binding changes what a tap reports.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.presenter.util.TimeUtil;

import java.util.List;

/**
 * Row 0 is the selected question (selectedItem); rows 1..n are the answers, items.get(position - 1),
 * each laid out by its number of replies: none, one, two, or more (the first two and a "more"
 * row). A tap on an answer's text reports the answer, on its first or second reply the answer and
 * option 0 or 1, on the "more" row the answer as an action, and on a picture that item's onpic.
 */
public class MyQADetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids; onCreateViewHolder maps each one to a layout, and its default branch covers
     * TYPE_NO_REPLY as well as any id not listed.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NO_REPLY = 1;
    private static final int TYPE_ONE_REPLY = 2;
    private static final int TYPE_TWO_REPLY = 3;
    private static final int TYPE_MORE_REPLY = 4;

    /**
     * Package-private so the click classes can read them at tap time; setData replaces both by
     * reference.
     */
    List<VideoCommunityListBean> items = null;
    VideoCommunityListBean selectedItem = null;
    /**
     * Set only by the constructor here; each click class calls it when its view is tapped.
     */
    OnQAClickListener listener = null;

    public MyQADetailListAdapter(OnQAClickListener listener) {
        this.listener = listener;
    }

    /**
     * Passing a null selectedItem empties the list whatever items holds; a null items with a
     * question shows the header row alone.
     */
    public void setData(VideoCommunityListBean selectedItem, List<VideoCommunityListBean> items) {
        this.selectedItem = selectedItem;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Nothing until a question is set; then the question and its answers.
        if (selectedItem == null) {
            return 0;
        }
        // Example: a question with three answers gives 4 rows, and rows 1, 2, 3 read items 0, 1,
        // 2.
        return items == null ? 1 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // Example: a sub of size 5 gives TYPE_MORE_REPLY; null or empty gives TYPE_NO_REPLY, so an
        // answer without a sub list still binds.
        List<VideoCommunityListBean.SonEntity> sub = items.get(position - 1).getSub();
        if (sub == null || sub.size() == 0) {
            return TYPE_NO_REPLY;
        } else if (sub.size() == 1) {
            return TYPE_ONE_REPLY;
        } else if (sub.size() == 2) {
            return TYPE_TWO_REPLY;
        }
        return TYPE_MORE_REPLY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case TYPE_HEADER:
                layout = R.layout.item_community_more_header;
                break;
            case TYPE_ONE_REPLY:
                layout = R.layout.item_community_one_reply;
                break;
            case TYPE_TWO_REPLY:
                layout = R.layout.item_community_two_reply;
                break;
            case TYPE_MORE_REPLY:
                layout = R.layout.item_community_more_reply;
                break;
            default:
                layout = R.layout.item_community_no_reply;
                break;
        }
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params are resolved against it.
        return new QAHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        QAHolder holder = (QAHolder) vh;
        // The header binds selectedItem, and only its avatar gets a listener; it never reads
        // items, so it works even when items is null.
        if (holder.getItemViewType() == TYPE_HEADER) {
            bindItem(holder, selectedItem);
            holder.avatarView.setOnClickListener(new SelectedPicClickListener(this));
            return;
        }
        // The listeners read items at this index when tapped.
        int index = position - 1;
        VideoCommunityListBean item = items.get(index);
        bindItem(holder, item);
        // Each bind sets fresh listeners, replacing those left on a recycled holder from another
        // position; a holder is only reused for rows of its own view type.
        switch (holder.getItemViewType()) {
            case TYPE_NO_REPLY:
                holder.contentView.setOnClickListener(new ItemClickListener(this, index));
                holder.avatarView.setOnClickListener(new PicClickListener(this, index));
                break;
            case TYPE_ONE_REPLY:
                holder.contentView.setOnClickListener(new ItemClickListener(this, index));
                holder.replyView1.setOnClickListener(new FirstOptionClickListener(this, index));
                holder.avatarView.setOnClickListener(new PicClickListener(this, index));
                break;
            case TYPE_TWO_REPLY:
                holder.contentView.setOnClickListener(new ItemClickListener(this, index));
                holder.replyView1.setOnClickListener(new FirstOptionClickListener(this, index));
                holder.replyView2.setOnClickListener(new SecondOptionClickListener(this, index));
                holder.avatarView.setOnClickListener(new PicClickListener(this, index));
                break;
            case TYPE_MORE_REPLY:
                holder.contentView.setOnClickListener(new ItemClickListener(this, index));
                holder.replyView1.setOnClickListener(new FirstOptionClickListener(this, index));
                holder.replyView2.setOnClickListener(new SecondOptionClickListener(this, index));
                holder.moreView.setOnClickListener(new ItemActionClickListener(this, index));
                holder.avatarView.setOnClickListener(new PicClickListener(this, index));
                break;
        }
    }

    /**
     * Shared by the header and the answer rows; only the reply views that exist in the inflated
     * layout are filled.
     */
    private void bindItem(QAHolder holder, VideoCommunityListBean item) {
        holder.nameView.setText(item.getUname());
        holder.contentView.setText(item.getContent());
        // ctime is seconds as a decimal string.
        holder.timeView.setText(TimeUtil.formatDate(Long.parseLong(item.getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
        // Only the first two replies are shown; the rest are reached through the "more" row.
        if (holder.replyView1 != null) {
            // Relies on replyView1 existing only in layouts chosen for at least one reply, so
            // get(0) has an element.
            holder.replyView1.setText(replyText(item.getSub().get(0)));
        }
        if (holder.replyView2 != null) {
            // Likewise, replyView2 is expected only in layouts chosen for two or more replies, so
            // get(1) exists.
            holder.replyView2.setText(replyText(item.getSub().get(1)));
        }
    }

    private String replyText(VideoCommunityListBean.SonEntity reply) {
        // Example: uname A, funame B and content hi give "A回复B:hi"; a null or empty funame gives
        // "A:hi".
        String funame = reply.getFuname();
        return reply.getUname() + (funame == null || funame.equals("") ? "" : "回复" + funame) + ":" + reply.getContent();
    }

    public interface OnQAClickListener {
        void onItemClick(VideoCommunityListBean item);

        /**
         * option is 0 for the first shown reply and 1 for the second.
         */
        void onOptionClick(VideoCommunityListBean item, int option);

        void onItemActionClick(VideoCommunityListBean item);

        /**
         * Receives the tapped row's onpic field, not the item, so it may be null if the item has
         * no picture.
         */
        void onPicClick(String pic);
    }

    /**
     * One holder for every layout; views a layout does not have stay null.
     */
    class QAHolder extends RecyclerView.ViewHolder {
        /**
         * bindItem null-checks the reply views, and onBindViewHolder touches replyView1,
         * replyView2 and moreView only for the types that show replies.
         */
        ImageView avatarView;
        TextView nameView, contentView, timeView;
        TextView replyView1, replyView2, moreView;

        QAHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.item_student_icon);
            // Set once when the holder is created; bindItem never changes the image, so every row
            // keeps this default avatar.
            avatarView.setImageResource(R.mipmap.xuetang_avatar_defalt);
            nameView = (TextView) itemView.findViewById(R.id.item_student_name);
            contentView = (TextView) itemView.findViewById(R.id.item_ask_content);
            timeView = (TextView) itemView.findViewById(R.id.item_ask_time);
            replyView1 = (TextView) itemView.findViewById(R.id.item_discuss_content);
            replyView2 = (TextView) itemView.findViewById(R.id.item_discuss_content_two);
            moreView = (TextView) itemView.findViewById(R.id.item_discuss_more);
            // The question on top has no close action.
            View closeView = itemView.findViewById(R.id.item_community_more_close);
            // The lookup returns null in layouts without a close view, and those skip the hide.
            if (closeView != null) {
                closeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Item click: reports the item at the position captured at bind time. The listener is not
     * null-checked, so a null listener throws.
     */
    private static class ItemClickListener implements View.OnClickListener {
        final MyQADetailListAdapter adapter;
        /**
         * Index into items, one less than the adapter position; a setData without a rebind makes
         * the same index point into the new list.
         */
        final int position;
        ItemClickListener(MyQADetailListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            adapter.listener.onItemClick(adapter.items.get(position));
        }
    }

    private static class PicClickListener implements View.OnClickListener {
        final MyQADetailListAdapter adapter;
        final int position;
        PicClickListener(MyQADetailListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Sends the answer's onpic, whatever it holds, straight to the listener.
            adapter.listener.onPicClick(adapter.items.get(position).onpic);
        }
    }

    private static class FirstOptionClickListener implements View.OnClickListener {
        final MyQADetailListAdapter adapter;
        final int position;
        FirstOptionClickListener(MyQADetailListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // 0 marks the first shown reply, the one in replyView1.
            adapter.listener.onOptionClick(adapter.items.get(position), 0);
        }
    }

    private static class SecondOptionClickListener implements View.OnClickListener {
        final MyQADetailListAdapter adapter;
        final int position;
        SecondOptionClickListener(MyQADetailListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // 1 marks the second shown reply, the one in replyView2.
            adapter.listener.onOptionClick(adapter.items.get(position), 1);
        }
    }

    private static class ItemActionClickListener implements View.OnClickListener {
        final MyQADetailListAdapter adapter;
        final int position;
        ItemActionClickListener(MyQADetailListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Set only on the more-reply layout's "more" row; the whole answer is passed, not a
            // reply.
            adapter.listener.onItemActionClick(adapter.items.get(position));
        }
    }

    private static class SelectedPicClickListener implements View.OnClickListener {
        final MyQADetailListAdapter adapter;
        SelectedPicClickListener(MyQADetailListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // Reads selectedItem at tap time, so it reports the picture of the question set last,
            // not the one at bind time.
            adapter.listener.onPicClick(adapter.selectedItem.onpic);
        }
    }
}
