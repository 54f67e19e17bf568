/*
 * Pages a ViewPager through a fixed list of prebuilt views. A page's view is added to the
 * container when the page is shown and removed when it is destroyed.
 */
package com.tortavex.xue.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PageViewAdapter extends PagerAdapter {
    private ArrayList<View> views;

    public PageViewAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each view is its own page key, as returned by instantiateItem, so an identity comparison
        // matches them.
        return view== object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
