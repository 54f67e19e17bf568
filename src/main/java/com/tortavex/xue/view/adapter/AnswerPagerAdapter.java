/*
 * Supplies a ViewPager with one QuestionFragment per entry in answers. Each fragment gets the
 * adapter's fixed index, its page position as subindex, and type 1. The list itself is read only
 * for its size.
 */
package com.tortavex.xue.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortavex.xue.model.bean.AnswerDataBean;
import com.tortavex.xue.view.fragment.QuestionFragment;

import java.util.ArrayList;

public class AnswerPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<AnswerDataBean> answers;
    /**
     * This value is shared by every page; only subindex varies between pages.
     */
    private int index;

    public AnswerPagerAdapter(FragmentManager fm, ArrayList<AnswerDataBean> answers, int index) {
        super(fm);
        this.answers = answers;
        this.index = index;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("subindex", position);
        args.putInt("type", 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and recreate every page rather than reuse
        // existing fragments.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }

}
