/*
 * Hosts a horizontal ViewPager with one course page for each CourseCenterNewDataBean in the
 * serialized list stored under "data" in the arguments. initViews reads that list, sizes and
 * spaces the pager, and gives it a CourseCenterPagerAdapter built on the child fragment manager.
 * initPresenter binds CourseCenterHomePresenter2 with this fragment as its FragmentCallBack.
 * refreshFragment tells the pages kept near the current one to repaint through showCatagoryEmpty.
 */
package com.tortavex.xue.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseCenterNewDataBean;
import com.tortavex.xue.presenter.controller.CourseCenterHomePresenter2;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.FragmentCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.CourseCenterPagerAdapter;
import com.tortavex.xue.view.custom.CStatusView;

import java.util.ArrayList;

/**
 * @Description: 选课新样式，使用ViewPager
 */
public class CourseCenterNewFragment extends BaseFragment implements View.OnClickListener, FragmentCallBack {

    private CStatusView statusView = null;                          // 异常状态布局
    private CourseCenterHomePresenter2 presenter = null;            // 选课主逻辑
    private ViewPager pager = null;                                 // 页面
    private ArrayList<CourseCenterNewDataBean> dataList = null;     // 课程目录列表数据

    @Override
    public Fragment getFragment() {
        // Reports the parent fragment, not this one, to whatever asks through FragmentCallBack.
        return getParentFragment();
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public View inflateView() {

        View view = View.inflate(getContext(), R.layout.fragment_coursecenter_new, null);
        return view;
    }

    @Override
    public void initViews() {

        pager = (ViewPager) findView(R.id.vp_coursecenter_page);
        // A 20dp gap separates neighboring pages while the user swipes.
        pager.setPageMargin(NetworkUtil.dpToPx(20.0F, getActivity()));

        Bundle bundle = getArguments();
        dataList = (ArrayList<CourseCenterNewDataBean>) bundle.getSerializable("data");
        // With a single page, the pager gets new RelativeLayout params: it fills its parent with a
        // 20dp margin on every side. These params replace any layout rules the XML gave it.
        if (dataList.size() == 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = NetworkUtil.dpToPx(20.0F, getContext());
            params.rightMargin = NetworkUtil.dpToPx(20.0F, getContext());
            params.topMargin = NetworkUtil.dpToPx(20.0F, getContext());
            params.bottomMargin = NetworkUtil.dpToPx(20.0F, getContext());
            pager.setLayoutParams(params);
        }
        // 限制缓存数
        pager.setOffscreenPageLimit(3);
        if (bundle != null) {
            // PagerAdapter
            CourseCenterPagerAdapter pagerAdapter = new CourseCenterPagerAdapter(getChildFragmentManager(), dataList);
            pager.setAdapter(pagerAdapter);
        }
        // 异常状态布局
        statusView = (CStatusView) findView(R.id.sv_coursecenter_status);
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initPresenter() {

        presenter = new CourseCenterHomePresenter2();
        presenter.bind(this);
        presenter.setView(new ActivityNavigator(getContext()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

        v.getId();
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public void refreshFragment() {

        if (!isAdded()) {
            return;
        }

        // 找到所有子项Fragment，通知更新
        int current = pager.getCurrentItem();
        int limit = pager.getOffscreenPageLimit();
        // The range is clamped to valid positions. For example, with current page 5, limit 3 and 7
        // pages, positions 2 to 6 are visited; with current page 0 and 2 pages, positions 0 and 1
        // are visited.
        for (int i = Math.max(0, current - limit); i <= Math.min(pager.getAdapter().getCount() - 1, current + limit); i++) {
            // Positions kept alive around the current page are visited. Only
            // BaseDocFragment pages get the theme refresh.
            if (pager.getAdapter().instantiateItem(pager, i) instanceof BaseDocFragment) {
                ((BaseDocFragment) pager.getAdapter().instantiateItem(pager, i)).showCatagoryEmpty();
            }
        }
    }
}
