/*
 * Row of text labels, one per page of a ViewPager, placed in a container that is inflated and
 * added once at construction. setViewPager rebuilds the labels from the adapter's page titles and
 * sizes their side padding from the screen width. A tap only reports the index to the listener; it
 * does not itself switch the pager's page.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.util.NetworkUtil;

/**
 * Tab切换
 */

public class ViewPagerTab extends RelativeLayout
{
    private LinearLayout tabContainer;
    private OnTabSelectListener listener;

    public ViewPagerTab(Context context)
    {
        super(context);
        init();
    }

    public ViewPagerTab(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        tabContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_viewpagertab, null, false);
        addView(tabContainer);
    }

    public void setViewPager(ViewPager viewPager)
    {
        tabContainer.removeAllViews();
        int count = viewPager.getAdapter().getCount();
        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Each label gets this much left and right padding: the screen width less eight 16dp
        // units, divided by eight. With dpToPx returning 48, a 1080-pixel screen gives (1080 -
        // 384) / 8 = 87 pixels on each side.
        int padding = (displayMetrics.widthPixels - NetworkUtil.dpToPx(16.0F, getContext()) * 8) / 8;
        for (int i = 0; i < count; i++)
        {
            // The pager must already have an adapter that returns a non-null title for every page,
            // since toString is called on each title.
            String title = viewPager.getAdapter().getPageTitle(i).toString();
            // Final copy so each click listener reports its own index.
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tv.setPadding(padding, 0, padding, 0);
            tv.setGravity(CENTER_IN_PARENT);
            tv.setText(title);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.middle_text));
            tv.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onTabSelected(position);
                    }
                }
            });
            tabContainer.addView(tv);
        }
    }

    public void setOnTabSelect(OnTabSelectListener listener)
    {
        this.listener = listener;
    }

    public interface OnTabSelectListener
    {
        void onTabSelected(int position);
    }
}
