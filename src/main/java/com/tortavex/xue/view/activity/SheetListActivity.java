/*
 * Shows a list of papers in a RecyclerView and leaves loading to a SheetListController, which
 * reads its arguments from the launching Intent and calls back into this activity through
 * SheetListCallBack. The controller pushes results in. showSheetList builds the adapter once,
 * refreshList and noMoreData update it, stopRefresh ends the pull-down header, and showState
 * drives the status overlay. User actions go the other way: pull-down calls reload, a tap on the
 * status view calls refresh, and the adapter's load-more and item clicks go straight to the
 * controller. A theme change rebuilds the divider and restyles the bars.
 */
package com.tortavex.xue.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SheetListItem;
import com.tortavex.xue.presenter.controller.SheetListController;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SheetListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.SheetListAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.listener.OnSimpleRefreshListener;
import com.tortavex.xue.view.listener.OnCompleteListener;
import com.tortavex.xue.view.listener.OnSheetListItemClick;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * 试卷main
 */
public class SheetListActivity extends BaseActivity2 implements SheetListCallBack {

    private RecyclerView recyclerView;  //试卷列表
    private CTitleBar titleBar; //顶部bar
    private SheetListAdapter adapter;  //试卷列表adapter
    private SheetListController controller; //主控器
    private PtrClassicFrameLayout refreshLayout; // 刷新header
    /**
     * Overlay for the loading, error and empty states; tapping it asks the controller to refresh.
     */
    private CStatusView statusView;

    /**
     * 列表分割线
     */
    private DividerItemDecoration itemDecoration;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sheetlist;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findView(R.id.rv_sheetlist_list);
        titleBar = (CTitleBar) findView(R.id.titlebar);
        statusView = (CStatusView) findView(R.id.status_view);

        // 设置为线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
       // 设置分割线
        itemDecoration = new DividerItemDecoration(this, ThemeManager.getInstance().isNightMode() ? R.drawable.shape_list_divider_twocolor_night : R.drawable.shape_list_divider_twocolor);
        // The divider drawable is chosen once here from the current night-mode flag, so
        // onThemeChanged has to swap in a new decoration rather than restyle this one.
        recyclerView.addItemDecoration(itemDecoration);

        // 设置刷新header
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.ptr_sheetlist_layout);
        // Ties the header's stored last-update time to this activity.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        NetworkUtil.setupRefreshLayout(this,refreshLayout);
    }

    @Override
    public String getPageName() {
        // Reads the controller, so it works only once initData has created it; any type other than
        // 1, 2 or 3 gives null.
        if (controller.getType() == 1) {
            return "";
        } else if (controller.getType() == 2) {
            return "";
        } else if (controller.getType() == 3) {
            return "";
        }
        return null;
    }

    @Override
    public void initListener() {
        // 刷新的Handler
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content is already scrolled to its top, as
                // judged by the library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                controller.reload();
                // noMoreData may have turned load-more off for the previous data set, and setting
                // it back to true lets paging resume after the reload. This is skipped when no
                // list has arrived yet.
                if (adapter != null) {
                    // 重置下拉加载状态
                    adapter.setHasMore(true);
                }
            }
        });

        // The title is filled in later by showTitle; the function slot is hidden, so
        // onFunctionClick has nothing to do.
        titleBar.setup(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                SheetListActivity.this.finish();
            }

            @Override
            public void onFunctionClick() {

            }
        });
        statusView.setOnclickCallBack(new OnCompleteListener() {
            @Override
            public void onComplete() {
                // A retry after an error or empty result goes through refresh, not through reload
                // as a pull-down does.
                controller.refresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with attachView in initData and runs before the base class teardown.
        controller.detachView(this);
        super.onDestroy();
    }

    @Override
    public void initData() {

        controller = new SheetListController();
        // Arguments come from the launching Intent first, then the navigator and this callback are
        // attached.
        controller.readArguments(getIntent());
        controller.setView(new ActivityNavigator(this));
        controller.attachView(this);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示试卷列表
     *
     * @param data  试卷集合
     * @param flags
     */
    @Override
    public void showSheetList(ArrayList<SheetListItem> data, int flags) {
        // Only the first call builds the adapter; later calls leave the existing one in place, and
        // further changes reach the screen through refreshList.
        if (adapter == null) {
            adapter = new SheetListAdapter(data, recyclerView, flags);
            // The controller is cast to both listener types, so it must implement
            // OnSimpleRefreshListener and OnSheetListItemClick, or these casts throw
            // ClassCastException.
            adapter.setOnLoadMoreListener(((OnSimpleRefreshListener) controller));
            adapter.setClickListener(((OnSheetListItemClick) controller));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void refreshList() {
        // There is nothing to refresh before showSheetList has created the adapter.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        // Resets the adapter's loading state after the rows are rebound.
        adapter.resetLoading();
    }

    @Override
    public void stopRefresh() {
        refreshLayout.refreshComplete();
    }

    @Override
    public void noMoreData() {
        if (adapter == null) {
            return;
        }
        // Load-more stays off until a pull-down refresh sets it back to true.
        adapter.setHasMore(false);
    }

    @Override
    public void showTitle(String title) {
        titleBar.setTitle(title);
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Each controller state maps to one status-view mode, and Success hides the overlay. A
        // state not listed leaves the overlay as it is.
        switch (state) {
            case Success:
                statusView.setStatus(CStatusView.STATUS.INVISIBLE);
                break;
            case Error:
                statusView.setStatus(CStatusView.STATUS.ERROR);
                break;
            case NoData:
                // The empty state shows two fixed hint lines instead of the default text.
                statusView.setStatusWithText(CStatusView.STATUS.NOTHING,"该分类暂无题目","去做做其他题吧");
                break;
            case Lodding:
                statusView.setStatus(CStatusView.STATUS.LOADING);
                break;
            default:
                break;
        }
    }

    @Override
    public void onThemeChanged() {
        titleBar.changeTheme();
        statusView.changeTheme();
        if (ThemeManager.getInstance().isNightMode()) {
            refreshLayout.setBackgroundResource(R.color.black_191a1e);
        } else {
            refreshLayout.setBackgroundResource(R.color.gray_eeeeee);
        }
        // The old decoration is removed first; adding the new one without this would draw both
        // dividers.
        recyclerView.removeItemDecoration(itemDecoration);
        itemDecoration = new DividerItemDecoration(this, ThemeManager.getInstance().isNightMode() ? R.drawable.shape_list_divider_twocolor_night : R.drawable.shape_list_divider_twocolor);
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter may not exist yet. When it does, every row is rebound so the items pick up
        // the new theme.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
