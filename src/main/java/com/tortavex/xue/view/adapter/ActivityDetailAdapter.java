/*
 * Shows a list of activity entries, each row with a name, a market price and a current price, and
 * reports row taps to a listener given at construction. The list stays empty until setItems
 * supplies data. setItems replaces the whole list and redraws every row. Each tap passes the row's
 * layout position to the listener, so the caller should index the same list it handed in.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ActivityDetailBean;

import java.util.List;

public class ActivityDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Null until setItems is called; getItemCount treats null as zero rows, so binding never reads
     * it while it is null.
     */
    private List<ActivityDetailBean.ResEntity.ListEntity> items = null;
    private ActivityDetailClickListener listener = null;

    public ActivityDetailAdapter(ActivityDetailClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_detail,parent,false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataHolder dataHolder = (DataHolder) holder;
        dataHolder.titleView.setText(items.get(position).getName());
        // Both price fields are cleared when missing or empty rather than left alone, because a
        // recycled holder would otherwise keep the previous row's text; e.g. an empty oprice
        // leaves the market-price line blank.
        if (items.get(position).getOprice()!=null&&!items.get(position).getOprice().equals(""))dataHolder.highValueView.setText("市场价:￥"+items.get(position).getOprice());
        else  dataHolder.highValueView.setText("");
        if (items.get(position).getPrice()!=null&&!items.get(position).getPrice().equals(""))dataHolder.valueView.setText("￥"+items.get(position).getPrice());
        else  dataHolder.valueView.setText("");
    }

    @Override
    public int getItemCount() {
        return items == null?0:items.size();
    }

    public void setItems(List<ActivityDetailBean.ResEntity.ListEntity> newItems){
        items = newItems;
        notifyDataSetChanged();
    }


    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView titleView = null;
        private TextView valueView = null;

        private TextView highValueView = null;


        public DataHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.item_activity_detail_title);
            valueView = (TextView) view.findViewById(R.id.item_activity_detail_value);
            highValueView = (TextView) view.findViewById(R.id.item_activity_detail_high_value);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is dereferenced without a check, so the constructor argument must not
            // be null.
            listener.onItemClick(getLayoutPosition());
        }
    }

    public interface ActivityDetailClickListener{
        void onItemClick(int position);
    }
}
