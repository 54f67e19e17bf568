/*
 * Shows course category templates as a single-choice list, marking the chosen row through the
 * selected state of its background selector. A tap sends the template's id and name to the
 * listener, and only then moves the selection and rebinds all rows. With no listener set, taps
 * change nothing. The type list and selected index can be swapped from outside, but those setters
 * don't refresh the view themselves.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseCenterResponseBean;

import java.util.ArrayList;
import java.util.List;

public class CourseTypeAdapter extends RecyclerView.Adapter {

    private List<CourseCenterResponseBean.CourseCenterTemplteBean> types;
    private int selectedPosition = 0;
    private String selectedId;

    public CourseTypeAdapter(List<CourseCenterResponseBean.CourseCenterTemplteBean> types) {
        this.types = types;
    }


    /**
     * 自定义ViewHolder
     */
    public class TypeHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LinearLayout container;

        public TypeHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns early for a holder with no adapter position (NO_POSITION, -1), which
                    // would otherwise index the list out of range.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (null != listener) {
                        listener.onClick(types.get(getAdapterPosition()).id, types.get(getAdapterPosition()).name);
                        // The selection is updated only when a listener exists.
                        // notifyDataSetChanged then rebinds every row, so the previously selected
                        // one loses its highlight.
                        selectedPosition = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypeHolder typeHolder = (TypeHolder) holder;
        bindHolder(typeHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TypeHolder typeHolder = createHolder(parent, viewType);
        return typeHolder;
    }

    /**
     * 加载将要显示条目的布局
     */
    public TypeHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coursetype, parent, false);
        TypeHolder view1 = new TypeHolder(view);
        return view1;
    }

    /**
     * 绑定布局上的具体数据
     */
    public void bindHolder(TypeHolder holder, int position) {
        holder.titleView.setText(types.get(position).name);
        holder.container.setBackgroundResource(R.drawable.selector_coursetyperight_bg);
        // Only the row at selectedPosition is marked selected; an index outside the list marks
        // none.
        holder.container.setSelected(selectedPosition == position);
    }

    /**
     * 获取条目的总数
     */
    @Override
    public int getItemCount() {
        if (types == null) return 0;
        return types.size();
    }

    public interface OnItemClick {
        void onClick(String id, String name);
    }

    private OnItemClick listener;

    public void setListener(OnItemClick listener) {
        this.listener = listener;
    }

    /**
     * Only replaces the reference, so call a notify method afterward to redraw.
     */
    public void setTypes(ArrayList<CourseCenterResponseBean.CourseCenterTemplteBean> types) {
        this.types = types;
    }

    /**
     * Stores the index without rebinding; the highlight moves on the next bind or notify.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
