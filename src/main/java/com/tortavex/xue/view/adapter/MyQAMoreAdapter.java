/*
 * Shows one question and its replies as a single list. setItem stores the question and rebinds
 * every row. The row count comes from the item and its reply list, and position 0 is always the
 * header, so a reply's index is its position minus one. Both click listeners keep a reference to
 * the adapter and read item and listener only when tapped, so they report whatever item is current
 * at that moment.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.presenter.util.TimeUtil;

/**
 * One question of the Q&A as a header row, followed by its replies (item.getSub()). A tap on the
 * question reports the item, a tap on a reply reports the item and that reply's index.
 */
public class MyQAMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two row kinds; the values only need to differ from each other.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;

    /**
     * Stays null until setItem, and getItemCount then returns 0, so onBindViewHolder is never
     * called with a null item.
     */
    VideoCommunityListBean item = null;
    OnQAClickListener listener = null;
    private Context context = null;

    public MyQAMoreAdapter(Context context, OnQAClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The number of replies may change with the new item, so every row is rebound rather than
     * updated one by one.
     */
    public void setItem(VideoCommunityListBean item) {
        this.item = item;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position above 0 is a reply, bound as item.getSub().get(position - 1).
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_community_more_header, parent, false));
        }
        return new ReplyHolder(LayoutInflater.from(context).inflate(R.layout.item_community_more_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            HeaderHolder header = (HeaderHolder) holder;
            header.nameView.setText(item.getUname());
            header.contentView.setText(item.getContent());
            // ctime is seconds as a decimal string.
            header.timeView.setText(TimeUtil.formatDate(Long.parseLong(item.getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
            // A new listener is made on each bind; it reads adapter.item when tapped, not when
            // bound.
            header.contentView.setOnClickListener(new ItemClickListener(this));
        } else {
            // Row 0 is the question, so reply rows start at 1.
            VideoCommunityListBean.SonEntity reply = item.getSub().get(position - 1);
            // With funame "B", a reply from "A" reads "A回复B:" followed by the content; a null or
            // empty funame gives "A:" and the content.
            String funame = reply.getFuname();
            ((ReplyHolder) holder).contentView.setText(reply.getUname()
                    + (funame == null || funame.equals("") ? "" : "回复" + funame) + ":" + reply.getContent());
            ((ReplyHolder) holder).contentView.setOnClickListener(new ReplyClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        // No item shows nothing; an item without replies shows the question alone.
        if (item == null) {
            return 0;
        }
        // For example, 3 replies give 4 rows (header plus 3); a null reply list gives the header
        // alone.
        return item.getSub() == null ? 1 : item.getSub().size() + 1;
    }

    /**
     * Receives taps from the header row and from the reply rows; the same item is passed to both
     * methods.
     */
    public interface OnQAClickListener {
        void onItemClick(VideoCommunityListBean item);

        void onReplyClick(VideoCommunityListBean item, int index);
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView contentView;
        TextView timeView;

        HeaderHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_student_name);
            contentView = (TextView) itemView.findViewById(R.id.item_ask_content);
            timeView = (TextView) itemView.findViewById(R.id.item_ask_time);
            // The question here has no close action.
            itemView.findViewById(R.id.item_community_more_close).setVisibility(View.GONE);
        }
    }

    class ReplyHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        ReplyHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.item_discuss_content);
        }
    }

    /**
     * Static, so it holds the adapter only through this field.
     */
    private static class ItemClickListener implements View.OnClickListener {
        final MyQAMoreAdapter adapter;
        ItemClickListener(MyQAMoreAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            adapter.listener.onItemClick(adapter.item);
        }
    }

    private static class ReplyClickListener implements View.OnClickListener {
        /**
         * The adapter row, not the reply index; onClick converts it.
         */
        final int position;
        final MyQAMoreAdapter adapter;
        ReplyClickListener(MyQAMoreAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Row 2 is reported as reply index 1, the same index onBindViewHolder used for that
            // row.
            adapter.listener.onReplyClick(adapter.item, position-1);
        }
    }
}
