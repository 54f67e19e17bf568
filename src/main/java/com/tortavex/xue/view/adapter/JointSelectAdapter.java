/*
 * Shows a selectable list of JointSelectListBean rows, each with a title, a price line and a
 * status icon. The list arrives through setItems for a full refresh or updateItemAt for a
 * single-row refresh, and row taps go to the ItemClick given at construction as layout positions.
 * Selected rows show a filled circle; unselected rows show an empty one, with the title greyed
 * when the entry conflicts.
 */
package com.tortavex.xue.view.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.JointSelectListBean;

import java.util.List;

public class JointSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Stays null until setItems, and getItemCount reports 0 in that state.
     */
    private List<JointSelectListBean> items = null;
    private ItemClick itemClickListener = null;


    /**
     * The listener is called without a null check, so it must be non-null.
     */
    public JointSelectAdapter(ItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_joint_select_cart, parent, false);
        DataHolder dataHolder = new DataHolder(v);
        return dataHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataHolder dataHolder = (DataHolder) holder;
        dataHolder.titleText.setText(items.get(position).getTitle());
        // getPrice must not return null; an empty price clears the text so a recycled row does not
        // show another entry's price.
        if (items.get(position).getPrice().equals("")) {
            dataHolder.infoText.setText("");
        } else
            dataHolder.infoText.setText("" + items.get(position).getPrice());
        // Both text colours are set in every branch so a recycled row never keeps another row's
        // colours.
        if (items.get(position).isSelect()) {
            dataHolder.statusIcon.setBackgroundResource(R.mipmap.xuetang_right_circle);
            dataHolder.titleText.setTextColor(Color.parseColor("#333333"));
            dataHolder.infoText.setTextColor(Color.parseColor("#888888"));
        } else {
            dataHolder.statusIcon.setBackgroundResource(R.mipmap.xuetang_empty_circle);
            if (items.get(position).isConflict()) {
                dataHolder.titleText.setTextColor(Color.parseColor("#888888"));
                dataHolder.infoText.setTextColor(Color.parseColor("#888888"));
            } else {
                dataHolder.titleText.setTextColor(Color.parseColor("#333333"));
                dataHolder.infoText.setTextColor(Color.parseColor("#888888"));
            }
        }
        dataHolder.statusIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<JointSelectListBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Only the row at pos is rebound, so the new list must match the old one at every other shown
     * position.
     */
    public void updateItemAt(List<JointSelectListBean> items, int pos) {
        this.items = items;
        this.notifyItemChanged(pos);
    }

    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleText = null;
        private TextView infoText = null;
        private ImageView statusIcon = null;

        public DataHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.item_joint_select_title);
            infoText = (TextView) itemView.findViewById(R.id.item_joint_select_info);
            statusIcon = (ImageView) itemView.findViewById(R.id.item_joint_select_status);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the layout position, which can differ from the adapter position while an
            // update is pending.
            itemClickListener.onClick(getLayoutPosition());
        }
    }

    public interface ItemClick {
        abstract void onClick(int position);
    }




}
