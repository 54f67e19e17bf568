/*
 * PracticePresenter loads the user's subject names and drives this view through
 * StringListCallBack. showItems builds a pager adapter from the names and binds the tab strip to
 * it, while tab taps move the pager. showState maps each load state onto the CStatusView. The
 * presenter is bound in initPresenter and unbound in onDestroy. showCatagoryEmpty recolours the
 * root and passes the theme change on to each child page.
 */
package com.tortavex.xue.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.PracticePresenter;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.StringListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.TitledFragmentPagerAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.ViewPagerTab;
import com.tortavex.xue.view.listener.OnCompleteListener;

import java.util.ArrayList;

/**
 * Question-bank tab of MainActivity: a tab strip of the user's practice subjects over a pager with
 * one IndexedFragment per subject. When the subject list is empty, tapping the status view opens
 * subject selection instead of loading again.
 */
public class ExamFragment extends BaseDocFragment implements StringListCallBack {
    /**
     * FragmentFactory matches this name to create the fragment.
     */
    public static String TAG = ExamFragment.class.getSimpleName();

    private ViewPagerTab tabView;
    private ViewPager viewPager;
    private CStatusView statusView;
    private PracticePresenter presenter;

    @Override
    public View inflateView() {
        return View.inflate(getContext(), R.layout.fragment_exam, null);
    }

    @Override
    public void initViews() {
        tabView = (ViewPagerTab) findView(R.id.vpt_exam_tab);
        viewPager = (ViewPager) findView(R.id.vp_exam_pager);
        statusView = (CStatusView) findView(R.id.status_view);
    }

    @Override
    public void initPresenter() {
        presenter = new PracticePresenter();
        presenter.setView(new ActivityNavigator(getContext()));
        presenter.bindView(this);
    }

    @Override
    public void setListeners() {
        tabView.setOnTabSelect(new ViewPagerTab.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                // A tab tap moves the pager to the same position.
                viewPager.setCurrentItem(position);
            }
        });
        statusView.setOnclickCallBack(new OnCompleteListener() {
            @Override
            public void onComplete() {
                // The presenter chooses from its own state what a tap does.
                presenter.onRetryOrOpenProduct();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unbindView(this);
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * Rebuilt on every load; the pages find their subject by position.
     */
    @Override
    public void showItems(ArrayList<String> items) {
        // Pages live in the child fragment manager, so they are nested in this fragment, and
        // showCatagoryEmpty reaches them there.
        viewPager.setAdapter(new TitledFragmentPagerAdapter(getChildFragmentManager(), items));
        // Rebound after every new adapter so the tabs match the new list.
        tabView.setViewPager(viewPager);
    }

    @Override
    public void showMessage(String message) {
        // A message that arrives after the fragment has left its activity is dropped.
        if (!isAdded()) return;
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {
        // Despite its name, this shows the empty status; NoData is routed here.
        statusView.setStatus(CStatusView.STATUS.NOTHING);
    }

    @Override
    public void showLoading() {
        statusView.setStatus(CStatusView.STATUS.LOADING);
    }

    @Override
    public void showRetry() {
        statusView.setStatus(CStatusView.STATUS.ERROR);
    }

    @Override
    public void showContent() {
        statusView.setStatus(CStatusView.STATUS.INVISIBLE);
    }

    @Override
    public void showState(BaseCallBack.State state) {
        switch (state) {
            case Lodding:
                showLoading();
                break;
            case Success:
                showContent();
                break;
            case NoData:
                hideLoading();
                break;
            case Error:
                showRetry();
                break;
        }
    }

    /**
     * The refresh and load-more callbacks have no effect in this view.
     */
    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onRefreshEnd() {
    }

    @Override
    public void onLoadMoreStart() {
    }

    @Override
    public void onLoadMoreEnd() {
    }

    @Override
    public void showCatagoryEmpty() {
        if (!isAdded()) return;
        statusView.applyTheme();
        boolean night = ThemeManager.getInstance().isNightMode();
        findView(R.id.ll_exam_root).setBackgroundResource(night ? R.color.black_191a1e : R.color.white_ffffff);
        // Passes the theme change on to every page the child fragment manager holds that is a
        // BaseDocFragment, such as each IndexedFragment.
        if (getChildFragmentManager().getFragments() != null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof BaseDocFragment) {
                    ((BaseDocFragment) fragment).showCatagoryEmpty();
                }
            }
        }
    }
}
