/*
 * RecyclerView adapter whose rows inflate item_goodspdf and whose holder finds a title and a
 * number text view. It reports zero items, so RecyclerView creates and binds no rows through it.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavex.xue.R;

public class GoodsPdfAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces GoodsPdfViewHolder through
        // createHolder.
        bindItem((GoodsPdfViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public GoodsPdfViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goodspdf, null, false);
        return new GoodsPdfViewHolder(view);
    }

    public void bindItem(GoodsPdfViewHolder holer, int position) {

    }

    /**
     * Public holder that exposes its two text views directly as fields; they are looked up once
     * per inflated row.
     */
    public class GoodsPdfViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public TextView numView;

        public GoodsPdfViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_goodspdf_title);
            numView = (TextView) itemView.findViewById(R.id.tv_item_goodspdf_num);
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
