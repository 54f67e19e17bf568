/*
 * Shows the videos cached under one entry and lets the user select and delete them.
 * CacheVideoPresenter reads the launching intent, supplies the list and handles selection. The
 * activity forwards title-bar, item, select-all and delete clicks to the presenter and redraws
 * through the VideoCatagoryUseCallBack methods. Edit mode is switched through setUseLoading, which
 * shows the bottom select/delete bar, swaps the title action text and tells the adapter.
 */
package com.tortavex.xue.view.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCatagoryUseBean;
import com.tortavex.xue.presenter.controller.CacheVideoPresenter;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCatagoryUseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.VideoManagerDetailAdapter;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;

import java.util.ArrayList;

/**
 * 管理详情
 */
public class VideoManagerDetailActivity extends BaseActivity2 implements View.OnClickListener, VideoCatagoryUseCallBack {

    public static final String TAG = "VideoManagerDetailActivity";

    private CacheVideoPresenter presenter = null;

    private CTitleBar titleBar = null;

    private LinearLayout bottomContainer = null;
    private TextView selectText = null;
    private TextView deleteText = null;
    private RecyclerView recyclerView = null;
    private VideoManagerDetailAdapter adapter = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_manager_detail_main;
    }

    @Override
    public void initViews() {
        titleBar = (CTitleBar) findView(R.id.ctb_video_manager_detail_title);
        bottomContainer = (LinearLayout) findView(R.id.ll_video_manager_detail_bottom_contain);
        selectText = (TextView) findView(R.id.tv_video_manager_detail_select);
        deleteText = (TextView) findView(R.id.tv_video_manager_detail_delete);
        recyclerView = (RecyclerView) findView(R.id.rv_video_manager_detail_list);
        //给recyclerView添加分割线
        //没有padding的分割线
        boolean isNight = ThemeManager.getInstance().isNightMode();
        //夜间模式分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, isNight ? R.drawable.shape_list_divider_nopadding_night : R.drawable.shape_list_divider_nopadding);
        recyclerView.addItemDecoration(itemDecoration);
        // The select/delete bar starts hidden and appears only when setUseLoading(true) enters
        // edit mode.
        bottomContainer.setVisibility(View.GONE);
    }

    @Override
    public void setListeners() {
        selectText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //配置头部
        titleBar.setup(true, "缓存详情", CTitleBar.FUNCTION_TYPE.FUNCTION_TEXT, "编辑", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void onFunctionClick() {
                //当点击函数的时候进入选择模式
               presenter.toggleSelectMode();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //创建适配器操作列表项
        adapter = new VideoManagerDetailAdapter(new VideoManagerDetailAdapter.OnDetailItemClickListener() {
            @Override
            public void onItemClick(int index) {
                presenter.onItemClick(index);
            }
        });

        recyclerView.setAdapter(adapter);
        presenter = new CacheVideoPresenter();
        presenter.setView(new ActivityNavigator(this));
        presenter.attachView(this);
        // The launching intent is handed to the presenter before the video list is loaded.
        presenter.parseIntent(getIntent());

        // The cast requires loadVideoList to return an ArrayList at runtime. Any other List
        // implementation throws ClassCastException here.
        adapter.setVideoList((ArrayList<VideoCatagoryUseBean>) presenter.loadVideoList());
    }

    @Override
    public String getTitleText() {
        return "缓存详情";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //全选
            case R.id.tv_video_manager_detail_select:
                presenter.toggleSelectAll();
                break;
            //删除选中列表
            case R.id.tv_video_manager_detail_delete:
                presenter.deleteSelected();
                break;
            default:
                break;
        }
    }

    @Override
    public void showUseList(ArrayList<VideoCatagoryUseBean> mUseList) {
        adapter.setVideoList(mUseList);

    }

    @Override
    public void setUseLoading(boolean isLoading) {
        // true enters edit mode: the bottom bar is shown, the action text becomes "完成" and the
        // adapter switches to edit mode. false reverses all three.
        if (isLoading) {
            bottomContainer.setVisibility(View.VISIBLE);
            titleBar.setFunctionText("完成");
        } else {
            bottomContainer.setVisibility(View.GONE);
            titleBar.setFunctionText("编辑");
        }
        adapter.setEditMode(isLoading);
    }

    @Override
    public void showUseListAt(ArrayList<VideoCatagoryUseBean> mUseList, int index) {
        // Refreshes one row: the adapter gets the whole list plus the index of the row that
        // changed.
        adapter.updateItem(mUseList, index);
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public void setUseRefreshing(boolean isRefreshing) {
        // Switches the select-all button's left icon: the selected icon when true, the empty
        // circle when false. The other three drawable slots are cleared.
        if (isRefreshing) {
            selectText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.xuetang_video_select), null, null, null);
        } else {
            selectText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.xuetang_empty_circle), null, null, null);
        }
    }
}
