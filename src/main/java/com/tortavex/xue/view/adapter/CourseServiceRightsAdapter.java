/*
 * Shows a list of privilege entries, each as a name in a theme-dependent color plus an image
 * loaded through ImageLoader. The owner hands in the list through setRights, which refreshes all
 * rows; before that the list is null and the count is zero. Taps on a row go back as its layout
 * position to the listener supplied to the constructor.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ProductBuyedDetailBean;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.manager.ThemeManager;

import java.util.List;

public class CourseServiceRightsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setRights is called; getItemCount maps null to zero rows.
     */
    private List<ProductBuyedDetailBean.ResEntity.PrivilegesEntity.ListEntity> rights = null;
    private boolean pending = false;
    private OnRightsClickListener listener = null;
    private Context context = null;

    public CourseServiceRightsAdapter(Context context, OnRightsClickListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_rights, parent, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataHolder dataHolder = (DataHolder) holder;
        dataHolder.nameView.setText(rights.get(position).getName());
        // Night mode is read on each bind, so a rebind after a theme switch updates the text
        // color.
        if (ThemeManager.getInstance().isNightMode()) {
            dataHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
        } else {
            dataHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
        }
        ImageLoader.getInstance().displayBlankImage(dataHolder.imageView, rights.get(position).getImg());
    }

    @Override
    public int getItemCount() {
        return rights == null ? 0 : rights.size();
    }

    /**
     * Keeps the caller's list by reference and rebinds every row; passing null empties the view.
     */
    public void setRights(List<ProductBuyedDetailBean.ResEntity.PrivilegesEntity.ListEntity> rights) {
        this.rights = rights;
        notifyDataSetChanged();
    }

    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView = null;
        private ImageView imageView = null;

        public DataHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_service_rights_name);
            imageView = (ImageView) itemView.findViewById(R.id.sdv_service_rights_img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the layout position to the listener, which is called without a null check, so
            // it must be supplied at construction.
            listener.onItemClick(getLayoutPosition());
        }
    }

    public interface OnRightsClickListener {
        void onItemClick(int position);
    }
}
