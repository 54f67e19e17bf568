/*
 * Shows the study list with pull-to-refresh and drives it through StudyListPresenter, which calls
 * back into this fragment through StudyCallBack. initViews must run before initPresenter, because
 * initPresenter wires the refresh layout, the title bar and the adapter and then starts the first
 * load. Refreshes start from a pull, from the status view's retry or from the empty-page button.
 * They end in showStudyData and showState. The sort order lives in the static
 * StudyDataSupport.Sort_Type, which is seeded from SettingsManager and saved back there on each
 * title-bar click. showCatagoryEmpty repaints the page for night or day mode.
 */
package com.tortavex.xue.view.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.StudyBean;
import com.tortavex.xue.model.bean.StudyUseBean;
import com.tortavex.xue.model.datasupport.StudyDataSupport;
import com.tortavex.xue.presenter.controller.StudyListPresenter;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.StudyCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.StudyAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.listener.OnCompleteListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class StudyFragment extends BaseDocFragment implements View.OnClickListener, StudyCallBack, CTitleBar.TitleBarCallback {
    public static String TAG = "StudyFragment";

    private CTitleBar titleBar = null;
    private PtrClassicFrameLayout refreshLayout = null;
    private RecyclerView recyclerView = null;
    private StudyListPresenter presenter = null;
    private StudyAdapter adapter = null;
    private CStatusView statusView = null;
    private RelativeLayout emptyLayout = null;
    private TextView refreshButton = null;

    @Override
    public View inflateView() {
        return View.inflate(getActivity(), R.layout.fragment_study_main, null);
    }

    @Override
    public void initViews() {
        titleBar = (CTitleBar) findView(R.id.ctb_study_list_titlebar);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.slidedetails_front_header);
        recyclerView = (RecyclerView) findView(R.id.slidedetails_front);
        statusView = (CStatusView) findView(R.id.sv_study_status);
        emptyLayout = (RelativeLayout) findView(R.id.rl_study_relative);
        refreshButton = (TextView) findView(R.id.iv_study_refresh);

        NetworkUtil.setupRefreshLayout(getActivity(), refreshLayout);
    }

    @Override
    public void initPresenter() {
        // The presenter is created and attached before setupTitleBar runs, because setupTitleBar
        // calls presenter.updateSortTitle and would hit a null presenter otherwise.
        presenter = new StudyListPresenter();
        presenter.attachView(this);
        presenter.setView(new ActivityNavigator(getActivity()));
        setupTitleBar();

        // Ties the classic header's last-update record to this fragment object.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the list content can be pulled down, so dragging in
                // the middle of the list still scrolls it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is kept in a field so showStudyData can feed it later. A top-item click
        // opens a course, and any other item goes to onItemClicked with its position unchanged.
        recyclerView.setAdapter(adapter = new StudyAdapter(getContext(), new StudyAdapter.ItemClickListener() {
            @Override
            public void onTopItemClick(int position) {
                presenter.openCourse(position);
            }

            @Override
            public void onItemClick(int position) {
                presenter.onItemClicked(position);
            }
        }));

        // The loading state stays up until the first showState call replaces it.
        statusView.setStatus(CStatusView.STATUS.LOADING);
        presenter.refreshData();
    }

    private void setupTitleBar() {
        // The stored sort type is copied into the shared static before the title is built, so
        // updateSortTitle reads the saved value rather than a default.
        StudyDataSupport.Sort_Type = SettingsManager.getInstance(getContext()).getSortType();
        // The function text starts empty. It is filled through showMessage, which is the only
        // method here that sets it.
        titleBar.setup(false, "", CTitleBar.FUNCTION_TYPE.FUNCTION_TEXT, "", this);
        presenter.updateSortTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching after destruction stops the presenter from calling back into a fragment whose
        // views are gone.
        presenter.detachView(this);
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void setListeners() {
        refreshButton.setOnClickListener(this);
        statusView.setOnclickCallBack(new OnCompleteListener() {
            @Override
            public void onComplete() {
                // The retry puts the status view back into loading before asking the presenter to
                // reload.
                statusView.setStatus(CStatusView.STATUS.LOADING);
                presenter.refreshData();
            }
        });
    }

    @Override
    public void onFunctionClick() {
        presenter.toggleSort();
        // Saves whatever Sort_Type holds after toggleSort returns, so this line must stay after
        // the toggle call.
        SettingsManager.getInstance(getContext()).saveSortType(StudyDataSupport.Sort_Type);
        presenter.onShopShown(true);
    }

    @Override
    public void showStudyData(List<StudyUseBean> list, List<StudyBean.ResEntity.RemindEntity> reminds) {
        adapter.updateData(list, reminds);

        // Only a running pull refresh is closed here. A load started by the retry or the first
        // request leaves the header untouched.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        // The empty layout is hidden first so that only NoData shows it. Error shows the error
        // view, and any other state leaves the status view as it was.
        emptyLayout.setVisibility(View.INVISIBLE);
        if (BaseCallBack.State.Success == state) {
            statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        } else if (BaseCallBack.State.NoData == state) {
            emptyLayout.setVisibility(View.VISIBLE);
            statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        } else if (BaseCallBack.State.Error == state) {
            statusView.setStatus(CStatusView.STATUS.ERROR);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_study_refresh:
                // The refresh button sits in the empty layout and asks the presenter for a new
                // load.
                presenter.requestRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void back() {

    }

    @Override
    public void showMessage(String sortTypeTxt) {
        // When TimeUtil reports a double click, the title text is not changed.
        if (TimeUtil.isDoubleClick()) return;
        titleBar.setFunctionText(sortTypeTxt);
    }

    @Override
    public void showEmpty() {
        recyclerView.scrollTo(0, 0);
    }

    @Override
    public void showCount(int size) {

    }

    @Override
    public void showCatagoryEmpty() {
        // Returns early when the fragment is not attached, because getContext and the views below
        // would not be usable.
        if (!isAdded()) return;
        statusView.applyTheme();
        titleBar.applyTheme();
        if (ThemeManager.getInstance().isNightMode()) {
            refreshLayout.setBackgroundResource(R.color.black_191a1e);
            recyclerView.setBackgroundResource(R.color.black_191a1e);
            emptyLayout.setBackgroundResource(R.color.black_1d1f23);
            ((TextView) findView(R.id.tv_study_title)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            ((TextView) findView(R.id.tv_study_content)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
        } else {
            refreshLayout.setBackgroundResource(R.color.gray_eeeeee);
            recyclerView.setBackgroundResource(R.color.gray_eeeeee);
            emptyLayout.setBackgroundResource(R.color.white_ffffff);
            ((TextView) findView(R.id.tv_study_title)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            ((TextView) findView(R.id.tv_study_content)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_888888));
        }
        // Rebinds every row so the adapter redraws its items in the new theme's colours.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void updateState(BaseCallBack.State state) {

    }
}
