/*
 * Lists majors for the user to pick, with a presenter making the decisions and this activity only
 * drawing what it is told. The radio group switches between two list kinds. The title bar offers
 * back and a feedback action. A status view shows loading, empty and error states and reloads when
 * tapped. Item clicks go straight from the adapter to the presenter. Back presses also go to the
 * presenter, while showLoading and hideLoading are the calls that actually leave the screen.
 * setRefreshing shows or hides a search fragment over the list.
 */
package com.tortavex.xue.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.MajorItemBean;
import com.tortavex.xue.presenter.controller.SelectMajorPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.MajorItemCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.MajorListAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.fragment.FragmentFactory;
import com.tortavex.xue.view.fragment.SearchMajorFragment;
import com.tortavex.xue.view.listener.OnCompleteListener;

import java.util.ArrayList;

public class SelectMajorActivity extends BaseActivity2 implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, MajorItemCallBack {

    private RadioGroup radioGroup;
    private RecyclerView recyclerView;
    private SelectMajorPresenter controller;
    private MajorListAdapter adapter;
    private CTitleBar titleBar;
    private LinearLayout searchTips;
    /**
     * Created once in initView and reused. It is added to the container on its first show, and
     * later calls only show or hide it.
     */
    private Fragment searchFragment;
    private ActivityNavigator viewHelper;
    private CStatusView statusView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_selectmajor;
    }

    @Override
    public void initView() {
        radioGroup = (RadioGroup) findView(R.id.rg_activity_selectmajor_radiogroup);
        recyclerView = (RecyclerView) findView(R.id.rv_actvity_selectmajor_list);
        // A RecyclerView lays out nothing without a layout manager, so this must be set before
        // items arrive.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        titleBar = (CTitleBar) findView(R.id.titlebar);
        searchTips = (LinearLayout) findView(R.id.ll_selectmajor_searchtips);
        searchFragment = FragmentFactory.create(SearchMajorFragment.TAG);
        statusView = (CStatusView) findView(R.id.status_view);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.select_major_string);
    }

    @Override
    public void initListener() {
        radioGroup.setOnCheckedChangeListener(this);
        titleBar.init(true, getString(R.string.select_major_string), CTitleBar.FUNCTION_TYPE.FUNCTION_TEXT, getString(R.string.profession_feedback_string), new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void onFunctionClick() {
                // The controller field is read only when the button is tapped, so it can still be
                // unassigned while initListener runs; initData creates it.
                controller.openFeedback();
            }
        });
        searchTips.setOnClickListener(this);
        statusView.setOnclickCallBack(new OnCompleteListener() {
            @Override
            public void onComplete() {
                controller.reload();
            }
        });



    }

    @Override
    public void initData() {
        viewHelper = new ActivityNavigator(this);
        controller = new SelectMajorPresenter();
        // The view and the navigator are both given to the presenter before readArguments, so the
        // presenter has both while it handles the intent.
        controller.attachView(this);
        controller.setView(viewHelper);
        adapter = new MajorListAdapter();
        recyclerView.setAdapter(adapter);
        // Every row tap is sent to the presenter, which decides what opening a major means.
        adapter.setOnItemClickListener(controller);
        controller.readArguments(getIntent());
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Only the two known button ids do anything; any other checked id falls through unhandled.
        switch (i) {
            case R.id.rb_activity_selectmajor_profession:
                controller.showProfessionList();
                break;
            case R.id.rb_activity_selectmajor_scholarship:
                controller.showAcademicList();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the attachView made in initData, and does so before the activity is torn down.
        controller.detachView(this);
        super.onDestroy();
    }

    @Override
    public void showMajorItems(ArrayList<MajorItemBean> items) {
        adapter.setItems(items);
    }

    /**
     * Despite its name, this toggles the search overlay: true shows the container and the
     * fragment, false hides both.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        if(refreshing) {
            findView(R.id.fl_selectmajor_searchcontainer).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.fl_selectmajor_searchcontainer).setVisibility(View.GONE);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if(refreshing) {
            if (searchFragment.isAdded()) {
                // commitAllowingStateLoss lets the commit run even after the activity state has
                // been saved, instead of throwing. The cost is that the change may be lost if that
                // state is restored.
                ft.show(searchFragment).commitAllowingStateLoss();
            } else {
                // Fragment arguments can only be set before the fragment is attached, so the major
                // id is passed only on the first add. Later shows keep that first id. An intent
                // without the MAJORID extra passes 0.
                Bundle b = new Bundle();
                b.putInt("MARJORID", getIntent().getIntExtra("MAJORID", 0));
                searchFragment.setArguments(b);
                ft.add(R.id.fl_selectmajor_searchcontainer, searchFragment, SearchMajorFragment.TAG).commitAllowingStateLoss();
            }
        } else {
            // If the fragment was never added there is nothing to hide, and the transaction is
            // left uncommitted.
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
        // Calls the inherited back handling directly. Calling this class's own onBackPressed would
        // send it back to the presenter again.
        super.onBackPressed();
    }

    @Override
    public void hideLoading() {
        finish();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_selectmajor_searchtips:
                controller.startSearch();
                break;
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Maps presenter states onto the status view. Success hides the view so the list
        // underneath shows.
        switch (state) {
            case NoData:
                statusView.setStatus(CStatusView.STATUS.NOTHING);
                break;
            case Lodding:
                statusView.setStatus(CStatusView.STATUS.LOADING);
                break;
            case Error:
                statusView.setStatus(CStatusView.STATUS.ERROR);
                break;
            case Success:
                statusView.setStatus(CStatusView.STATUS.INVISIBLE);
                break;
        }
    }
}
