/*
 * Feeds a ViewPager with one page per course, each page a new CourseCenterNewDataFragment that
 * receives its course bean as a serialized "data" argument. Before any page is built, the
 * constructor stamps every course with an image id so that pages rotate through three images.
 */
package com.tortavex.xue.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tortavex.xue.model.bean.CourseCenterNewDataBean;
import com.tortavex.xue.view.fragment.CourseCenterNewDataFragment;

import java.util.ArrayList;
import java.util.List;

public class CourseCenterPagerAdapter extends FragmentStatePagerAdapter {

	private List<CourseCenterNewDataBean> courses;

	public CourseCenterPagerAdapter(FragmentManager fm, ArrayList<CourseCenterNewDataBean> allcourse) {
		super(fm);
		this.courses = allcourse;
		// 图片编号在 0、1、2 之间循环
		int id = 0;
		// The beans are changed in place, so the caller's list sees the ids too; for example, five
		// courses get ids 0, 1, 2, 0, 1.
		for (int i = 0; i < courses.size(); i++) {
			courses.get(i).setImgid(id);
			id++;
			if (id == 3) {
				id = 0;
			}
		}

	}

	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args1 = new Bundle();
		Fragment fragment = new CourseCenterNewDataFragment();
		args1.putSerializable("data", courses.get(position));
		fragment.setArguments(args1);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Every page has an empty title, so any tab strip bound to this pager shows no text.
		return "";
	}

	public void setCourses(ArrayList<CourseCenterNewDataBean> allcourse) {
		this.courses = allcourse;
	}

}
