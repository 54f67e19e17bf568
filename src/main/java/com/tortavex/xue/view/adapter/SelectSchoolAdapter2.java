/*
 * Expandable RecyclerView adapter from the bignerdranch library that shows MajorParentBean groups
 * with MajorItemBean children. Parent rows show a title and a number, and child rows show a name
 * and a check icon when the item is selected. Tapping a child forwards its bean to the
 * OnMajorSelectListener. The library calls the four overridden hooks, which pass on to typed
 * create and bind methods.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.MajorItemBean;
import com.tortavex.xue.model.bean.MajorParentBean;
import com.tortavex.xue.view.listener.OnMajorSelectListener;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import java.util.List;

public class SelectSchoolAdapter2 extends com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter {
    /**
     * Defaults to true. setTitleAndNumber writes the number either way; the flag only decides
     * whether bindParentViewHolder clears the expand listener.
     */
    private boolean showParentNumber = true;
    /**
     * Built once from the constructor's context and used for both row layouts.
     */
    private LayoutInflater inflater;

    @Override
    public void onBindParentViewHolder(ParentViewHolder holder, int position, com.bignerdranch.expandablerecyclerview.Model.ParentListItem parent) {
        // The cast holds because onCreateParentViewHolder always creates a SelectSchoolParentViewHolder.
        bindParentViewHolder((SelectSchoolParentViewHolder) holder, position, parent);
    }

    @Override
    public void onBindChildViewHolder(com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder holder, int position, Object child) {
        // The cast holds because onCreateChildViewHolder always creates a SelectSchoolChildViewHolder.
        bindChildViewHolder((SelectSchoolChildViewHolder) holder, position, child);
    }

    @Override
    public com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder onCreateChildViewHolder(ViewGroup parent) {
        return createChildViewHolder(parent);
    }

    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup parent) {
        return createParentViewHolder(parent);
    }

    /**
     * May be null, in which case child taps do nothing.
     */
    private OnMajorSelectListener listener;


    /**
     * Every parent must be a MajorParentBean and every child a MajorItemBean, because the bind
     * methods cast to those types.
     */
    public SelectSchoolAdapter2(Context context, List<? extends com.bignerdranch.expandablerecyclerview.Model.ParentListItem> parentItemList) {
        super(parentItemList);
        inflater = LayoutInflater.from(context);
    }

    public SelectSchoolParentViewHolder createParentViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_selectschool_parent, parent, false);
        return new SelectSchoolParentViewHolder(view);
    }

    public SelectSchoolChildViewHolder createChildViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_selectschool_child, parent, false);
        return new SelectSchoolChildViewHolder(view);
    }

    public void bindParentViewHolder(SelectSchoolParentViewHolder parentViewHolder, int position, com.bignerdranch.expandablerecyclerview.Model.ParentListItem parent) {
        // The cast requires the constructor's list to hold only MajorParentBean.
        MajorParentBean parentBean = (MajorParentBean) parent;
        parentViewHolder.setTitleAndNumber(parentBean.getParentText(), parentBean.getParentNumber());
        // When the number is hidden, the row's expand/collapse listener is cleared, so a tap no
        // longer expands it.
        if (!showParentNumber) {
            parentViewHolder.setParentListItemExpandCollapseListener(null);
        }
    }

    public void bindChildViewHolder(SelectSchoolChildViewHolder childViewHolder, int position, Object child) {
        childViewHolder.bind((MajorItemBean) child);
    }

    public void setOnItemClickListener(OnMajorSelectListener listener) {
        this.listener = listener;
    }

    public class SelectSchoolParentViewHolder extends ParentViewHolder {
        public TextView titleView;
        public TextView numberView;

        public SelectSchoolParentViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_selectschool_parent_title);
            numberView = (TextView) itemView.findViewById(R.id.tv_selectschool_parent_num);
        }

        public void setTitleAndNumber(String title, int number) {
            titleView.setText(title);
            // Concatenation turns the int into text, e.g. 12 becomes "12"; a plain int would be
            // read as a resource id.
            numberView.setText(number + "");
        }

        @Override
        public void onExpansionToggled(boolean expanded) {
            super.onExpansionToggled(expanded);
        }
    }

    public class SelectSchoolChildViewHolder extends com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder {
        private TextView titleView;
        private RelativeLayout container;
        private ImageView selectIcon;

        public SelectSchoolChildViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_selectschool_child_title);
            container = (RelativeLayout) itemView.findViewById(R.id.ll_container);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_selectschool_child_select);

        }

        /**
         * Icon visibility is set both ways and the click listener is set again on each bind, so a
         * recycled holder reports the item it now shows.
         */
        public void bind(final MajorItemBean item) {
            titleView.setText(item.name);
            if (item.isSelect) {
                selectIcon.setVisibility(View.VISIBLE);
            } else {
                selectIcon.setVisibility(View.GONE);
            }
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMajorSelected(item);
                    }
                }
            });
        }
    }

    public boolean isShowParentNumber() {
        return showParentNumber;
    }

    /**
     * Applies only to parent rows bound after the change, since it does not notify the adapter.
     */
    public void setShowParentNumber(boolean showParentNumber) {
        this.showParentNumber = showParentNumber;
    }
}
