/*
 * Shows the detail of one question and its items in a pull-to-refresh list. The presenter is set
 * up in initData from the launch intent and drives the screen through the callback methods.
 * showQADetail fills the list and showState sets the status overlay. setRefreshing shows or hides
 * a loading dialog, and showLoading ends the pull-to-refresh animation. setEnabled and showToast
 * control the add button's visibility and label. Pulling down asks the presenter to refresh, and
 * tapping the add button goes to presenter.onAddClick.
 */
package com.tortavex.xue.view.activity;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.MyQADetailBean;
import com.tortavex.xue.presenter.controller.MyQADetailPresenter;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.QADetailCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.MyQADetailAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.dialog.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class QuestionDetailActivity extends BaseActivity2 implements
                                              QADetailCallBack,
                                              View.OnClickListener {

    private PtrClassicFrameLayout refreshLayout = null;
    private RecyclerView recyclerView = null;
    
    private CTitleBar titleBar = null;

    private MyQADetailPresenter presenter = null;

    private MyQADetailAdapter adapter = null;
    
    private TextView addButton = null;
    
    private CStatusView statusView = null;
    /**
     * Built once in initView with the loading message; it is shown and dismissed only through
     * setRefreshing.
     */
    private LoadingDialog loadingDialog = null;
    

    @Override
    public int getLayoutId() {
        return R.layout.activity_myqadetail;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findView(R.id.rv_myqadetail_list);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.ptr_myqadetail_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        titleBar = (CTitleBar) findView(R.id.titlebar);
        statusView = (CStatusView) findView(R.id.status_view);
        addButton = (TextView) findView(R.id.tv_questiondetail_add);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.loading_string));
        // Applies the project's shared refresh-header setup before initListener attaches the
        // handler.
        NetworkUtil.setupRefreshLayout(this, refreshLayout);
    }

    @Override
    public void initListener() {
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                    View header) {
                // A refresh may start only when the list is scrolled to its top, as decided by the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
                        header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh work goes to the presenter; the animation is ended through showLoading.
                presenter.refresh();
            }
        });

        
        // Back in the title bar behaves like the system back key. The function slot is hidden, so
        // its click handler does nothing.
        titleBar.initTitleBar(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
			
			@Override
			public void onFunctionClick() {
				
			}
			
			@Override
			public void back() {
				onBackPressed();
			}
		});
        addButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
        // Unlike QuestionActivity, the intent is read before attachView. The presenter ends up
        // holding both this callback and a navigator wrapping this activity.
        presenter = new MyQADetailPresenter();
        presenter.readIntent(getIntent());
        presenter.attachView(this);
        presenter.setView(new ActivityNavigator(this));
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Any other state, such as LastPage, leaves the overlay as it is.
        switch (state) {
        case Success:
            this.statusView.setStatus(CStatusView.STATUS.INVISIBLE);
            break;
        case Error:
            this.statusView.setStatus(CStatusView.STATUS.ERROR);
            break;
        case NoData:
            this.statusView.setStatus(CStatusView.STATUS.NOTHING);
            break;
        
        case Lodding:
            this.statusView.setStatus(CStatusView.STATUS.LOADING);
            break;
        }
    }

    @Override
    public void showQADetail(
            ArrayList<MyQADetailBean.MyQADetailItem> list, MyQADetailBean.MyQADetailInfo info) {
        // The adapter is made on the first result and given the presenter; later results only
        // replace its data. The notifyDataSetChanged below covers both cases.
        if(adapter==null){
            adapter = new MyQADetailAdapter(this, presenter);
            adapter.setData(list, info);
            recyclerView.setAdapter(adapter);
        }else{
            adapter.setData(list, info);
        }
        adapter.notifyDataSetChanged();
    }
    

    @Override
    public void showLoading() {
        // Ends the pull-to-refresh animation; this is the presenter's signal that the refresh is
        // over.
        this.refreshLayout.refreshComplete();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Does nothing if initView has not built the dialog yet.
        if(loadingDialog!=null){
            if(refreshing){
                loadingDialog.show();
            }else{
                loadingDialog.dismiss();
            }
        }
    }


    @Override
    public void hideLoading() {
        // Redraws the rows from the adapter's current data. It relies on showQADetail having
        // created the adapter.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void setEnabled(boolean enabled) {
        // GONE removes the add button and also frees its layout space, unlike INVISIBLE.
        if(enabled){
            this.addButton.setVisibility(View.VISIBLE);
        }else{
            this.addButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String text) {
        // Sets the add button's label, not a toast.
        this.addButton.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The add button is the only view this class itself registers with
        // this listener.
        switch(v.getId()){
            case R.id.iv_myqadetail_image:
                presenter.showImage();
                break;
            case R.id.tv_questiondetail_add:
                presenter.onAddClick();
                break;
        }
        
    }

	@Override
	public String getPageName() {
		return "";
	}

	@Override
	public Activity getActivity() {

	    return this;
	}

}
