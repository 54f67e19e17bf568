/*
 * Parent row for the bignerdranch expandable RecyclerView, grouping SchoolItemBean children under
 * a label and a number. It has the same shape as MajorParentBean but a different child type.
 */
package com.tortavex.xue.model.bean;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

public class SchoolParentBean implements ParentListItem {

    private String mParentText;
    private int mParentNumber;
    private List<SchoolItemBean> mChildItemList;
    private boolean mInitiallyExpanded;

    public SchoolParentBean() {
    }

    @Override
    public List<?> getChildItemList() {
        // Null until setChildItemList is called, and returned as is.
        return mChildItemList;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Returns false whatever mInitiallyExpanded holds, so each school group starts collapsed.
        return false;
    }

    public String getParentText() {
        return mParentText;
    }

    public void setParentText(String mParentText) {
        this.mParentText = mParentText;
    }

    public int getParentNumber() {
        return mParentNumber;
    }

    public void setParentNumber(int mParentNumber) {
        this.mParentNumber = mParentNumber;
    }

    public void setInitiallyExpanded(boolean mInitiallyExpanded) {
        this.mInitiallyExpanded = mInitiallyExpanded;
    }

    public void setChildItemList(List<SchoolItemBean> mChildItemList) {
        this.mChildItemList = mChildItemList;
    }
}
