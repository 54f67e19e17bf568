/*
 * Reserves room between grid cells through item offsets and paints divider bars into it, for a
 * RecyclerView that must use a GridLayoutManager. The offsets split each row's dividerWidth gaps
 * among its cells so the columns stay equal. They also add dividerHeight below items for which
 * needsBottomDivider holds. onDraw paints a bar under each child outside the last row and a bar to
 * the right of every child. Rows are compared by span group index from the manager's
 * SpanSizeLookup, and each path first resolves the span count, which throws for a missing or
 * non-grid layout manager.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线
 * 默认有分割线
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * May be the same object as horizontalDivider; its bounds are set right before each draw, so
     * one Drawable can serve both kinds of bar.
     */
    private Drawable verticalDivider;
    private Drawable horizontalDivider;

    /**
     * Column gap in pixels; it also lengthens horizontal bars past the child's right edge.
     */
    private int dividerWidth;
    /**
     * Row gap in pixels; it also lengthens vertical bars past the child's bottom edge.
     */
    private int dividerHeight;

    /**
     * GridDividerDecoration constructor.
     * @param context Context
     * @param dividerResId DrawableRes
     * @param dividerDimenResWidth DimenRes
     * @param dividerDimenResHeigth DimenRes
     */
    public GridDividerDecoration(Context context,
                                 @DrawableRes int dividerResId,
                                 @DimenRes int dividerDimenResWidth,
                                 @DimenRes int dividerDimenResHeigth) {
        this(ContextCompat.getDrawable(context, dividerResId),
                context.getResources().getDimensionPixelSize(dividerDimenResWidth),
                context.getResources().getDimensionPixelSize(dividerDimenResHeigth));
    }

    /**
     * GridDividerDecoration constructor。
     * @param dividerDrawable Drawable
     * @param dividerWidth int
     * @param dividerHeight int
     */
    public GridDividerDecoration(@NonNull Drawable dividerDrawable, int dividerWidth, int dividerHeight) {
        this(dividerDrawable, dividerDrawable, dividerWidth, dividerHeight);
    }

    /**
     * GridDividerDecoration constructor.
     * @param verticalDivider Drawable
     * @param horizontalDivider Drawable
     * @param dividerWidth int
     * @param dividerHeight int
     */
    public GridDividerDecoration(@NonNull Drawable verticalDivider,
                                 @NonNull Drawable horizontalDivider,
                                 int dividerWidth,
                                 int dividerHeight) {
        this.verticalDivider = verticalDivider;
        this.horizontalDivider = horizontalDivider;
        this.dividerWidth = dividerWidth;
        this.dividerHeight = dividerHeight;
    }

    /**
     * Horizontal bars go first, so vertical bars paint over the crossings, and both are drawn
     * beneath the item views.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontalDividers(c, parent, state);
        drawVerticalDividers(c, parent, state);
    }

    private void drawVerticalDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts past the right margin, inside the gap computeItemOffsets left. It is
            // drawn for every child, the last column included, and reaches dividerHeight below the
            // child so it covers the crossing.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerWidth;
            final int top = child.getTop();
            final int bottom = child.getBottom() + dividerHeight;
            verticalDivider.setBounds(left, top, right, bottom);
            verticalDivider.draw(c);
        }
    }

    private void drawHorizontalDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The loop index i is a child index, so it is mapped to its adapter position before
            // isInLastRow is asked.
            if (!isInLastRow(parent.getChildAdapterPosition(parent.getChildAt(i)), parent)) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The bar fills the dividerHeight room below the child, past its bottom margin,
                // and extends dividerWidth to the right to meet the next column's bar.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerHeight;
                final int left = child.getLeft();
                final int right = child.getRight() + dividerWidth;
                horizontalDivider.setBounds(left, top, right, bottom);
                horizontalDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        computeItemOffsets(outRect, view, parent, state);
    }

    private void computeItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childPosition = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount3(parent);
        final GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

        // calculate outRect.top, outRect.bottom
        outRect.top = 0;
        // Position 0 gets zero and otherwise needsBottomDivider decides, so the whole row gap sits
        // under the upper row.
        if (childPosition == 0) {
            outRect.bottom = 0;
        } else if (needsBottomDivider(childPosition, parent)) {
            outRect.bottom = dividerHeight;
        } else {
            outRect.bottom = 0;
        }

        // calculate outRect.left, outRect.right
        if (spanCount == 1) {
            // a single column gets no side offsets
        } else {
            final int totalWidth = parent.getWidth();
            // Each cell gives up newMargin pixels in total, split so that neighbouring insets add
            // up to dividerWidth. Example: width 1000, 3 spans and dividerWidth 10 give itemWidth
            // 980/3 = 326 and newMargin 333-326 = 7. Spans 0, 1 and 2 then get left/right 0/7, 3/4
            // and 6/1, so both gaps come to 10.
            final int itemWidth = (totalWidth - (spanCount - 1) * dividerWidth) / spanCount;
            final int newMargin = (totalWidth / spanCount) - itemWidth;
            final GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
            final int beforeSpanIndex = lookup.getSpanIndex(childPosition, spanCount);
            outRect.left = (dividerWidth - newMargin) * beforeSpanIndex;
            final int thisSpanSize = lookup.getSpanSize(childPosition);
            // An item spanning several columns takes the left inset of its first span and the
            // right inset of its last.
            final int thisSpanIndex = beforeSpanIndex + thisSpanSize - 1;
            outRect.right = (thisSpanIndex + 1) * newMargin - (thisSpanIndex) * dividerWidth;
        }
    }

    /**
     * True when the position falls in the same span group (row) as the adapter's last item, so
     * every item of a partly filled final row counts.
     */
    private boolean isInLastRow(int childPosition, RecyclerView parent) {
        int spanCount = getSpanCount3(parent);
        final GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        final GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
        final int totalChildSpanGroupIndex = lookup.getSpanGroupIndex(parent.getAdapter().getItemCount()-1, spanCount);
        final int thisChildSapnGroupIndex = lookup.getSpanGroupIndex(childPosition, spanCount);
        return totalChildSpanGroupIndex == thisChildSapnGroupIndex;
    }

    /**
     * Runs the layout manager check before callers cast the manager to GridLayoutManager.
     */
    private int getSpanCount3(RecyclerView parent) {
        // 列数
        checkLayoutManager(parent);
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        return layoutManager.getSpanCount();
    }

    private void checkLayoutManager(RecyclerView parent) {

        if (parent.getLayoutManager() == null) {
            throw new NullPointerException("Must set LayoutManager to RecyclerView");
        }

        // only GridLayoutManager acceptable
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            throw new IllegalArgumentException("Invalid LayoutManager for this ItemDecoration, please set GridLayoutManager.");
        }
    }

    /**
     * Determines whether an item needs to render a divider in a RecyclerView.
     *
     * @param childPosition The position of the item
     * @param parent        The RecyclerView in which the item resides
     * @return true if item needs to render a divider
     */
    protected boolean needsBottomDivider(int childPosition, RecyclerView parent) {
        // Overriding this changes only the bottom offset; drawHorizontalDividers calls isInLastRow
        // directly, so the painted bars do not follow the override.
        return !isInLastRow(childPosition, parent);
    }
}
