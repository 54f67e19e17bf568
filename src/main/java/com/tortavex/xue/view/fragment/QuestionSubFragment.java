/*
 * Tabbed practice page whose tabs come from data. The QuestionListPresenter reads the fragment
 * arguments and calls back through QuestionSearchCallBack. When it calls showQuestionItem, the
 * subject list builds a QuestionPagerAdapter that the ViewPager and the TabLayout share. Loading,
 * error and empty states appear on a CStatusView, and clicks on that view go to the presenter, so
 * initPresenter must run before setListeners.
 */
package com.tortavex.xue.view.fragment;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.QuestionListResponseBean;
import com.tortavex.xue.presenter.controller.QuestionListPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.QuestionSearchCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.QuestionPagerAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.NoScrollViewPager;

/**
 * <pre>
 *     desc   : 练习的二级界面 分好动态Tab页
 * </pre>
 */
public class QuestionSubFragment extends BaseFragment implements QuestionSearchCallBack {

    private QuestionListPresenter presenter;
    private NoScrollViewPager viewPager;
    private TabLayout tabLayout;
    private CStatusView statusView;

    private QuestionPagerAdapter pagerAdapter;

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public View inflateView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_question_sub, null);
    }

    @Override
    public void initViews() {
        tabLayout = (TabLayout) findView(R.id.tl_questionsub_tab);
        viewPager = (NoScrollViewPager) findView(R.id.vp_questionsub_pager);
        statusView = (CStatusView) findView(R.id.status_view);
        viewPager.setNoScroll(true);
        // Scrollable mode lets the tab strip hold however many subjects the data returns, instead
        // of squeezing them into the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public void setListeners() {
        statusView.setOnclickCallBack(presenter);
    }

    @Override
    public void initPresenter() {
        presenter = new QuestionListPresenter();
        // Arguments are handed over before bindView and setView, so they are in the presenter by
        // the time it is connected to this view.
        presenter.readArguments(getArguments());
        presenter.bindView(this);
        presenter.setView(new ActivityNavigator(getContext()));
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Each presenter state maps to one status view mode; Success makes the status view
        // invisible so the pager underneath shows.
        switch (state) {
            case Success:
                statusView.setStatus(CStatusView.STATUS.INVISIBLE);
                break;
            case Error:
                statusView.setStatus(CStatusView.STATUS.ERROR);
                break;
            case NoData:
                statusView.setStatus(CStatusView.STATUS.NOTHING);
                break;
            case Lodding:
                statusView.setStatus(CStatusView.STATUS.LOADING);
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        // getContext() is null once the fragment is detached, so messages that arrive late are
        // dropped instead of toasted.
        if (!isAdded()) return;
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override public void showQuestionItem(QuestionListResponseBean.QuestionListBean bean) {
        if (bean.subject == null) {//返回数据异常
            showState(BaseCallBack.State.Error);
            return;
        }
        // Each call builds a new adapter from the subjects and the presenter's type, replacing any
        // earlier one.
        pagerAdapter = new QuestionPagerAdapter(getChildFragmentManager(), bean.subject, presenter.getType());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles and keeps tab and
        // page selection in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override public Activity getActivity3() {
        return getActivity();
    }
}
