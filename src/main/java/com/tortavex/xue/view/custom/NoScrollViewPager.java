/*
 * ViewPager whose swipe paging can be switched off with setNoScroll, while paging from code still
 * works. When locked, it neither intercepts nor consumes touches, so its children still receive
 * them. The one-argument setCurrentItem always jumps without animation.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    private boolean scrollLocked = false;
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setNoScroll(boolean noScroll)
    {
        this.scrollLocked = noScroll;
    }



    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(scrollLocked)
        {
            // Leaving the touch unconsumed stops the pager from dragging between pages.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(scrollLocked)
        {
            // scrollLocked is true on this path, so this returns false and the child views keep
            // the touch stream.
            return !scrollLocked;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
