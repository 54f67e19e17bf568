/*
 * Hosts the course centre home page: a scrollable TabLayout over a NoScrollViewPager, with a
 * status view for loading, empty, error and success states. initPresenter creates a
 * CourseCenterHomePresenter, binds this fragment to it and makes a tap on the status view reload.
 * The presenter also listens for tab selection. It delivers categories and course data to
 * showCourseNew, which builds a CourseCenterTabAdapter of child fragments and links the tabs to
 * the pager. Child fragments can reach the presenter's data through getDataSupport.
 */
package com.tortavex.xue.view.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseCenterNewDataBean;
import com.tortavex.xue.model.bean.CourseCenterNewTabBean;
import com.tortavex.xue.model.datasupport.CourseCenterDataSupport;
import com.tortavex.xue.presenter.controller.CourseCenterHomePresenter;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CourseCenterNewCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.CourseCenterTabAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class CourseCenterHomeFragment extends BaseDocFragment implements View.OnClickListener, CourseCenterNewCallBack {

    public static String TAG = "CourseCenterHomeFragment";

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private CourseCenterTabAdapter pagerAdapter;
    private CourseCenterHomePresenter controller;
    private CStatusView statusView;
    private int dataCount;

    @Override
    public View inflateView() {
        return View.inflate(getContext(), R.layout.fragment_coursecenter_home, null);
    }

    @Override
    public void initViews() {
        tabLayout = (TabLayout) findView(R.id.tl_coursecenter_subject);
        viewPager = (NoScrollViewPager) findView(R.id.vp_coursecenter_home_pager);
        statusView = (CStatusView) findView(R.id.status_view);
        // Keeps two pages on each side of the current one alive, so nearby tabs are not rebuilt
        // when switching.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void setListeners() {
        // Uses controller, so initPresenter must already have run when this is called.
        tabLayout.addOnTabSelectedListener(controller);
    }

    @Override
    public void initPresenter() {
        // Uses viewPager and statusView, so initViews must already have run.
        viewPager.setNoScroll(true);
        controller = new CourseCenterHomePresenter();
        controller.bindView(this);
        controller.setView(new ActivityNavigator(getContext()));
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state at once, before refreshData is called.
                statusView.setStatus(CStatusView.STATUS.LOADING);
                controller.refreshData();
            }
        });

    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Any state not listed here leaves the status view as it is.
        switch (state){
            case Lodding:
                statusView.setStatus(CStatusView.STATUS.LOADING);
                break;
            case NoData:
                statusView.setStatus(CStatusView.STATUS.NOTHING);
                break;
            case Success:
                statusView.setStatus(CStatusView.STATUS.INVISIBLE);
                break;
            case Error:
                statusView.setStatus(CStatusView.STATUS.ERROR);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        controller.unbindView(this);
        super.onDestroyView();
    }

    @Override
    public void showCourseNewError(String msg) {
        if (getContext() != null && !isDetached())
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCourseNew(List<CourseCenterNewTabBean> category, List<CourseCenterNewDataBean> data) {

        // A null category list becomes empty, so the adapter gets no tabs instead of null.
        if (category == null){
            category = new ArrayList<CourseCenterNewTabBean>();
        }

        pagerAdapter = new CourseCenterTabAdapter(getChildFragmentManager(), (ArrayList) category, data);
        // data must be non-null here, as its size is read directly.
        CourseCenterHomeFragment.this.dataCount = data.size();
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so it follows setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

    }

    public CourseCenterDataSupport getDataSupport(){
        return controller.getDataSupport();
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public String getPageName() {
        return "选课中心";
    }

    @Override
    public void showCatagoryEmpty() {
        // Returns early when detached; otherwise it hides the status view and recolours the top
        // bar, tab texts and pager background for night or day mode.
        if (!isAdded()) return;
        statusView.hide();
        if (ThemeManager.getInstance().isNightMode()) {
            findView(R.id.ll_coursecenter_home_top).setBackgroundResource(R.color.black_191a1e);
            // The first colour is for unselected tabs and the second for the selected tab, which
            // stays the same blue in both modes.
            tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.white_88ffffff), ContextCompat.getColor(getContext(), R.color.blue_3495E8));

            viewPager.setBackgroundResource(R.color.black_191a1e);
        } else {
            findView(R.id.ll_coursecenter_home_top).setBackgroundResource(R.color.white_ffffff);

            tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.gray_333333), ContextCompat.getColor(getContext(), R.color.blue_3495E8));


            viewPager.setBackgroundResource(R.color.gray_eeeeee);
        }
    }


}
