/*
 * Feeds a ViewPager one fragment per QuestionBean, choosing the fragment class from the bean's
 * split value. Each fragment gets its page position as index and type 0. Pages are always reported
 * as changed, so a data-set change rebuilds them all.
 */
package com.tortavex.xue.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortavex.xue.model.bean.QuestionBean;
import com.tortavex.xue.view.fragment.AnswerCardFragment;
import com.tortavex.xue.view.fragment.MaterialFragment;
import com.tortavex.xue.view.fragment.QuestionFragment;
import com.tortavex.xue.view.fragment.SheetInfoFragment;

import java.util.ArrayList;

public class QuestionPagerAdapter2 extends FragmentStatePagerAdapter {
    private ArrayList<QuestionBean> questions;

    public QuestionPagerAdapter2(FragmentManager fm,ArrayList<QuestionBean> questions) {
        super(fm);
        this.questions = questions;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null ;
        Bundle args = new Bundle();
        // split 0 gives a question page, 1 a material page, 2 the answer card and 3 the sheet info
        // page; any other value leaves fragment null.
        if(questions.get(position).split == 0){
            fragment = new QuestionFragment();
        }else if(questions.get(position).split == 1){
            fragment = new MaterialFragment();
        } else if (questions.get(position).split == 2) {
            fragment = new AnswerCardFragment();
        } else if (questions.get(position).split == 3) {
            fragment = new SheetInfoFragment();
        }
        // Arguments are attached only when a fragment was chosen. Unlike AnswerPagerAdapter there
        // is no subindex, and index is the page position itself.
        if (fragment != null) {
            args.putInt("index", position);
            args.putInt("type", 0);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return FragmentStatePagerAdapter.POSITION_NONE;
    }

}
