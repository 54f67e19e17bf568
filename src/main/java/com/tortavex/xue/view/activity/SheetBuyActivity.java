/*
 * Shows a list of purchasable items. initData sets up the title bar, creates a SheetBuyPresenter
 * with a navigator, attaches this page and prepares the list. It then has the presenter read the
 * intent and load data while the status view shows loading. The presenter answers through
 * showBuyList, which hands the list to the adapter, and through showState, which maps the load
 * result onto the status view. A buy tap goes back to the presenter with the row's index.
 */
package com.tortavex.xue.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SheetBuyListBean;
import com.tortavex.xue.presenter.controller.SheetBuyPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SheetBuyCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.SheetBuyAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.FullyLinearLayoutManager;

import java.util.List;

/**
 * 功能描述：试卷购买页面
 */
public class SheetBuyActivity extends BaseActivity2 implements View.OnClickListener, SheetBuyCallBack {
    // 标题栏
    private CTitleBar titleBar = null;
    // 购买列表容器
    private RecyclerView recyclerView = null;
    // 状态栏
    private CStatusView statusView = null;
    // 业务层
    private SheetBuyPresenter presenter = null;
    // 购买列表适配器
    private SheetBuyAdapter adapter = null;

    /**
     * 功能描述：设置页面布局资源ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_sheet_buy;
    }

    /**
     * 功能描述：获取默认标题
     */
    @Override
    public String getDefaultTitle() {
        return "";
    }

    /**
     * 功能描述：初始化页面UI
     */
    @Override
    public void initView() {
        titleBar = findView(R.id.ctb_sheet_buy_title);
        recyclerView = findView(R.id.rv_sheet_buy_list);
        statusView = findView(R.id.csv_sheet_buy_status);
    }

    /**
     * 功能描述：设置UI交互效果
     */
    @Override
    public void initListener() {
    }

    /**
     * 功能描述：初始化页面数据
     */
    @Override
    public void initData() {
        titleBar.setup(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void onFunctionClick() {
            }
        });
        presenter = new SheetBuyPresenter();
        // The presenter is attached before loading starts, so results from loadData have a page to
        // report to.
        presenter.setView(new ActivityNavigator(this));
        presenter.attachView(this);
        // 初始化列表相关
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        // The adapter reports a tapped row by its index, which is passed straight to buyItem.
        recyclerView.setAdapter(adapter = new SheetBuyAdapter(new SheetBuyAdapter.OnBuyClickListener() {
            @Override
            public void onBuyClick(int which) {
                presenter.buyItem(which);
            }
        }));
        // 读取传递参数
        presenter.readArguments(getIntent());
        // 加载数据
        presenter.loadData();
        // 设置loading
        statusView.setStatus(CStatusView.STATUS.LOADING);
    }

    /**
     * 功能描述：点击监听
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 点击状态栏重新加载
            case R.id.list_status_image:
                // Retry loads again and shows the loading state until showState reports the
                // result.
                presenter.loadData();
                statusView.setStatus(CStatusView.STATUS.LOADING);
                break;
        }
    }

    /**
     * 功能描述：配置loading和error状态
     */
    @Override
    public void showState(BaseCallBack.State state) {
        // NoData shows the empty state and Error shows the error state. Success and any other
        // state hide the status view.
        if (state == BaseCallBack.State.NoData) {
            statusView.setStatus(CStatusView.STATUS.NOTHING);
        } else if (state == BaseCallBack.State.Success) {
            statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        } else if (state == BaseCallBack.State.Error) {
            statusView.setStatus(CStatusView.STATUS.ERROR);
        } else {
            statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the attachment made in initData.
        presenter.detachView(this);
    }

    /**
     * 功能描述：显示购买列表
     */
    @Override
    public void showBuyList(List<SheetBuyListBean> buyList) {
        adapter.setBuyList(buyList);
    }

}
