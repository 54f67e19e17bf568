/*
 * ScrollView that forwards every scroll position change to one optional ScrollListener. The
 * listener gets the new and the previous offsets, after the base class has handled the change.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private ScrollListener scrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // With no listener set, scroll changes are not reported to anyone.
        if (scrollListener != null) {
            scrollListener.onScrollChanged2(x, y, oldX, oldY);
        }
    }

    public interface ScrollListener{
        public void onScrollChanged2(int x, int y, int oldX, int oldY);
    }
}
