/*
 * Shows a paged score list with pull-to-refresh at the top and load-more at the bottom. The first
 * load, a pull-down and the retry tap use loadScores(true); the adapter's load-more listener asks
 * for the next page with loadScores(false). Paging state lives in the adapter's hasMore flag.
 * Every pull-down sets it back to true. It is cleared when a page has fewer than 20 items or the
 * presenter reports NoData or LastPage. showScores and showState both end a running refresh, and
 * the overlay turns to error or empty only when no rows are shown.
 */
package com.tortavex.xue.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ScoreListBean;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.controller.ScorePresenter;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ScoreListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.ScoreListAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.listener.OnSimpleRefreshListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class ScoreActivity extends BaseActivity2 implements View.OnClickListener,
                                              ScoreListCallBack {
    
    private ScorePresenter presenter = null;
    
    private CTitleBar titleBar = null;
    
    private CStatusView statusView = null;
    
    private RecyclerView listView = null;
    
    private PtrClassicFrameLayout refreshLayout = null;
    
    /**
     * Null until the first page reaches showScores, which is why several methods check it.
     */
    private ScoreListAdapter adapter = null;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_score;
    }

	@Override
	public String getPageName() {
		return "";
	}

	@Override
	public void initView() {
        titleBar = (CTitleBar) findView(R.id.ctb_score_title);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.pfl_score_header);
        listView = (RecyclerView) findView(R.id.rv_score_list);
        statusView = (CStatusView) findView(R.id.csv_score_status);
        // Shared refresh-header setup, applied before initData attaches the handler.
        NetworkUtil.setupRefreshLayout(this, refreshLayout);
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
		// The icon slot opens the score statement through the presenter; back closes the screen.
		titleBar.initTitleBarWithIcon(true, "", R.mipmap.xuetang_score_statement, new CTitleBar.TitleBarListener() {

			@Override
			public void onFunctionClick() {
				presenter.showStatement();
			}

			@Override
			public void back() {
				finish();
			}

		});
        presenter = new ScorePresenter();
        presenter.setView(new ActivityNavigator(this));
        presenter.attachView(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new DividerItemDecoration(this, R.drawable.shape_list_divider_nopadding));
        // Ties the header's last-update time to this activity.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                    View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            	// A pull-down restarts paging from the top, so load-more is re-armed if an earlier
            	// page had ended it.
            	if(adapter!=null&&!adapter.isHasMore()) {
            		adapter.setHasMore(true);
            	}
                presenter.loadScores(true);
            }
            
        });
        presenter.loadScores(true);
        // The overlay shows loading until showState changes it.
        statusView.setStatus(CStatusView.STATUS.LOADING);
	}

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.list_status_image){
            presenter.loadScores(true);
            statusView.setStatus(CStatusView.STATUS.LOADING);
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Every state ends a running pull-down and resets the adapter's load-more footer, whatever
        // the outcome.
        if(refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        if(adapter!=null) {
            adapter.resetLoading();
        }
        if(state==BaseCallBack.State.Error){
            // If rows are already shown, an error on a later page leaves them visible instead of
            // covering them with the error view.
            if(adapter == null || adapter.getItemCount() <= 0) {
                this.statusView.setStatus(CStatusView.STATUS.ERROR);
            }
        }else if(state == BaseCallBack.State.Success) {
        	// Here the adapter must already exist, as it does after showScores. Zero rows show the
        	// empty view; otherwise the overlay is hidden.
        	if(adapter.getItemCount() == 0) {
        		this.statusView.setStatus(CStatusView.STATUS.NOTHING);
        	} else {
        		this.statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        	}
        } else if(state == BaseCallBack.State.NoData){
            if(adapter == null || adapter.getItemCount() <= 0) {
                this.statusView.setStatus(CStatusView.STATUS.NOTHING);
            }
            // NoData also ends paging, so the adapter stops asking for more.
            if(adapter != null && adapter.isHasMore()){
                adapter.setHasMore(false);
            }
        } else if(state == BaseCallBack.State.LastPage) {
            // A last page shows a short toast and ends paging; the rows stay as they are.
            Toast.makeText(XApplication.getInstance(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            if(adapter != null && adapter.isHasMore()) {
                adapter.setHasMore(false);
            }
        }
    }

    @Override
    public void showScores(List<ScoreListBean> list) {
        // The pull-down animation ends first, whether or not the list changes.
        if(refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        // The first page creates the adapter; later pages and refreshes go through updateItems.
        if(adapter==null) {
        	createAdapter(list);
        } else {
            adapter.updateItems(list);
        }
        // a page shorter than 20 items is the last one
        if(list.size()<20&&adapter.isHasMore()){
        	// Example: a page of 12 items clears hasMore and load-more stops. A page of exactly 20
        	// keeps it set, so the next load-more may still fire and NoData or LastPage then ends
        	// paging.
        	adapter.setHasMore(false);
        }
    }
    
    /**
     * Builds the adapter from the first page and the list view. It then registers the load-more
     * callback, which asks for the next page with loadScores(false).
     */
    private void createAdapter(List<ScoreListBean> list) {
        listView.setAdapter(adapter = new ScoreListAdapter(list, listView));
        adapter.setOnLoadMoreListener(new OnSimpleRefreshListener() {
			
			@Override
			public void onRefresh() {
                presenter.loadScores(false);
			}
		});
    }
    
    @Override
    public void showLoading() {
        // Acts only once paging has ended: it resets the footer, keeps hasMore false and shows the
        // no-more-data toast. Otherwise it does nothing.
        if(adapter!=null&&!adapter.isHasMore()){
        	if(adapter != null) {
        		adapter.resetLoading();
        	}
            adapter.setHasMore(false);
        	Toast.makeText(XApplication.getInstance(), "没有更多数据了", Toast.LENGTH_SHORT).show();
        } 
    }

    
    
    
}
