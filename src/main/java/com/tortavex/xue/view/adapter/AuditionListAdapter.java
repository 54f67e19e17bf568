/*
 * Lists audition videos by name and forwards each tap, as a layout position, to the listener
 * passed to the constructor. setItems swaps in a new list and redraws all rows; until then the
 * list is null and reported as empty.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AuditionListBean;

import java.util.List;

public class AuditionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemCount maps null to zero rows, so onBindViewHolder is only reached after setItems
     * supplies a non-null list.
     */
    private List<AuditionListBean.ResEntity.ListEntity> items = null;
    private AuditionClickListener listener = null;

    public AuditionListAdapter(AuditionClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_catagory_audition,parent,false);
        return new DownLineHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownLineHolder downLineHolder = (DownLineHolder) holder;
        downLineHolder.nameView.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items == null?0:items.size();
    }

    public void setItems(List<AuditionListBean.ResEntity.ListEntity> newItems){
        items = newItems;
        notifyDataSetChanged();
    }

    class DownLineHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView nameView = null;

        public DownLineHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_video_catagory_name);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is used without a null check, so the constructor must receive a real
            // one; the position refers to the list last given to setItems.
            listener.onItemClick(this.getLayoutPosition());
        }
    }

    public interface AuditionClickListener{
        void onItemClick(int position);
    }
}
