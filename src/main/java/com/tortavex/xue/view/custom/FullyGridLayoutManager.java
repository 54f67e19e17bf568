package com.tortavex.xue.view.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager that measures all of its rows when the grid wraps its content, so a grid
 * inside a scroll view shows in full.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // Auto-measure lets the grid size itself to all rows when its height is wrap_content.
        setAutoMeasureEnabled(true);
    }
}
