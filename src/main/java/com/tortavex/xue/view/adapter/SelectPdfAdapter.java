/*
 * Declares a RecyclerView adapter with two row kinds, title and node, each with its own layout and
 * holder class. getItemCount reports zero rows, so RecyclerView never asks this adapter to create
 * or bind a holder. getItemViewType defers to the base class, which returns 0, the title type, for
 * every position.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavex.xue.R;

public class SelectPdfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int titleViewType = 0;
    private int nodeViewType = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout and holder are chosen by view type, and the two type fields fix those values
        // at 0 and 1.
        if (viewType == titleViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectpdf_title, null, false);
            return new PdfTitleViewHolder(view);
        } else if (viewType == nodeViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectpdf_node, null, false);
            return new PdfNodeViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is picked with instanceof on the holder, so the view type ints are not
        // consulted here.
        if (holder instanceof PdfTitleViewHolder) {
            PdfTitleViewHolder titleViewHolder = (PdfTitleViewHolder)holder;
        }
        else if (holder instanceof PdfNodeViewHolder) {
            PdfNodeViewHolder nodeViewHolder = (PdfNodeViewHolder)holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class PdfTitleViewHolder extends RecyclerView.ViewHolder {
        TextView primaryText;
        TextView secondaryText;

        public PdfTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class PdfNodeViewHolder extends RecyclerView.ViewHolder {
        TextView primaryText;
        TextView secondaryText;

        public PdfNodeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
