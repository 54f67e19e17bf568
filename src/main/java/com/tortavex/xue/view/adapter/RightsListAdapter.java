/*
 * Lays out rights entries two per row: row p shows entries 2p and 2p+1, and the right half is
 * hidden when the list ends on an odd entry. getItemCount is therefore the entry count divided by
 * two, rounded up. Images load with a cross fade through ImageLoader and are dimmed in night mode.
 * setItems replaces the list and redraws every row.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ProductDetailBean_;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.manager.ThemeManager;

import java.util.List;

public class RightsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setItems, which getItemCount treats as zero rows.
     */
    private List<ProductDetailBean_.ResEntity.ListEntity.ListInfoEntity> items = null;

    public RightsListAdapter() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rights, parent, false);
        DataHolder holder = new DataHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataHolder dataHolder = (DataHolder) holder;
        // The left half always exists, because getItemCount never creates a row past the last
        // entry.
        dataHolder.titleText.setText(items.get(position * 2).getName());
        dataHolder.introText.setText(items.get(position * 2).getIntro());
        ImageLoader.getInstance().displayCrossFadeImage(dataHolder.imageView, items.get(position * 2).getImg());
        // Night mode dims both images to half opacity.
        if (ThemeManager.getInstance().isNightMode()) {
            dataHolder.imageView.setAlpha(0.5f);
            dataHolder.secondImageView.setAlpha(0.5f);
        }
        // With 5 entries row 2 shows entry 4; since 5 equals 2*2+1, the right half is hidden.
        if (items.size() == position * 2 + 1) {
            dataHolder.secondTitleText.setVisibility(View.GONE);
            dataHolder.secondIntroText.setVisibility(View.GONE);
            dataHolder.secondImageView.setVisibility(View.GONE);
        } else {
            // Right-half views are made visible again because a recycled holder may have had them
            // hidden.
            dataHolder.secondTitleText.setVisibility(View.VISIBLE);
            dataHolder.secondIntroText.setVisibility(View.VISIBLE);
            dataHolder.secondImageView.setVisibility(View.VISIBLE);
            dataHolder.secondTitleText.setText(items.get(position * 2 + 1).getName());
            dataHolder.secondIntroText.setText(items.get(position * 2 + 1).getIntro());
            ImageLoader.getInstance().displayCrossFadeImage(dataHolder.secondImageView, items.get(position * 2 + 1).getImg());
        }
    }

    @Override
    public int getItemCount() {
        // Rounds up: 4 entries give 2 rows and 5 entries give 3.
        if (items == null) {
            return 0;
        } else if (items.size() % 2 == 0) {
            return items.size() / 2;
        } else {
            return items.size() / 2 + 1;
        }
    }

    public void setItems(List<ProductDetailBean_.ResEntity.ListEntity.ListInfoEntity> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public interface OnRightsItemClick {
        void onItemClick(int position);
    }


    /**
     * Holds both halves of a row; the second-half views are shown or hidden as a group by
     * onBindViewHolder.
     */
    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleText = null;
        private TextView introText = null;
        private ImageView imageView = null;
        private TextView secondTitleText = null;
        private TextView secondIntroText = null;
        private ImageView secondImageView = null;

        public DataHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.item_rights_title);
            introText = (TextView) itemView.findViewById(R.id.item_rights_content);
            imageView = (ImageView) itemView.findViewById(R.id.item_rights_img);
            secondTitleText = (TextView) itemView.findViewById(R.id.item_rights_title_);
            secondIntroText = (TextView) itemView.findViewById(R.id.item_rights_content_);
            secondImageView = (ImageView) itemView.findViewById(R.id.item_rights_img_);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }

    }


}
