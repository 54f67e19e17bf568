/*
 * Supplies one ViewPager page per subject. Each page is a new QuestionListFragment whose arguments
 * carry the page index, the subject id and a shared type string. The subject name becomes the tab
 * title, and the page count follows the size of the subject list, which is held by reference.
 */
package com.tortavex.xue.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortavex.xue.model.bean.QuestionListResponseBean;
import com.tortavex.xue.view.fragment.QuestionListFragment;

import java.util.ArrayList;

public class QuestionPagerAdapter extends FragmentStatePagerAdapter{

    private ArrayList<QuestionListResponseBean.SubjectBean> subjects = null;
    private String type;
    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position
     */
    @Override
    public Fragment getItem(int position) {
        // Builds a fresh fragment on each call. The arguments bundle is the only data the page
        // receives from here.
        Fragment fragment = new QuestionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        bundle.putInt("sid", subjects.get(position).id);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subjects.get(position).name;
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        return subjects.size();
    }

    public QuestionPagerAdapter(FragmentManager fragmentManager,
                                ArrayList<QuestionListResponseBean.SubjectBean> subjects,
                                String type) {
        super(fragmentManager);
        this.subjects = subjects;
        this.type = type;
    }
}
