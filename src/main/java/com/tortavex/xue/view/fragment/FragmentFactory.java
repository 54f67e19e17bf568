package com.tortavex.xue.view.fragment;

import android.os.Bundle;

/**
 * Makes a new fragment for the TAG of its class. Screens look their fragments up by the same TAG
 * and ask here only for one they do not have yet.
 */
public class FragmentFactory {

    /**
     * create and createFragment are the same thing: both end in createFragment(tag, url).
     */
    public static BaseFragment create(String tag) {
        return createFragment(tag, null);
    }

    public static BaseFragment create(String tag, String url) {
        return createFragment(tag, url);
    }

    public static BaseFragment createFragment(String tag) {
        return createFragment(tag, null);
    }

    /**
     * A url other than null becomes the fragment's "url" argument, the page a BrowserFragment
     * loads. An unknown tag gives null.
     */
    public static BaseFragment createFragment(String tag, String url) {
        // Tags are compared by calling equals on each TAG, so a null tag gives null instead of
        // throwing. The first match wins, so every TAG must be distinct.
        BaseFragment fragment = null;
        if (BrowserFragment.TAG.equals(tag)) {
            fragment = new BrowserFragment();
        } else if (CourseFragment.TAG.equals(tag)) {
            fragment = new CourseFragment();
        } else if (ExamFragment.TAG.equals(tag)) {
            fragment = new ExamFragment();
        } else if (MineFragment.TAG.equals(tag)) {
            fragment = new MineFragment();
        } else if (CourseListFragment.TAG.equals(tag)) {
            fragment = new CourseListFragment();
        } else if (CourseIntroduceFragment.TAG.equals(tag)) {
            fragment = new CourseIntroduceFragment();
        } else if (CourseServiceFragment.TAG.equals(tag)) {
            fragment = new CourseServiceFragment();
        } else if (VideoPlayFragment.TAG.equals(tag)) {
            fragment = new VideoPlayFragment();
        } else if (VideoCatagoryListFragment.TAG.equals(tag)) {
            fragment = new VideoCatagoryListFragment();
        } else if (VideoExaminationPointFragment.TAG.equals(tag)) {
            fragment = new VideoExaminationPointFragment();
        } else if (VideoCommunityFragment.TAG.equals(tag)) {
            fragment = new VideoCommunityFragment();
        } else if (VideoCommunityMoreFragment.TAG.equals(tag)) {
            fragment = new VideoCommunityMoreFragment();
        } else if (SearchMajorFragment.TAG.equals(tag)) {
            fragment = new SearchMajorFragment();
        }
        // The url is stored only if a fragment was made. A null url leaves the arguments unset.
        if (fragment != null && url != null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
