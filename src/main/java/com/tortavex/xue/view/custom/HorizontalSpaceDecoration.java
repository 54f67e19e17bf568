/*
 * Spaces items along the row: each item gets spacing on its right, and each item except position 0
 * also gets it on its left, so neighbours sit 2*spacing apart.
 */
package com.tortavex.xue.view.custom;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public HorizontalSpaceDecoration(int horizontalSpace) {
        this.spacing = horizontalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildPosition(view) != 0) {
            outRect.left = spacing;
        }
        outRect.right = spacing;
    }
}
