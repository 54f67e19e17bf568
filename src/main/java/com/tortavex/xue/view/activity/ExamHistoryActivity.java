/*
 * Shows the user's past practice records in a pull-to-refresh list and hands list actions to an
 * ExamHistoryController. initData creates the controller, gives it the launch intent and attaches
 * this activity as its callback. The controller then reports back through the SheetHistoryCallBack
 * methods: load states, the first list, load-more completion, the end of a refresh and the end of
 * paging. The controller also acts as the adapter's load-more and item-click listener.
 * Pull-to-refresh and the status view's retry both call controller.refresh(). A theme switch
 * rebuilds the divider and recolours the list without reloading any data.
 */
package com.tortavex.xue.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SheetHistoryItemBean;
import com.tortavex.xue.presenter.controller.ExamHistoryController;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SheetHistoryCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.ExamHistoryAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.listener.OnHistoryListItemClick;
import com.tortavex.xue.view.listener.OnSimpleRefreshListener;
import com.tortavex.xue.view.listener.OnCompleteListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * 练习记录列表的Activity
 * 主要用来显示用户的历史练习记录
 */
public class ExamHistoryActivity extends BaseActivity implements SheetHistoryCallBack {

    private RecyclerView             recyclerView;
    private ExamHistoryAdapter       adapter;
    private ExamHistoryController    controller;
    private PtrClassicFrameLayout    ptrLayout;
    private CTitleBar                titleBar;
    private CStatusView              statusView;
    /**
     * Kept as a field so onThemeChanged can remove this exact decoration before adding a new one,
     * because the divider drawable is fixed when the decoration is constructed.
     */
    private DividerItemDecoration dividerDecoration;


    @Override
    public void initView() {
        recyclerView = findView(R.id.rv_examhistory_list);
        ptrLayout = findView(R.id.ptr_examhistory_layout);
        statusView = findView(R.id.status_view);
        titleBar = findView(R.id.titlebar);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider drawable follows the night-mode flag as it stands when the view is built.
        dividerDecoration = new DividerItemDecoration(this, ThemeManager.getInstance().isNightMode() ?
                R.drawable.shape_list_divider_twocolor_night : R.drawable.shape_list_divider_twocolor);
        recyclerView.addItemDecoration(dividerDecoration);
        ptrLayout.setLastUpdateTimeRelateObject(this);
        NetworkUtil.setupRefreshLayout(this, ptrLayout);
    }

    @Override
    public void initListener() {
        // A pull starts only when the content is already scrolled to its top, as judged by the
        // library's default check.
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                controller.refresh();
                // A refresh starts from the first page again, so load-more is re-enabled even if
                // an earlier page had switched it off. A pull before the first list arrives has no
                // adapter yet, so there is nothing to re-enable.
                if (adapter != null) {
                    adapter.setHasMore(true);
                }
            }
        });
        titleBar.initTitleBar(true, getString(R.string.examhistory_string),
                CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.OnTitleBarListener() {
                    @Override
                    public void back() {
                        onBackPressed();
                    }

                    @Override
                    public void onFunctionClick() {

                    }
                });
        // Tapping the status view reloads from the first page, but unlike a pull it does not
        // re-enable load-more on the adapter.
        statusView.setOnclickCallBack(new OnCompleteListener() {
            @Override
            public void onComplete() {
                controller.refresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity from the controller it was attached to in initData, before the
        // framework teardown runs.
        controller.detachView(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "练习记录";
    }

    @Override
    public void initData() {
        // The callbacks set in initListener and the casts in setHistoryList all use this
        // controller, so it must exist before any of them fire.
        controller = new ExamHistoryController();
        controller.readIntent(getIntent());
        controller.attachView(this);
        controller.setView(new ActivityNavigator(this));
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Maps each controller state to a status-view mode. Success hides the overlay so the list
        // shows through, and NoData shows the empty-history message.
        switch (state) {
            case Success:
                statusView.setStatus(CStatusView.STATUS.INVISIBLE);
                break;
            case Error:
                statusView.setStatus(CStatusView.STATUS.ERROR);
                break;
            case NoData:
                statusView.setStatus(CStatusView.STATUS.NOTHING, "暂无练习记录", "快快开始做题吧");
                break;
            case Lodding:
                statusView.setStatus(CStatusView.STATUS.LOADING);
                break;
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setHistoryList(ArrayList<SheetHistoryItemBean> beans) {
        // Only the first list builds the adapter and later calls are ignored. The adapter
        // therefore keeps that first list instance, and later pages appear through the
        // notifyDataSetChanged in onLoadMoreComplete.
        if (adapter == null) {
            adapter = new ExamHistoryAdapter(beans, recyclerView);
            // The controller must implement both OnSimpleRefreshListener and
            // OnHistoryListItemClick, or these casts throw a ClassCastException.
            adapter.setOnLoadMoreListener((OnSimpleRefreshListener) controller);
            adapter.setOnItemClickListener((OnHistoryListItemClick) controller);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onLoadMoreComplete() {
        // Before the first list arrives there is no adapter, so this does nothing. Otherwise it
        // redraws the rows, then resets the adapter's loading state.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.resetLoading();
        }
    }

    @Override
    public void stopRefresh() {
        // Collapses the pull-to-refresh header.
        ptrLayout.refreshComplete();
    }

    @Override
    public void disableLoadMore() {
        // Like onLoadMoreComplete, this is a no-op until setHistoryList has created the adapter.
        if (adapter != null) {
            adapter.setHasMore(false);
        }
    }

    @Override
    public void onThemeChanged() {
        titleBar.changeTheme();
        statusView.changeTheme();
        if (ThemeManager.getInstance().isNightMode()) {
            ptrLayout.setBackgroundResource(R.color.black_191a1e);
            recyclerView.setBackgroundResource(R.color.black_191a1e);
            setTheme(R.style.Theme_setting_night);
        } else {
            setTheme(R.style.Theme_setting_day);
            ptrLayout.setBackgroundResource(R.color.gray_eeeeee);
            recyclerView.setBackgroundResource(R.color.gray_eeeeee);
        }

        // The old decoration is removed first, because adding the new one alone would draw two
        // dividers under every row.
        recyclerView.removeItemDecoration(dividerDecoration);
        dividerDecoration = new DividerItemDecoration(this, ThemeManager.getInstance().isNightMode() ?
                R.drawable.shape_list_divider_twocolor_night : R.drawable.shape_list_divider_twocolor);
        recyclerView.addItemDecoration(dividerDecoration);

        // Rebinds the rows so existing items are drawn again under the new theme.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_examhistory;
    }
}
