/*
 * Shows the user's submitted feedback as a pull-to-refresh list fed by MyFeedBackPresenterImpl
 * through the MyFeedBackCallBack methods. The first showFeedBacks call creates the list adapter
 * and registers the presenter as its load-more listener. Until that happens, the refresh, empty
 * and completion callbacks skip the adapter. A placeholder status view mirrors the state the
 * presenter reports, and tapping it asks the presenter to reload.
 */
package com.tortavex.xue.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.MyFeedBackItemBean;
import com.tortavex.xue.presenter.controller.MyFeedBackPresenterImpl;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.MyFeedBackCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.MyFeedbackListAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.listener.OnCompleteListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * 我的反馈
 */
public class MyFeedBackActivity extends BaseActivity2 implements MyFeedBackCallBack{
    private MyFeedBackPresenterImpl presenter;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private CTitleBar titleBar;
    private CStatusView statusView;
    /**
     * Stays null until the first showFeedBacks call, so every callback except showLoading checks
     * it before use.
     */
    private MyFeedbackListAdapter adapter;// 反馈列表


    @Override
    public void initView() {
        titleBar = (CTitleBar) findView(R.id.titlebar);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.ptr_myfeedbacklist_layout);
        // Ties the pull header's last-update time record to this activity.
        refreshLayout.setLastUpdateTimeRelateObject(this);

        recyclerView = (RecyclerView) findView(R.id.rv_myfeedback_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.shape_list_divider));
        // 占位图
        statusView = (CStatusView) findView(R.id.status_view);

        // Applies the shared refresh-layout setup from NetworkUtil after the layout has been
        // looked up.
        NetworkUtil.setupRefreshLayout(this, refreshLayout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_myfeedback;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.myfeedback_string);
    }

    @Override
    public void initListener() {
        titleBar.setup(true, getString(R.string.myfeedback_string), CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void onFunctionClick() {

            }
        });

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Lets the pull start only when the list content can be pulled down, so dragging
                // mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Before the first page arrives the adapter is null, so a pull does not reach the
                // presenter.
                if (adapter != null) {
                    // Re-enables paging before reloading, since showEmpty may have turned it off
                    // at the end of the previous list.
                    adapter.setHasMore(true);
                    presenter.refresh();
                }
            }
        });

        // 占位图点击事件
        statusView.setOnclickCallBack(new OnCompleteListener() {
            @Override
            public void onComplete() {
                // Tapping the placeholder, for example on the error state, asks the presenter to
                // load again.
                presenter.reload();
            }
        });
    }

    @Override
    public void initPresenter() {
        presenter = new MyFeedBackPresenterImpl();
        presenter.setView(new ActivityNavigator(this));
        // setView is called before start, so the navigator is already set when the presenter
        // begins.
        presenter.start(this);
    }

    @Override
    public void showMessage(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFeedBacks(ArrayList<MyFeedBackItemBean> feedBackItemBeans) {
        // Only the first call builds the adapter; later calls keep the existing one and do not
        // pass the new list to it.
        if (adapter == null) {
            //init adapter
            adapter = new MyFeedbackListAdapter(feedBackItemBeans, recyclerView);
            // The presenter itself handles load-more requests raised while the list is scrolled.
            adapter.setOnLoadMoreListener(presenter);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void showLoading() {
        // Assumes showFeedBacks has already created the adapter, because this call has no null
        // check.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        // Ends the pull-to-refresh animation that onRefreshBegin started.
        refreshLayout.refreshComplete();
    }

    @Override
    public void showEmpty() {
        if (adapter != null) {
            // Tells the adapter no further pages exist, which stops further load-more requests
            // until the next pull resets it.
            adapter.setHasMore(false);
        }
    }

    @Override
    public void showRefreshComplete() {
        if (adapter != null) {
            // Clears the adapter's loading flag so another load-more can be triggered.
            adapter.resetLoading();
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Maps each presenter state onto a placeholder mode; Success hides the placeholder so the
        // list shows, and any other value leaves it unchanged.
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
            default:
                break;
        }
    }
}
