/*
 * Flat RecyclerView adapter that lists MajorItemBean names, one row each. Clicking a row reports
 * the bean at the row's current adapter position to the registered OnMajorSelectListener. Data
 * arrives through setItems, which also refreshes the whole list.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.MajorItemBean;
import com.tortavex.xue.view.listener.OnMajorSelectListener;

import java.util.ArrayList;
import java.util.List;

public class MajorListAdapter extends RecyclerView.Adapter {
    /**
     * Stays null until setItems is called; getItemCount then reports 0, so no binding happens.
     */
    List<MajorItemBean> items;
    OnMajorSelectListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MajorListViewHolder.
        bindViewHolder((MajorListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createMajorViewHolder(parent,viewType);
    }

    public MajorListViewHolder createMajorViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marjorlist, parent, false);
        return new MajorListViewHolder(view);
    }

    public void bindViewHolder(MajorListViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).name);
    }

    @Override
    public int getItemCount() {
        return items!=null?items.size():0;
    }

    public class MajorListViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private LinearLayout container;

        public MajorListViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_majorlist_name);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item_majorlist_container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The position is read at click time rather than bind time, because rows can
                   // move after binding. NO_POSITION appears while an update is pending, and the
                   // click is ignored then.
                   int position = getAdapterPosition();
                   if(listener!=null && position!=RecyclerView.NO_POSITION){
                       listener.onMajorSelected(items.get(position));
                   }
                }
            });
        }
    }

    /**
     * Replaces the list and redraws every row, since notifyDataSetChanged carries no finer change
     * information.
     */
    public void setItems(ArrayList<MajorItemBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnMajorSelectListener l){
        this.listener = l;
    }

}
