/*
 * Draws the theme's list divider along the bottom and right edge of every visible child and
 * reserves matching space per item. The drawable is read once in the constructor and shared by
 * onDraw and getItemOffsets. For grid and staggered-grid managers, getItemOffsets uses
 * getSpanCount2 and the adapter's item count to test isLastRow and then isLastColumn, dropping the
 * right or bottom space; any other manager gets both.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private static final int[] THEME_ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    public ListDividerDecoration(Context context){
        // The divider must resolve to a drawable here, since every other method reads its
        // intrinsic size or draws it; index 0 is the single listDivider entry, and the TypedArray
        // is recycled right after reading.
        final TypedArray a = context.obtainStyledAttributes(THEME_ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c,RecyclerView parent,RecyclerView.State state) {
        drawVertical(c,parent);
        drawHorizontal(c,parent);
    }
    private int getSpanCount2(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Stays -1 for any manager that is neither grid kind; the last-row and last-column checks
        // test the same types first, so they never divide by it.
        int spanCount = -1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    /**绘制竖直的divider*/
    public void drawVertical(Canvas c,RecyclerView parent){
        final int childCount = parent.getChildCount();
        for (int i=0;i<childCount;i++){
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft()-params.leftMargin;
            // Adding the divider width stretches the bottom strip past the child's right edge, so
            // it also covers the corner where it meets the right-hand strip.
            final int right = child.getRight()+params.rightMargin+divider.getIntrinsicWidth();
            final int top = child.getBottom()+params.bottomMargin;
            final int bottom = top+divider.getIntrinsicHeight();
            divider.setBounds(left,top,right,bottom);
            divider.draw(c);
        }
    }

    /**绘制水平的divider*/
    public void drawHorizontal(Canvas c,RecyclerView parent){
        final int childCount = parent.getChildCount();
        for (int i=0;i<childCount;i++){
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int top = child.getTop()-params.topMargin;
            final int bottom = child.getBottom()+params.bottomMargin;
            // This strip starts at the child's right margin edge, is one divider width wide and
            // spans the child's height including vertical margins.
            final int left = child.getRight()+params.rightMargin;
            final int right = left+divider.getIntrinsicWidth();
            divider.setBounds(left,top,right,bottom);
            divider.draw(c);
        }
    }

    /**
     * Grid: the last column holds positions where pos + 1 is a multiple of spanCount, e.g. 2, 5, 8
     * with 3 spans. Horizontal staggered: childCount is rounded down to a multiple of spanCount
     * and positions from there on count, e.g. 10 items and 3 spans give 9.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int childCount1 = childCount;
        if (layoutManager instanceof GridLayoutManager) {
            //如果是最后一列，则不需要绘制右边
            if (((pos + 1) % spanCount == 0)) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager)
                    layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // 如果是最后一列，则不需要绘制右边
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                childCount1 = childCount1 - childCount1 % spanCount;
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount1)
                    return true;
            }
        }
        return false;
    }

    /**
     * Grid and vertical staggered round childCount down to a multiple of spanCount: 10 items with
     * 3 spans give 9, so only position 9 qualifies, and with 9 items none does. Horizontal
     * staggered uses the (pos + 1) % spanCount test instead.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int childCount1 = childCount;
        if (layoutManager instanceof GridLayoutManager) {
            childCount1 = childCount1 - childCount1 % spanCount;
            if (pos >= childCount1)
                // 如果是最后一行，则不需要绘制底部
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager)
                    layoutManager).getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount1 = childCount1 - childCount1 % spanCount;
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount1)
                    return true;
            } else
                // StaggeredGridLayoutManager 且横向滚动
                // 如果是最后一行，则不需要绘制底部
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        int spanCount = getSpanCount2(parent);
        // This is the adapter's total item count, not the visible child count, so an adapter must
        // be attached.
        int childCount1 = parent.getAdapter().getItemCount();
        // The row check runs first, so an item in both the last row and the last column keeps its
        // right space and loses only the bottom one.
        if (isLastRow(parent, itemPosition, spanCount, childCount1))// 如果是最后一行，则不需要绘制底部
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        else if (isLastColumn(parent, itemPosition, spanCount, childCount1))// 如果是最后一列，则不需要绘制右边
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        else
            outRect.set(0, 0, divider.getIntrinsicWidth(),
                    divider.getIntrinsicHeight());
    }
}
