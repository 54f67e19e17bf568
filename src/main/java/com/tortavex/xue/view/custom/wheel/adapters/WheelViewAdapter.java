package com.tortavex.xue.view.custom.wheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a WheelView its item count and a view for each item.
 */
public interface WheelViewAdapter {
    /**
     * Gets the number of items the wheel can show.
     */
    int getItemsCount();

    /**
     * Gets the view of the item at index, filling convertView when it is not null.
     */
    View getItem(int index, View convertView, ViewGroup parent);
}
