/*
 * Item decoration that gives every item except the one at adapter position 0 an inset of the given
 * left, top, right and bottom values, each passed through NetworkUtil.dpToPx with the view's
 * context on every call.
 */
package com.tortavex.xue.view.custom;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortavex.xue.presenter.util.NetworkUtil;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int left, top, right, bottom;

    public GridSpacingDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires GridLayoutManager layout params, so the parent must use a
        // GridLayoutManager; the first item gets zero insets.
        if (((GridLayoutManager.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() == 0) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(NetworkUtil.dpToPx(left, view.getContext()), NetworkUtil.dpToPx(top, view.getContext()), NetworkUtil.dpToPx(right, view.getContext()), NetworkUtil.dpToPx(bottom, view.getContext()));        // set Item margin
        }
    }
}
