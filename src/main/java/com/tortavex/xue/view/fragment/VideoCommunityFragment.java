/*
 * Shows a paged list of comments with pull-to-refresh, load-more and a dialog for writing a
 * comment, all driven by CommunityCallBackKey. loadComments(true) reloads from the first page, and
 * loadComments(false), which comes from the adapter's load-more listener, asks for the next page.
 * The adapter is built on the first result and its hasMore flag is switched by page size, by the
 * LastPage state and by pull refreshes. refreshCommunity shows a blocking loading dialog and
 * showLoading dismisses it. showCommunityEmpty repaints the views and any dialogs already built
 * for the current theme.
 */
package com.tortavex.xue.view.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.presenter.controller.CommunityCallBackKey;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCommunityListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.CommunityListAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.dialog.CommentDialog;
import com.tortavex.xue.view.dialog.LoadingDialog;
import com.tortavex.xue.view.listener.OnCompleteListener;
import com.tortavex.xue.view.listener.OnSimpleRefreshListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class VideoCommunityFragment extends BaseFragment implements View.OnClickListener, VideoCommunityListCallBack {
    public static final String TAG = "VideoCommunityFragment";
    private RecyclerView recyclerView = null;
    private CommunityCallBackKey presenter = null;
    private CommunityListAdapter adapter = null;
    private PtrClassicFrameLayout refreshLayout = null;
    private LinearLayout editContainer = null;
    /**
     * Built on first use and reused for each later opening, so its listener and text are reset
     * every time it is shown.
     */
    private CommentDialog editDialog = null;
    private LoadingDialog loadingDialog = null;
    private CStatusView statusView = null;

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public View inflateView() {
        return View.inflate(getContext(), R.layout.fragment_video_community_main, null);
    }


    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findView(R.id.rv_video_community_list);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.pfl_video_community_list_header);
        editContainer = (LinearLayout) findView(R.id.dialog_edit_container);
        statusView = (CStatusView) findView(R.id.sv_video_community_status);
        NetworkUtil.setupRefreshLayout(getActivity(), refreshLayout);
    }

    @Override
    public void initPresenter() {
        presenter = new CommunityCallBackKey();
        presenter.setView(new ActivityNavigator(getActivity()));
        presenter.attachView(this);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The first page is requested right after the loading state is shown. showState later
        // swaps that state for the result.
        statusView.setStatus(CStatusView.STATUS.LOADING);
        presenter.loadComments(true);
        // The retry on the status view repeats the first-page load.
        statusView.setOnclickCallBack(new OnCompleteListener() {
            @Override
            public void onComplete() {
                statusView.setStatus(CStatusView.STATUS.LOADING);
                presenter.loadComments(true);
            }
        });
    }

    @Override
    public void setListeners() {
        editContainer.setOnClickListener(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refresh turns hasMore back on so load-more works again after an earlier
                // page was marked as the last.
                if (adapter != null && !adapter.getHasMore()) {
                    adapter.setHasMore(true);
                }
                presenter.loadComments(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    @Override
    public void showCommunityList(List<VideoCommunityListBean> beanList) {
        // The adapter needs the presenter and the RecyclerView, so it is created only when the
        // first data arrives. Later results replace its items through setItems.
        if (adapter == null) {
            recyclerView.setAdapter(adapter = new CommunityListAdapter(getActivity(), presenter, beanList, recyclerView));
            adapter.setLoadMoreListener(new OnSimpleRefreshListener() {
                @Override
                public void onRefresh() {
                    // false asks the presenter for the next page rather than a reload.
                    presenter.loadComments(false);
                }
            });
        } else {
            adapter.setItems(beanList);
        }

        // A page with fewer than 10 items is the last one
        if (beanList.size() < 10 && adapter.getHasMore()) {
            // For example, a page of 7 items turns load-more off. A page of exactly 10 leaves it
            // on, so one more request is made.
            adapter.setHasMore(false);
        }
        // Ends the pull header on every result, whether the list came from a pull, the first load
        // or load-more.
        refreshLayout.refreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_edit_container:
                if (editDialog == null) {
                    editDialog = new CommentDialog(getActivity());
                }
                // The draft is cleared on every opening, and the listener is set again so that
                // this path submits with true.
                editDialog.setEditText("");
                editDialog.setCanceledOnTouchOutside(true);
                editDialog.prepare();
                editDialog.setListener(new CommentDialog.CommentDialogListener() {
                    @Override
                    public void onSubmit(String content) {
                        // An empty or null text shows a toast and keeps the dialog open. Only
                        // non-empty text is sent, and the dialog is then closed.
                        if (content == null || content.equals("")) {
                            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        presenter.submitComment(content, true);
                        editDialog.dismiss();
                    }
                });
                // show is called only when the dialog is hidden, but input focus is requested on
                // every opening.
                if (!editDialog.isShowing()) {
                    editDialog.show();
                }
                editDialog.focusInput();
                break;
        }
    }

    /**
     * Reopens the same dialog with the given string as its text. A submit from here passes false
     * to submitComment, unlike the normal opening, which passes true.
     */
    @Override
    public void showCommunityError(String errorCode) {
        if (editDialog == null) {
            editDialog = new CommentDialog(getActivity());
        }
        editDialog.setEditText(errorCode);
        editDialog.prepare();
        editDialog.setCanceledOnTouchOutside(true);
        editDialog.setListener(new CommentDialog.CommentDialogListener() {
            @Override
            public void onSubmit(String content) {
                if (content == null || content.equals("")) {
                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                    return;
                }
                presenter.submitComment(content, false);
                editDialog.dismiss();
            }
        });
        if (!editDialog.isShowing()) {
            editDialog.show();
        }
        editDialog.focusInput();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching after destruction keeps the presenter from calling into views that no longer
        // exist.
        presenter.detachView(this);
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Every state ends the pull header and resets the adapter's loading state, so no spinner
        // is left running whatever the outcome.
        refreshLayout.refreshComplete();
        if (adapter != null) {
            adapter.resetLoadingState();
        }
        if (state == BaseCallBack.State.Error) {
            statusView.setStatus(CStatusView.STATUS.ERROR);
        } else if (state == BaseCallBack.State.Success) {
            statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        } else if (state == BaseCallBack.State.NoData) {
            // NoData shows the status view's "nothing" state over the list.
            statusView.setStatus(CStatusView.STATUS.NOTHING);
        } else if (state == BaseCallBack.State.LastPage) {
            // LastPage hides the status view and turns load-more off so no further page is
            // requested.
            statusView.setStatus(CStatusView.STATUS.INVISIBLE);
            if (adapter != null && adapter.getHasMore()) {
                adapter.setHasMore(false);
            }
        }
    }

    @Override
    public void refreshCommunity() {
        // Built on first use. It cannot be dismissed by touching outside, so it stays up until
        // showLoading closes it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setMessage("");
        loadingDialog.setCanceledOnTouchOutside(false);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void showLoading() {
        // Dismisses the dialog only if it exists and is showing, so a call made before
        // refreshCommunity is harmless.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void showCommunityEmpty() {
        // Each dialog is rethemed only if it has been built. Ones created later are not touched
        // here.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (loadingDialog != null) {
            loadingDialog.applyTheme();
        }
        if (editDialog != null) {
            editDialog.applyTheme();
        }

        statusView.applyTheme();
        // Night mode sets dark backgrounds and light input text. Day mode sets grey and white
        // backgrounds with dark text, covering the same six views.
        if (ThemeManager.getInstance().isNightMode()) {
            refreshLayout.setBackgroundResource(R.color.black_191a1e);
            recyclerView.setBackgroundResource(R.color.black_1d1f23);
            editContainer.setBackgroundResource(R.color.black_191a1e);
            findView(R.id.v_dialog_edit_container).setBackgroundResource(R.color.white_1Affffff);
            ((TextView) findView(R.id.et_dialog_edit)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            findView(R.id.et_dialog_edit).setBackgroundResource(R.drawable.shape_edit_dialog_bg_night);
        } else {
            refreshLayout.setBackgroundResource(R.color.gray_eeeeee);
            recyclerView.setBackgroundResource(R.color.white_ffffff);
            editContainer.setBackgroundResource(R.color.gray_eeeeee);
            findView(R.id.v_dialog_edit_container).setBackgroundResource(R.color.gray_dddddd);
            ((TextView) findView(R.id.et_dialog_edit)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            findView(R.id.et_dialog_edit).setBackgroundResource(R.drawable.shape_edit_dialog_bg);
        }
    }
}
