package com.tortavex.xue.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.tortavex.xue.R;

/**
 * ViewPager that keeps a thin dividing line between neighbouring pages while they slide.
 */
public class DivideViewPager extends ViewPager {

    public DivideViewPager(Context context) {
        super(context);
        initDivider();
    }

    public DivideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDivider();
    }

    private void initDivider() {
        // 1dp between pages, filled with the list divider colour.
        setPageMargin(Math.max(1, Math.round(getResources().getDisplayMetrics().density)));
        // A colour resource works here because it is loaded as a drawable.
        setPageMarginDrawable(R.color.gray_dddddd);
    }
}
