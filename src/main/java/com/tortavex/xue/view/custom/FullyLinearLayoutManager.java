package com.tortavex.xue.view.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout manager that measures all of its items when the list wraps its content, so a
 * list inside a scroll view shows in full.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        // Auto-measure lets the list size itself to all items when its height is wrap_content.
        setAutoMeasureEnabled(true);
    }
}
