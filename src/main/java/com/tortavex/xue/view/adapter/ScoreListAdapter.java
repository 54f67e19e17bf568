/*
 * Shows a paged score history on top of LoadMoreAdapter. Each row shows a description, the signed
 * score change coloured by its sign, and a formatted time. The adapter keeps its own items
 * reference, and updateItems keeps it in step with the base class's data through setData.
 */
package com.tortavex.xue.view.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ScoreListBean;
import com.tortavex.xue.presenter.util.TimeUtil;

import java.util.List;

public class ScoreListAdapter extends LoadMoreAdapter<ScoreListBean, ScoreListAdapter.ScoreViewHolder> {

    private List<ScoreListBean> items = null;

    public ScoreListAdapter(List items, RecyclerView recyclerView) {
        super(items, recyclerView);
        this.items = items;
    }

    /**
     * Replaces both list references and redraws every row.
     */
    public void updateItems(List<ScoreListBean> items) {
        this.items = items;
        setData(items);
        notifyDataSetChanged();
    }

    @Override
    protected ScoreViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_score, parent, false);
        return new ScoreViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(ScoreViewHolder holder, int position) {
        holder.actionView.setText(items.get(position).getIntro());
        // Scores arrive as text and must parse as an int, or NumberFormatException is thrown. Zero
        // or more gets a plus sign and orange, while a negative value keeps its own minus and
        // turns green. For example, "5" shows "+5", "0" shows "+0" and "-3" shows "-3".
        if (Integer.parseInt(items.get(position).getScores()) >= 0) {
            holder.coinView.setTextColor(Color.parseColor("#ff6600"));
            holder.coinView.setText("+"+items.get(position).getScores());
        } else {
            holder.coinView.setTextColor(Color.parseColor("#58cc97"));
            holder.coinView.setText(items.get(position).getScores());
        }
        // ctime is text holding seconds. parseLong and then times 1000 gives milliseconds in long
        // arithmetic before formatting.
        holder.timeView.setText(TimeUtil.formatDate(Long.parseLong(items.get(position).getCtime()) * 1000,
                "yyyy-MM-dd HH:mm:ss"));
    }

    class ScoreViewHolder extends RecyclerView.ViewHolder {
        private TextView actionView = null;
        private TextView coinView = null;
        private TextView timeView = null;

        public ScoreViewHolder(View view) {
            super(view);
            actionView = (TextView)view.findViewById(R.id.item_score_action);
            coinView = (TextView)view.findViewById(R.id.item_score_coin);
            timeView = (TextView)view.findViewById(R.id.item_score_time);
        }
    }
}
