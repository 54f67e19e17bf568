/*
 * Builds one QuestionListFragment per subject, passing its page position, subject id and list type
 * as arguments. The page count and titles come from the subject list given to the constructor,
 * which is kept as a reference. Each call to getItem creates a fresh fragment, and
 * FragmentStatePagerAdapter decides when to call it.
 */
package com.tortavex.xue.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortavex.xue.model.bean.MyQAResponseBean;
import com.tortavex.xue.view.fragment.QuestionListFragment;

import java.util.ArrayList;

/**
 * One page of my questions per subject, titled with the subject's name.
 */
public class MyQAPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<MyQAResponseBean.SubjectBean> subjects = null;

    public MyQAPagerAdapter(FragmentManager fragmentManager, ArrayList<MyQAResponseBean.SubjectBean> subjects) {
        super(fragmentManager);
        this.subjects = subjects;
    }

    @Override
    public Fragment getItem(int position) {
        // As in QuestionPagerAdapter; type "1" is the list of the user's own questions.
        Fragment fragment = new QuestionListFragment();
        Bundle bundle = new Bundle();
        // The page position, also the index into subjects.
        bundle.putInt("index", position);
        // Each page loads the questions of the subject at the same position.
        bundle.putInt("sid", subjects.get(position).id);
        bundle.putString("type", "1");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subjects.get(position).name;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }
}
