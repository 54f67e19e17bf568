/*
 * Gives every item halfSpacing on each side and pads the RecyclerView by the same amount, so the
 * edges and the item gaps both come to two halves; space 15 gives 7, so the gaps are 14.
 */
package com.tortavex.xue.view.custom;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PaddingDecoration extends RecyclerView.ItemDecoration {

    private int halfSpacing;

    public PaddingDecoration(int space) {
        this.halfSpacing = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Only the left padding is compared, so the padding is set once rather than on every
        // offset query.
        if (parent.getPaddingLeft() != halfSpacing) {
            parent.setPadding(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
            parent.setClipToPadding(false);
        }

        outRect.top = halfSpacing;
        outRect.bottom = halfSpacing;
        outRect.left = halfSpacing;
        outRect.right = halfSpacing;
    }
}
