/*
 * Shows majors grouped under parent entries, with an image button in the title bar that opens a
 * search fragment over the list. The presenter is created in initData and reads the intent before
 * a view is attached. A chosen major goes from the adapter listener to the presenter's
 * selectMajor. setRefreshing shows or hides the search overlay, adding the fragment on its first
 * show. showState ignores every state.
 */
package com.tortavex.xue.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.MajorItemBean;
import com.tortavex.xue.model.bean.MajorParentBean;
import com.tortavex.xue.presenter.controller.SelectSubMajorPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.MajorGroupCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.SelectSchoolAdapter2;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.fragment.FragmentFactory;
import com.tortavex.xue.view.fragment.SearchMajorFragment;
import com.tortavex.xue.view.listener.OnMajorSelectListener;

import java.util.List;

public class SelectSubMajorActivity extends BaseActivity2 implements MajorGroupCallBack {

    private RecyclerView majorList;
    private SelectSchoolAdapter2 adapter;
    private CTitleBar titleBar;
    private SelectSubMajorPresenter controller;
    private ActivityNavigator viewHelper;
    private Fragment searchFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_selectsubmajor;
    }

    @Override
    public void initView() {
        titleBar = (CTitleBar) findView(R.id.titlebar);
        majorList = (RecyclerView) findView(R.id.rv_activity_selectsubmajor_list);
        majorList.setLayoutManager(new LinearLayoutManager(this));
        searchFragment = FragmentFactory.create(SearchMajorFragment.TAG);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.select_major_string);
    }

    @Override
    public void initListener() {
        titleBar.init(true, getString(R.string.select_major_string), CTitleBar.FUNCTION_TYPE.FUNCTION_IMG, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void onFunctionClick() {
                controller.startSearch();
            }
        });
        // Gives the function slot the search icon after init has set its type to image.
        titleBar.setFunctionButton(R.mipmap.xuetang_search);
    }

    @Override
    public void initData() {
        // The intent is read before attachView and setView, so the presenter has neither view nor
        // navigator while it reads it.
        controller = new SelectSubMajorPresenter();
        controller.readArguments(getIntent());
        controller.attachView(this);
        viewHelper = new ActivityNavigator(this);
        controller.setView(viewHelper);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMajorGroups(List<MajorParentBean> majorGroups) {
        // The adapter is built on the first call only; groups passed in later calls are not shown.
        if (adapter == null) {
            adapter = new SelectSchoolAdapter2(this, majorGroups);
            majorList.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnMajorSelectListener() {
                @Override
                public void onMajorSelected(MajorItemBean item) {
                    // Only the chosen item is passed on; the presenter decides what happens next.
                    controller.selectMajor(item);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        controller.detachView(this);
        super.onDestroy();
    }

    @Override
    public void setRefreshing(boolean refreshing) {

        // true shows the container and the fragment, false hides both.
        if(refreshing) {
            findView(R.id.fl_selectsubmajor_searchcontainer).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.fl_selectsubmajor_searchcontainer).setVisibility(View.GONE);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if(refreshing) {
            if (searchFragment.isAdded()) {
                ft.show(searchFragment).commitAllowingStateLoss();
            } else {
                // Arguments can only be set before the fragment is attached, so the intent's major
                // id, or 0 when the extra is missing, is fixed at the first add.
                Bundle b = new Bundle();
                b.putInt("MARJORID", getIntent().getIntExtra("MAJORID", 0));
                searchFragment.setArguments(b);
                ft.add(R.id.fl_selectsubmajor_searchcontainer, searchFragment, SearchMajorFragment.TAG).commitAllowingStateLoss();
            }
        } else {
            if (searchFragment.isAdded()) {
                ft.hide(searchFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        controller.onBackPressed();
    }

    @Override
    public void showLoading() {
        // Runs the inherited back handling directly instead of the override that forwards to the
        // presenter.
        super.onBackPressed();
    }

    /**
     * Every state is dropped, so this screen shows no loading, empty or error feedback.
     */
    @Override
    public void showState(BaseCallBack.State state) {
    }
}
