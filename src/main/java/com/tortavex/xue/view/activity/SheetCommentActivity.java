/*
 * Shows the comment list for one item with pull-to-refresh and load-more, and lets the user post
 * comments through one shared CommentDialog. initData creates a SheetCommentPresenter, gives it
 * the intent arguments and attaches this page. The presenter then drives the page through the
 * VideoCommunityCallBack methods: showVideos builds the adapter once, showLoading refreshes it,
 * showEmpty stops load-more, and hideLoading ends the pull-down. Comments opened from the bottom
 * bar and from showToast use the same dialog but pass a different flag to submitComment.
 */
package com.tortavex.xue.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.presenter.controller.SheetCommentPresenter;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCommunityCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.CommunityListAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.dialog.CommentDialog;
import com.tortavex.xue.view.listener.OnSimpleRefreshListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 功能描述：评论更多页面
 */
public class SheetCommentActivity extends BaseActivity2 implements View.OnClickListener, VideoCommunityCallBack {
    /** 业务类 */
    private SheetCommentPresenter presenter;
    /**RecyclerView列表*/
    private RecyclerView recyclerView;
    /**下拉刷新布局 */
    private PtrClassicFrameLayout refreshLayout;
    /**适配器*/
    private CommunityListAdapter adapter;
    /** 列表状态管理器 */
    private CStatusView statusView;
    /** 题型底部评论布局 */
    private LinearLayout editContainer;
    /** 评论弹窗  */
    private CommentDialog commentDialog;
    /** TitleBar */
    private CTitleBar titleBar;

    /**
     * 功能描述：设置页面布局资源ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_sheetcomment;
    }

    /**
     * 功能描述：获取默认标题
     */
    @Override
    public String getDefaultTitle() {
        return "试题更多评论";
    }

    /**
     * 功能描述：初始化页面UI
     */
    @Override
    public void initView() {
        //初始化控件
        recyclerView = findView(R.id.rv_sheetcomment_list);
        refreshLayout = findView(R.id.pfl_sheetcomment_container);
        statusView = findView(R.id.status_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        editContainer = (LinearLayout) findView(R.id.dialog_edit_container);
        titleBar = findView(R.id.titlebar);
        NetworkUtil.setupRefreshLayout(SheetCommentActivity.this, refreshLayout);
    }

    /**
     * 功能描述：设置UI交互效果
     */
    @Override
    public void initListener() {
        editContainer.setOnClickListener(this);
        // Ties the last-update time shown in the refresh header to this page.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View view, View header) {
                // A pull starts a refresh only when the list cannot scroll further up, that is,
                // when it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, view, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                presenter.refresh();
                // A refresh starts over, so load-more is turned back on even if showEmpty had
                // turned it off. The adapter may not exist yet if no data has arrived.
                if (adapter != null) {
                    adapter.setHasMore(true);
                }
            }
        });
        //标题栏点击事件
        titleBar.setup(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void onFunctionClick() {
            }
        });
    }

    /**
     * 功能描述：初始化页面数据
     */
    @Override
    public void initData() {
        presenter = new SheetCommentPresenter();
        // Arguments are read before attachView, so they are in place when the presenter starts
        // working with this page.
        presenter.readArguments(getIntent());
        presenter.setView(new ActivityNavigator(this));
        presenter.attachView(this);
    }

    /**
     * 功能描述：吐司提示
     */
    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showVideos(List<VideoCommunityListBean> videos) {
        // The adapter is built only on the first call and keeps the list it was given. Later calls
        // do not pass a new list on; updates are shown through notifyDataSetChanged in
        // showLoading.
        if (adapter == null) {
            adapter = new CommunityListAdapter(this, presenter, videos, recyclerView);
            adapter.setLoadMoreListener(new OnSimpleRefreshListener() {
                @Override
                public void onRefresh() {
                    // The adapter's load-more callback calls presenter.onRefresh, which is
                    // separate from the refresh call used by pull-down.
                    presenter.onRefresh();
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches from the presenter before the framework's onDestroy runs.
        presenter.detachView(this);
        super.onDestroy();
    }

    /**
     * 功能描述：刷新列表
     */
    @Override
    public void showLoading() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();//刷新数据
            // Resets the adapter's loading state after the new data is shown.
            adapter.resetLoadingState();
        }
    }

    /**
     * 功能描述：结束下拉刷新
     */
    @Override
    public void hideLoading() {
        refreshLayout.refreshComplete();
    }

    @Override
    public void showEmpty() {
        if (adapter != null) {
            // No more pages: load-more stays off until the next pull-down sets it back to true.
            adapter.setHasMore(false);
        }
    }

    /**
     * 功能描述: 点击评论或回复对话框
     */
    @Override
    public void showToast(String text) {
        // The dialog is created once and shared with onClick. Each opening clears the input and
        // installs its own listener, so the most recent opener decides which flag submitComment
        // gets.
        if (commentDialog == null) {
            commentDialog = new CommentDialog(SheetCommentActivity.this);
        }
        commentDialog.setHint(text);
        commentDialog.clearInput();
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.setListener(new CommentDialog.CommentDialogListener() {
            @Override
            public void onSubmit(String content) {
                // Null or empty input keeps the dialog open and only shows a toast. Otherwise the
                // comment is sent with flag false and the dialog closes.
                if (content == null || content.equals("")) {
                    Toast.makeText(SheetCommentActivity.this, "", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.submitComment(content, false);
                    commentDialog.dismiss();
                }
            }
        });
        // show is skipped if the dialog is already visible, but the soft keyboard is requested
        // either way.
        if (!commentDialog.isShowing()) {
            commentDialog.show();
        }
        commentDialog.showSoftInput();
    }

    @Override
    public void showRefreshComplete() {
        // The presenter uses this callback to close the page.
        finish();
    }

    /**
     * 功能描述：显示列表状态
     */
    @Override
    public void showState(BaseCallBack.State state) {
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
            // Lodding is the loading state; any state not listed leaves the status view as it is.
            case Lodding:
                statusView.setStatus(CStatusView.STATUS.LOADING);
                break;
            default:
                break;
        }
    }

    /**
     * 功能描述：点击弹出 评论对话框
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_edit_container) {
            if (commentDialog == null) {
                commentDialog = new CommentDialog(SheetCommentActivity.this);
            }
            // Opened from the bottom bar with an empty hint. Unlike in showToast, the dialog is
            // also set cancelable here.
            commentDialog.setHint("");
            commentDialog.clearInput();
            commentDialog.setCancelable(true);
            commentDialog.setCanceledOnTouchOutside(true);
            commentDialog.setListener(new CommentDialog.CommentDialogListener() {
                @Override
                public void onSubmit(String content) {
                    if (content == null || content.equals("")) {
                        Toast.makeText(SheetCommentActivity.this, "", Toast.LENGTH_SHORT).show();
                    } else {
                        // Bottom-bar comments pass true as the second argument, while comments
                        // opened through showToast pass false.
                        presenter.submitComment(content, true);
                        commentDialog.dismiss();
                    }
                }
            });
            if (!commentDialog.isShowing()) {
                commentDialog.show();
            }
            commentDialog.showSoftInput();
        }
    }
}
