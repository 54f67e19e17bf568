package com.tortavex.xue.view.custom.wheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over an array; each item shows its toString() in a TextView.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private Context context;
    private T[] items;
    /**
     * Layout of an item; 0 makes each item a plain centred TextView.
     */
    private int itemResourceId;
    /**
     * Id of the TextView inside the item layout; 0 means the item view itself is the TextView.
     */
    private int itemTextResourceId;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    @Override
    public int getItemsCount() {
        // items must not be null; a null array throws here.
        return items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            if (itemResourceId != 0) {
                // Not attached to parent; WheelView adds the view itself.
                view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            } else {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                view = textView;
            }
        }
        // With a text id set, the layout must hold a TextView with that id; without one, the item
        // view itself must be a TextView or the cast fails.
        TextView textView = (TextView) (itemTextResourceId != 0 ? view.findViewById(itemTextResourceId) : view);
        // index must be within the array, and a null element throws here.
        textView.setText(items[index].toString());
        return view;
    }
}
