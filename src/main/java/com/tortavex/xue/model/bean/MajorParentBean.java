/*
 * Holds one parent row for the bignerdranch expandable RecyclerView library: a label, a number and
 * a list of MajorItemBean children. The library reads the children through getChildItemList and
 * the starting state through isInitiallyExpanded, so the setters must be called before the item is
 * handed to an adapter.
 */
package com.tortavex.xue.model.bean;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

public class MajorParentBean implements ParentListItem {

    private String mParentText;
    private int mParentNumber;
    /**
     * Null until setChildItemList is called, and getChildItemList returns this same reference, so
     * a parent made with the empty constructor has no child list at all.
     */
    private List<MajorItemBean> mChildItemList;
    /**
     * Defaults to false, so the row starts collapsed unless setInitiallyExpanded(true) is called
     * first.
     */
    private boolean mInitiallyExpanded;

    public MajorParentBean() {
    }

    @Override
    public List<?> getChildItemList() {
        return mChildItemList;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return mInitiallyExpanded;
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

    public void setChildItemList(List<MajorItemBean> mChildItemList) {
        this.mChildItemList = mChildItemList;
    }
}
