/*
 * Shows a list of subjects that mixes selectable rows with separator headers, choosing the row
 * kind for each item from its type field. Normal rows show the selected subject (state 1) with a
 * selected state and a leading icon, and report taps through the listener set with
 * setChangeListener; separator rows only show a name. isSeparator exposes the same type test so
 * that callers can treat header positions differently.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SubjectItemBean;
import com.tortavex.xue.view.listener.OnChangeSubjectClick;

import java.util.ArrayList;

public class SubjectChangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to load the selection icon.
     */
    private Context context;

    /**
     * For each item, type picks the row kind, and state 1 on a normal row marks it as selected.
     */
    ArrayList<SubjectItemBean> subjects;

    // 正常项
    final int TYPE_NORMAL = 0;
    // 分隔符
    final int TYPE_SEPARATOR = 1;
    private OnChangeSubjectClick changeListener;

    public SubjectChangeAdapter(Context context, ArrayList<SubjectItemBean> subjects){
        this.context=context;
        this.subjects=subjects;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_changesubject_normal, parent, false);
            return new NormalViewHolder(view);
        }else if (viewType == TYPE_SEPARATOR) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_changesubject_sep, parent, false);
            return new SeparatorViewHolder(view);
        }
        // Not reached through this adapter, since getItemViewType returns only the two types
        // handled above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof NormalViewHolder) {
            final NormalViewHolder normalHolder = (NormalViewHolder) holder;
            normalHolder.titleView.setText(subjects.get(position).name);
            // Each branch sets the title's selected state, the row's selected state and the icon,
            // so a recycled row that was selected is fully cleared.
            if (subjects.get(position).state == 1) {
                normalHolder.titleView.setSelected(true);
                normalHolder.rootView.setSelected(true);
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.xuetang_subject_select);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds
                // are set from the drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumHeight(), drawable.getMinimumWidth());
                normalHolder.titleView.setCompoundDrawables(drawable, null, null, null);
            } else {
                normalHolder.titleView.setSelected(false);
                normalHolder.titleView.setCompoundDrawables(null, null, null, null);
                normalHolder.rootView.setSelected(false);
            }
            // A new listener is attached on every bind and reports the position captured at that
            // bind; changeListener must already be set when a row is tapped.
            normalHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeListener.onClick(position);
                }
            });
        }else if(holder instanceof SeparatorViewHolder){
            SeparatorViewHolder separatorVH = (SeparatorViewHolder) holder;
            separatorVH.nameView.setText(subjects.get(position).name);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Types other than 0 and 1 fall back to a normal row; for example, type 2 renders as a
        // selectable subject.
        if(subjects.get(position).type==0) return TYPE_NORMAL;
        if(subjects.get(position).type==1) return TYPE_SEPARATOR;
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    /**
     * 根据position判断是否为分隔项
     *
     * @param position 位置
     * @return 是否为分隔项
     */
    public boolean isSeparator(int position) {
        // 当前项为分隔项
        return (subjects.get(position).type == 1);
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private TextView titleView;

        public NormalViewHolder(View view) {
            super(view);
            rootView=view;
            titleView=(TextView) view.findViewById(R.id.tv_item_changesubject_normal_name);
        }

    }

    class SeparatorViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public SeparatorViewHolder(View view) {
            super(view);
            nameView=(TextView) view.findViewById(R.id.item_changesubject_sep_name);
        }
    }

    /**
     * 设置item的监听事件的接口
     *
     * @param listener 监听事件
     */
    public void setChangeListener(OnChangeSubjectClick listener) {
        // Clicks that happen before this is called reach a null listener.
        changeListener = listener;
    }
}
