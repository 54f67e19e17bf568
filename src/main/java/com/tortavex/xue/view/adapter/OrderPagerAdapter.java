/*
 * FragmentStatePagerAdapter with three fixed tabs, each a new OrderFragment whose arguments carry
 * an int "type" equal to the tab position. The tab titles come from a parallel array indexed by
 * position.
 */
package com.tortavex.xue.view.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortavex.xue.view.fragment.OrderFragment;

public class OrderPagerAdapter extends FragmentStatePagerAdapter {

    private static final int pageCount = 3;
    /**
     * Indexed by position, so its length must cover pageCount.
     */
    private String[] pageTitles = {"全部","已付款","待付款"};

    public OrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Tab positions 0, 1 and 2 map to types 0, 1 and 2.
        Bundle data = new Bundle();
        if(position == 0){
            data.putInt("type",0);
        }else if(position == 1){
            data.putInt("type",1);
        }else if(position == 2) {
            data.putInt("type", 2);
        }else{
            data.putString("page","all");
        }
        OrderFragment page = new OrderFragment();
        page.setArguments(data);
        return page;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and recreate every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
