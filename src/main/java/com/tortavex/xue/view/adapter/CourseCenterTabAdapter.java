/*
 * Supplies a ViewPager with one BrowserFragment per tab, passing the tab's url under the "url"
 * argument key and using the tab's name as the page title. getCount, getItem and getPageTitle all
 * index the same tabs list, so it must be non-null and keep its order while the pager shows it.
 */
package com.tortavex.xue.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortavex.xue.model.bean.CourseCenterNewDataBean;
import com.tortavex.xue.model.bean.CourseCenterNewTabBean;
import com.tortavex.xue.view.fragment.BrowserFragment;

import java.util.ArrayList;
import java.util.List;

public class CourseCenterTabAdapter extends FragmentStatePagerAdapter {
    private ArrayList<CourseCenterNewTabBean> tabs = null;
    private List<CourseCenterNewDataBean> dataList;


    public CourseCenterTabAdapter(FragmentManager fm, ArrayList<CourseCenterNewTabBean> tabs, List<CourseCenterNewDataBean> dataList) {
        super(fm);
        this.tabs = tabs;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this whenever it instantiates a page, including after an off-screen page
        // was destroyed; FragmentStatePagerAdapter then reapplies any saved state to the new
        // fragment.
        Bundle url = new Bundle();
        url.putString("url", tabs.get(position).getUrl());
        Fragment sessionFragment = new BrowserFragment();
        sessionFragment.setArguments(url);
        return sessionFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }

    public void setTabs(ArrayList<CourseCenterNewTabBean> tabs) {
        this.tabs = tabs;
    }
}
