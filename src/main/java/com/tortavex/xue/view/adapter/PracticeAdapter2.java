/*
 * Fixed five-row RecyclerView adapter with no data source: each row shows its own position number,
 * and the icon view is never set.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavex.xue.R;

public class PracticeAdapter2 extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PracticeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPracticeViewHolder(parent, viewType);
    }

    public PracticeViewHolder createPracticeViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_recycler, parent, false);
        return new PracticeViewHolder(view);
    }
    public void bindViewHolder(PracticeViewHolder holder, int position){
        // Shows the position as text, e.g. position 2 shows "2".
        holder.nameView.setText(position+"");
    }

    @Override
    public int getItemCount() {
        // The row count is a constant; there is no backing list.
        return 5;
    }

    class PracticeViewHolder extends RecyclerView.ViewHolder{
       TextView nameView;
        ImageView iconView;

        public PracticeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_practice_recycler_name);
            iconView = (ImageView) itemView.findViewById(R.id.item_practice_recycler_icon);
        }
    }
}
