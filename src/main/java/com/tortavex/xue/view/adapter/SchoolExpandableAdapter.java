/*
 * Shows schools grouped under expandable headers using the bignerdranch ExpandableRecyclerAdapter.
 * The library calls the four on* hooks, which forward to typed create and bind methods. Those
 * methods cast parents to SchoolParentBean and children to SchoolItemBean, so the item list must
 * hold only those types. Headers show a title and a number. Each child shows a school name and a
 * check icon when isSelect is true, and a tap tells the OnSchoolSelectListener either which school
 * was picked or that an already selected one was tapped.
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
import com.tortavex.xue.model.bean.SchoolItemBean;
import com.tortavex.xue.model.bean.SchoolParentBean;
import com.tortavex.xue.view.listener.OnSchoolSelectListener;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import java.util.List;

public class SchoolExpandableAdapter extends com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter {

    private LayoutInflater inflater;
    private OnSchoolSelectListener selectListener;

    /**
     * The inflater comes from the given context and is reused for every row. The list goes
     * straight to the library, which handles expanding and collapsing.
     */
    public SchoolExpandableAdapter(Context context, List<? extends com.bignerdranch.expandablerecyclerview.Model.ParentListItem> itemList) {
        super(itemList);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup viewGroup) {
        return createParentViewHolder(viewGroup);
    }

    @Override
    public com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup) {
        return createChildViewHolder(viewGroup);
    }

    @Override
    public void onBindParentViewHolder(ParentViewHolder parentViewHolder, int position, com.bignerdranch.expandablerecyclerview.Model.ParentListItem parentItem) {
        // This cast holds because onCreateParentViewHolder only ever builds
        // SchoolParentViewHolder.
        bindParentViewHolder((SchoolParentViewHolder) parentViewHolder, position, parentItem);
    }

    @Override
    public void onBindChildViewHolder(com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder childViewHolder, int position, Object o) {
        // Every child holder comes from createChildViewHolder, so this cast holds too.
        bindChildViewHolder((SchoolChildViewHolder) childViewHolder, position, o);
    }

    public SchoolParentViewHolder createParentViewHolder(ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_selectschool_parent, viewGroup, false);
        return new SchoolParentViewHolder(view);
    }

    public SchoolChildViewHolder createChildViewHolder(ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_selectschool_child, viewGroup, false);
        return new SchoolChildViewHolder(view);
    }

    public void bindParentViewHolder(SchoolParentViewHolder parentViewHolder, int position, com.bignerdranch.expandablerecyclerview.Model.ParentListItem parentItem) {
        // This throws ClassCastException if a parent in the list is not a SchoolParentBean.
        SchoolParentBean parent = (SchoolParentBean) parentItem;
        parentViewHolder.bindData(parent.getParentText(), parent.getParentNumber());
    }

    public void bindChildViewHolder(SchoolChildViewHolder childViewHolder, int position, Object o) {
        childViewHolder.bindItem((SchoolItemBean) o);
    }

    public class SchoolParentViewHolder extends ParentViewHolder {
        public TextView titleView;
        public TextView numberView;

        public SchoolParentViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_selectschool_parent_title);
            numberView = (TextView) itemView.findViewById(R.id.tv_selectschool_parent_num);
        }

        public void bindData(String title, int number) {
            titleView.setText(title);
            // Appending an empty string turns the int into a String, because an int passed to
            // setText would be taken as a string resource id. For example, 12 shows as "12".
            numberView.setText(number+"");
        }

        @Override
        public void onExpansionToggled(boolean isExpand) {
            super.onExpansionToggled(isExpand);
        }
    }

    public class SchoolChildViewHolder extends com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder {

        public ImageView selectIcon;
        private TextView nameView;
        private RelativeLayout container;

        public SchoolChildViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_selectschool_child_title);
            container = (RelativeLayout) itemView.findViewById(R.id.ll_container);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_selectschool_child_select);
        }

        public void bindItem(final SchoolItemBean item) {
            nameView.setText(item.name);
            // A fresh listener is set on every bind, so it always refers to the item this recycled
            // row now shows.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping an unselected school offers it through onClick, and tapping a
                    // selected one calls onClickExist instead. selectListener is read at tap time
                    // without a null check, so setSelectListener must be called before any child
                    // can be tapped.
                    if (item.isSelect == false) {
                        selectListener.onClick(item);
                    } else {
                        selectListener.onClickExist();
                    }
                }
            });
            // Both branches set visibility, so a recycled row never keeps the previous item's
            // check icon.
            if (item.isSelect == true) {
                selectIcon.setVisibility(View.VISIBLE);
            } else {
                selectIcon.setVisibility(View.GONE);
            }
        }
    }

    public void setSelectListener(OnSchoolSelectListener listener) {
        selectListener = listener;
    }
}
