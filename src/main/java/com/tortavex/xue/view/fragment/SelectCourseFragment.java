/*
 * Course selection screen with three tabs tagged 1 to 3 that swap child fragments inside
 * R.id.container. A switch hides the current child, then shows the target or adds it. initViews
 * creates the course center child under the tag "courseCenter", so a child fragment manager that
 * already holds it reuses it. The 1V1 and free trial children are created on their first selection
 * and get a "url" argument before they are added. currentFragment names the visible child, and the
 * tab listener depends on it being set before any tab switch.
 */
package com.tortavex.xue.view.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tortavex.xue.R;

/**
 * <pre>
 *     desc   : 选课中心界面 包括选课中心 1v1辅导 和免费试听
 * </pre>
 */

public class SelectCourseFragment extends  BaseFragment {

    BrowserFragment oneOnOneFragment;
    CourseDateModeFragmentFragment freeTrialFragment;
    CourseCenterHomeFragment courseCenterFragment;

    /**
     * The child that is currently shown. Every tab switch hides it first, so it must be non-null
     * once the listener is attached.
     */
    private Fragment currentFragment;


    private TabLayout tabLayout;

    @Override
    public View inflateView() {
        return View.inflate(getContext(), R.layout.fragment_select_course_fragment, null);
    }

    @Override
    public void initViews() {
        tabLayout = (TabLayout) findView(R.id.tl_selectcourse);
        // The tags are boxed Integers; the listener unboxes them with an int cast to pick its
        // branch.
        tabLayout.addTab(tabLayout.newTab().setText("选课中心").setTag(1));
        tabLayout.addTab(tabLayout.newTab().setText("1V1辅导").setTag(2));
        tabLayout.addTab(tabLayout.newTab().setText("免费试听").setTag(3));

        //初始化课程中心fragment
        courseCenterFragment = (CourseCenterHomeFragment) getChildFragmentManager().findFragmentByTag("courseCenter");
        // If no child with this tag is found, this is a fresh start and the child is added under
        // the tag; otherwise the child already exists and only needs showing.
        if (courseCenterFragment == null) {
            courseCenterFragment = new CourseCenterHomeFragment();
            getChildFragmentManager().beginTransaction().add(R.id.container,courseCenterFragment,"courseCenter").commit();
        } else {
            getChildFragmentManager().beginTransaction().show(courseCenterFragment).commit();
        }
        currentFragment=courseCenterFragment;

    }

    @Override
    public void setListeners() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Hiding first keeps only one child visible. For example, switching from tab 1 to
                // tab 2 hides the course center, then adds or shows the 1V1 child.
                getChildFragmentManager().beginTransaction().hide(currentFragment).commit();
                if((int)tab.getTag()==1){
                    currentFragment=courseCenterFragment;
                    if(courseCenterFragment.isAdded()){
                        getChildFragmentManager().beginTransaction().show(courseCenterFragment).commit();
                    }else{
                        getChildFragmentManager().beginTransaction().add(R.id.container,courseCenterFragment).commit();
                    }
                } else if((int)tab.getTag()==2){
                    if(oneOnOneFragment==null)
                    oneOnOneFragment = new BrowserFragment();

                    currentFragment=oneOnOneFragment;

                    if(oneOnOneFragment.isAdded()){
                        getChildFragmentManager().beginTransaction().show(oneOnOneFragment).commit();
                    }else{
                        // Arguments are set only on the first add, before the fragment is active
                        // in the manager.
                        Bundle bundle = new Bundle();
                        bundle.putString("url","http://www.tutoring.example");
                        oneOnOneFragment.setArguments(bundle);
                        // This child is added without a tag, so it is reached later only through
                        // its field, not through findFragmentByTag.
                        getChildFragmentManager().beginTransaction().add(R.id.container,oneOnOneFragment).commit();
                    }
                }else if((int)tab.getTag()==3){
                    if(freeTrialFragment==null)
                    freeTrialFragment = new CourseDateModeFragmentFragment();

                    currentFragment=freeTrialFragment;
                    if(freeTrialFragment.isAdded()){
                        getChildFragmentManager().beginTransaction().show(freeTrialFragment).commit();

                    }else{

                        Bundle bundle = new Bundle();
                        bundle.putString("url","https://www.baidu.com");
                        freeTrialFragment.setArguments(bundle);

                        getChildFragmentManager().beginTransaction().add(R.id.container,freeTrialFragment).commit();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the visible tab does nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public String getPageName() {
        return null;
    }



}
