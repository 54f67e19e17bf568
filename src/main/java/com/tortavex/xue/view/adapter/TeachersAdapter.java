/*
 * Lists teachers as rows showing an avatar and a name, and reports a tapped teacher's URL to an
 * OnTeacherClickListener. setTeachers swaps the backing list and rebinds every row.
 * onCreateViewHolder delegates to buildViewHolder, and each ViewHolder maps its layout position
 * back into the list to find the URL.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ProductDetailBean_;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.manager.ThemeManager;

import java.util.List;

public class TeachersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "TeachersAdapter";

    private List<ProductDetailBean_.ResEntity.ListEntity.ListInfoEntity> teachers;
    public OnTeacherClickListener clickListener = null;

    public TeachersAdapter(OnTeacherClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The layout is inflated without a parent, so RecyclerView supplies the row's layout params
     * when it attaches the row.
     */
    public ViewHolder buildViewHolder(ViewGroup viewGroup, int position) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_teachers, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_teachers_name);
            imageView = (ImageView) itemView.findViewById(R.id.item_teachers_img);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position indexes teachers directly, because the adapter has no header or
            // footer rows.
            clickListener.onTeacherClick(teachers.get(getLayoutPosition()).getUrl());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return buildViewHolder(viewGroup, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;

        ImageLoader.getInstance().displayAvatar(holder.imageView, teachers.get(position).getImg());
        // Night mode dims the avatar to half opacity; this method sets no alpha outside night
        // mode.
        if (ThemeManager.getInstance().isNightMode()) {
            holder.imageView.setAlpha(0.5f);
        }
        holder.nameView.setText(teachers.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setTeachers call, means zero rows.
        return teachers == null ? 0 : teachers.size();
    }

    /**
     * The list reference is kept as given and every row is rebound.
     */
    public void setTeachers(List<ProductDetailBean_.ResEntity.ListEntity.ListInfoEntity> teachers) {
        this.teachers = teachers;
        this.notifyDataSetChanged();
    }

    public interface OnTeacherClickListener {
        public void onTeacherClick(String url);
    }
}
