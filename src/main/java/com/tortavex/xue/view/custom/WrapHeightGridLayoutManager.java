/*
 * Grid layout manager whose measure pass estimates the content height row by row, so the list can
 * size itself to its items. onMeasure measures one item per row through measureItem. measureItem
 * fetches the view from the recycler and measures it with decoration and margins. It then stores
 * the width and height in a shared two-slot array and returns the view to the recycler. The summed
 * height is used only when it exceeds the height spec; otherwise the normal grid measurement runs.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 高度适配
 */

public class WrapHeightGridLayoutManager extends GridLayoutManager
{
    /**
     * Scratch buffer reused by every measureItem call: index 0 holds the width, index 1 the
     * height.
     */
    private int[] measuredSize = new int[2];
    private int spanCount;

    public WrapHeightGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec)
    {
        int hModle = View.MeasureSpec.getMode(heightSpec);
        //宽度测量规格值
        int widthSpecSize = View.MeasureSpec.getSize(widthSpec);
        //高度测量规格值
        int heightSpecSize = View.MeasureSpec.getSize(heightSpec);
        int height = 0;
        //对每个item进行测量；
        for (int i = 0; i < getItemCount(); i += spanCount)
        {
            //对每个item进行测量，所得结果保存在measuredSize中；
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            //累加每个item的高度，以便后面使用；
            height += measuredSize[1];
        }
        //判断当前RecyclerView的高度是否超过规定值，并纠正；
        if (height > heightSpecSize)
        {
            // An EXACTLY spec keeps its given height; any other mode takes the larger summed
            // height.
            height = hModle == View.MeasureSpec.EXACTLY ? heightSpecSize : height;
            setMeasuredDimension(widthSpecSize, height);
        } else
        {
            // When the rows fit within the spec size, the standard grid measurement runs instead.
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    /**
     * 计算每个item的宽高
     *
     * @param recycler
     * @param position
     * @param widthSpec
     * @param heightSpec
     * @param measuredDimension 保存item的宽高
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension)
    {
        View view = recycler.getViewForPosition(position);
        super.measureChildWithMargins(view, 0, 0);
        if (view != null)
        {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight() + getDecoratedLeft(view) + getDecoratedRight(view), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom() + getPaddingBottom() + getDecoratedBottom(view), p.height);
            view.measure(childWidthSpec, childHeightSpec);
            // Decorated sizes include item decoration insets, and the margins are added on top.
            measuredDimension[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
            measuredDimension[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;
            // Handed back to the recycler so the real layout pass can reuse it.
            recycler.recycleView(view);
        }
    }
}
