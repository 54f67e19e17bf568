/*
 * Builds one IndexedFragment per title for a tabbed ViewPager and passes each fragment its page
 * number as an "index" argument. The titles list supplies both the tab labels and the page count,
 * so it needs one entry per page.
 */
package com.tortavex.xue.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortavex.xue.view.fragment.IndexedFragment;

import java.util.ArrayList;

public class TitledFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<String> titles;

    public TitledFragmentPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for this position yet,
        // so these arguments are set on first creation.
        IndexedFragment fragment = new IndexedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }


}
