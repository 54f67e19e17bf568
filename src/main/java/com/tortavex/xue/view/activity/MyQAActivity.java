/*
 * Shows the user's questions grouped by subject, as a scrollable tab strip over a ViewPager with
 * one page per subject, plus an entry for asking a new question. MyQAController drives the screen
 * through the MyQAView callbacks: it supplies the subjects, reports loading, error, empty and
 * success states to the status view, and can read or select the current page or hide the ask
 * label. Clicks on the ask entry go to the controller, while title bar and status view clicks go
 * to separate listener objects. The controller is detached when the activity is destroyed.
 */
package com.tortavex.xue.view.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.MyQAResponseBean;
import com.tortavex.xue.presenter.controller.MyQAController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.MyQAView;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.MyQAPagerAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;

import java.util.ArrayList;

/**
 * Describe:我的答疑
 */

public class MyQAActivity extends BaseActivity implements View.OnClickListener, MyQAView {

    MyQAController controller;

    //标题栏
    private CTitleBar titleBar;

    //课程列表
    private TabLayout tabLayout;

    //内容区域
    private ViewPager viewPager;

    //提问列表
    private MyQAPagerAdapter pagerAdapter;

    //提问
    private LinearLayout addContainer;
    private TextView addText;

    private CStatusView statusView;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_myqa;
    }

    @Override
    public void initViews() {
        titleBar = findView(R.id.titlebar);
        tabLayout = findView(R.id.tl_myqa_tab);
        viewPager = findView(R.id.vp_myqa_viewpager);
        statusView = findView(R.id.status_view);
        addText = findView(R.id.tv_myqa_add);
        addContainer = findView(R.id.ll_myqa_add_container);

        titleBar.setBottomSpeVisible(View.GONE);

        // setHeaderVisible is empty in this class, so this call changes nothing here.
        setHeaderVisible(false);
        statusView.setTips("");
    }

    @Override
    public String getTitleText() {
        return getString(R.string.myqa_string);
    }

    @Override
    public void bindListeners() {
        titleBar.setup(true, getString(R.string.myqa_string), CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new MyQATitleBarListener(this));
        statusView.setOnclickCallBack(new MyQAStatusClickListener(this));
        addContainer.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        // The navigator and this view are set before initData reads the intent.
        controller=new MyQAController();
        controller.setViewBridge(new ActivityNavigator(this));
        controller.attachView(this);
        controller.initData(getIntent());
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setCurrentPage(int pager) {
        if (viewPager != null) {
            viewPager.setCurrentItem(pager);
        }
    }

    @Override
    public void showSubjects(ArrayList<MyQAResponseBean.SubjectBean> getSubjects) {
        // Builds the pager only on the first call; later calls are ignored, so the set of tabs
        // stays as first shown.
        if (pagerAdapter == null) {
            pagerAdapter = new MyQAPagerAdapter(getSupportFragmentManager(), getSubjects);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // Keeps every subject page alive while swiping: with 4 subjects the limit is 3, enough
            // to hold all other pages. With one subject the limit is 0, which ViewPager raises to
            // its minimum of 1.
            viewPager.setOffscreenPageLimit(getSubjects.size() - 1);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getCurrentPage() {
        // Unlike setCurrentPage, this reads viewPager without a null check, so it requires
        // initViews to have run.
        return viewPager.getCurrentItem();
    }

    @Override
    public void hideAddButton() {
        // Only the label is hidden; addContainer and its click listener stay in place.
        addText.setVisibility(View.GONE);
    }

    @Override
    public void setHeaderVisible(boolean visable) {
    }

    @Override
    protected void onDestroy() {
        controller.detachView(this);
        super.onDestroy();
    }

    @Override
    public void onStateChanged(BaseCallBack.State state) {
        // Maps each controller state to the status overlay: Success hides it, Error and Lodding
        // show the matching status, and NoData shows a custom empty message with a hint line.
        switch (state){
            case Success:
                statusView.setStatus(CStatusView.STATUS.INVISIBLE);
                break;
            case Error:
                statusView.setStatus(CStatusView.STATUS.ERROR);
                break;
            case NoData:
                statusView.setStatus(CStatusView.STATUS.NOTHING,"您暂时没有答疑","不懂要提问哦，耐心的老师从不打人");
                break;
            case Lodding:
                statusView.setStatus(CStatusView.STATUS.LOADING);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_myqa_add_container://提问
                controller.askQuestion();
                break;
        }
    }
}
