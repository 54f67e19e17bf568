/*
 * Shows a pull-to-refresh list of English special-topic sheets, driven by
 * EnglishSpeExamListController. initData gives the controller the intent, the navigator and this
 * view. The controller then reports progress through showState, delivers items through
 * showSpeSheetList and ends a pull with clearSpeSheets. The adapter is built on the first delivery
 * and receives the controller directly, so item handling reaches the controller without passing
 * through this activity. onThemeChanged restyles the bars, background and divider for day or night
 * mode.
 */
package com.tortavex.xue.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SpeSheetListResponseBean;
import com.tortavex.xue.presenter.controller.EnglishSpeExamListController;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SpeSheetListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.FindListAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
* 英语专项列表界面
*/
public class EnglishSpeExamListActivity extends BaseActivity2 implements SpeSheetListCallBack{


    //region 界面相关组件
    /**
     * 标题栏
     */
    private CTitleBar titleBar;
    /**
     * 下拉框架布局
     */
    private PtrClassicFrameLayout refreshLayout;
    /**
     * 专项列表
     */
    private RecyclerView recyclerView;
    /**
     * 状态图
     */
    private CStatusView statusView;
    //endregion



    //region 对象
    /**
     * 控制器
     */
    private EnglishSpeExamListController controller;
    /**
     * 适配器
     */
    private FindListAdapter adapter;
    /**
     * 分割线
     */
    private DividerItemDecoration dividerDecoration;
    //endregion




    @Override
    public int getLayoutId() {
        return R.layout.activity_englishspeexamlist;
    }


    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void initView() {
        titleBar = (CTitleBar) findView(R.id.titlebar);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.ptr_englishlist_layout);
        recyclerView = (RecyclerView) findView(R.id.rv_englishlist);
        statusView = (CStatusView) findView(R.id.status_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //分割线
        dividerDecoration = new DividerItemDecoration(this, ThemeManager.getInstance().isNightMode()? R.drawable.shape_list_divider_twocolor_night:R.drawable.shape_list_divider_twocolor);
        // The divider drawable is chosen from the theme active at startup; onThemeChanged swaps it
        // out later.
        recyclerView.addItemDecoration(dividerDecoration);

        NetworkUtil.setupRefreshLayout(this,refreshLayout);
    }

    @Override
    public void initListener() {
        // Ties the refresh header's last-update time to this activity instance.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh indicator stays up until the controller calls clearSpeSheets, which
                // ends it with refreshComplete.
                controller.refresh();

            }
        });

        titleBar.initTitle(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                // Back goes through onBackPressed rather than finish, so normal back-press
                // handling applies.
                onBackPressed();
            }

            @Override
            public void onFunctionClick() {

            }
        });
    }

    @Override
    public void initData() {
        controller = new EnglishSpeExamListController();
        controller.handleIntent(this.getIntent());
        controller.setView(new ActivityNavigator(this));
        controller.attachView(this);
    }

    @Override
    public void showState(BaseCallBack.State state) {
        switch (state){
            case Success:
                statusView.setStatus(CStatusView.STATUS.INVISIBLE);
                break;
            case Error:
                statusView.setStatus(CStatusView.STATUS.ERROR);
                break;
            case NoData:
                statusView.setStatus(CStatusView.STATUS.NOTHING);
                break;
            // A state not matched here leaves the status view as it was.
            case Lodding:
                statusView.setStatus(CStatusView.STATUS.LOADING);
                break;
        }
    }

    @Override
    public void showSpeSheetList(ArrayList<SpeSheetListResponseBean.SpeSheetListItem> beans) {
        // The adapter keeps the list passed on the first call, and later calls only notify it. New
        // items therefore appear only if the controller changes that same list; passing a new list
        // has no effect.
        if (adapter == null){
            adapter = new FindListAdapter(beans,controller);
            recyclerView.setAdapter(adapter);
        }else
            adapter.notifyDataSetChanged();
    }

    @Override
    public void showSpeSheetMessage(String message) {
        // Shows the controller's message text as a short toast.
        Toast.makeText(EnglishSpeExamListActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void clearSpeSheets() {
        refreshLayout.refreshComplete();
    }

    public void onThemeChanged() {
        titleBar.refreshTheme();
        statusView.refreshTheme();
        if (ThemeManager.getInstance().isNightMode()){
            refreshLayout.setBackgroundResource(R.color.black_191a1e);
        }else {
            refreshLayout.setBackgroundResource(R.color.gray_eeeeee);
        }
        // The old divider is removed before the new one is added; otherwise both would be drawn
        // between rows.
        recyclerView.removeItemDecoration(dividerDecoration);

        //分割线
        dividerDecoration = new DividerItemDecoration(this, ThemeManager.getInstance().isNightMode()? R.drawable.shape_list_divider_twocolor_night:R.drawable.shape_list_divider_twocolor);
        recyclerView.addItemDecoration(dividerDecoration);
    }
}
