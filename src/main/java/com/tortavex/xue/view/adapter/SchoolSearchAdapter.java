/*
 * Lists school search results and shows a check icon on schools that are already selected.
 * setItems swaps in a new list and redraws. Taps go to an OnSchoolSelectListener, either as a new
 * pick or as a tap on an existing selection.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SchoolItemBean;
import com.tortavex.xue.view.listener.OnSchoolSelectListener;

import java.util.List;

public class SchoolSearchAdapter extends RecyclerView.Adapter<SchoolSearchAdapter.SchoolSearchViewHolder> {

    private List<SchoolItemBean> items;
    private OnSchoolSelectListener selectListener;

    public class SchoolSearchViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public RelativeLayout container;
        public ImageView selectIcon;

        public SchoolSearchViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_selectschool_searchitem_name);
            container = (RelativeLayout) itemView.findViewById(R.id.ll_container);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_selectschool_searchitem_select);
        }
    }

    @Override
    public SchoolSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.item_selectschool_search, parent, false);
        return new SchoolSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SchoolSearchViewHolder holder, final int position) {
        holder.nameView.setText(items.get(position).name);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored. When tapped, the item is looked up again
                // in the current list using the position captured at bind time.
                if (selectListener != null) {
                    if (items.get(position).isSelect == true) {
                        selectListener.onClickExist();
                    } else {
                        selectListener.onClick(items.get(position));
                    }
                }
            }
        });
        // Visibility is set in both branches, so a recycled row drops any stale icon.
        if (items.get(position).isSelect == true) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
    }

    public void setItems(List<SchoolItemBean> items) {
        // A null argument empties the stored list in place, which is the same list object the
        // caller passed earlier, and then redraws as empty.
        if (items == null) {
            if (this.items != null) {
                this.items.clear();
            }
            notifyDataSetChanged();
            return;
        }
        // Redraws when the same list is passed again or the new list differs by content; an
        // equal but different list keeps the old reference.
        if (items == this.items || !items.equals(this.items)) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Before any list is set, the count is zero rows.
        return items != null ? items.size() : 0;
    }

    public void setSelectListener(OnSchoolSelectListener listener) {
        selectListener = listener;
    }

}
