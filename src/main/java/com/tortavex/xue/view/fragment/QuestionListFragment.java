/*
 * Shows a list of questions in a pull-to-refresh RecyclerView driven by a
 * QuestionListFragmentController. initPresenter creates the controller and passes it the
 * arguments. setListeners hands the controller the pull handler, the status view's click callback,
 * and the add button through onClick. The controller then updates the page through the
 * QuestionListCallBack methods. Several of these are mapped onto other widgets: showLoading ends
 * the pull animation, showToast sets the add button's text, and setRefreshing and hideLoading
 * switch the adapter's load-more footer.
 */
package com.tortavex.xue.view.fragment;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.QuestionItemBean;
import com.tortavex.xue.presenter.controller.QuestionListFragmentController;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.QuestionListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.MyQaListAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.listener.OnSimpleRefreshListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class QuestionListFragment extends BaseFragment
        implements View.OnClickListener, QuestionListCallBack {

    private QuestionListFragmentController controller;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private MyQaListAdapter adapter;
    private CStatusView statusView;
    private TextView addButton;

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public View inflateView() {
        // Inflated with no parent and attachToRoot false, so the view is returned unattached.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_myqa, null, false);
    }

    @Override
    public void initViews() {
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.ptr_qa_layout);
        recyclerView = (RecyclerView) findView(R.id.rv_myqalist);
        // The divider is chosen from night mode once, when the views are created.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), ThemeManager.getInstance().isNightMode() ? R.drawable.shape_list_divider_13wide_night : R.drawable.shape_list_divider_13wide));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        statusView = (CStatusView) findView(R.id.status_view);
        addButton = (TextView) findView(R.id.tv_questionlist_add);
        NetworkUtil.setupRefreshLayout(getActivity(), refreshLayout);
    }

    @Override
    public void setListeners() {
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //data refresh
                controller.refresh();
                if (adapter != null) {
                    adapter.setHasMore(true);
                }
            }
        });
        // The controller itself receives clicks on the status view.
        statusView.setOnclickCallBack(controller);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Detaches before super.onDestroyView, tying the controller's view link to the view's
        // lifetime rather than to the fragment's.
        controller.detachView(this);
        super.onDestroyView();
    }

    @Override
    public void initPresenter() {
        controller = new QuestionListFragmentController();
        // The arguments are read before the navigator and view are attached.
        controller.readArguments(getArguments());
        controller.setView(new ActivityNavigator(getContext()));
        controller.attachView(this);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void showQuestions(ArrayList<QuestionItemBean> data) {
        // The first call builds the adapter from data and routes load-more and item clicks to the
        // controller. Later calls ignore data and only call notifyDataSetChanged.
        if (adapter == null) {
            adapter = new MyQaListAdapter(data, recyclerView);
            recyclerView.setAdapter(adapter);
            adapter.setOnLoadMoreListener(new OnSimpleRefreshListener() {
                @Override
                public void onRefresh() {
                    controller.loadMore();
                }
            });
            adapter.setOnItemClickListener(controller);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // Only ends the pull-to-refresh animation.
        refreshLayout.refreshComplete();
    }

    @Override
    public void hideLoading() {
        // Switches the load-more footer off; nothing happens before the first showQuestions call.
        if (adapter != null) {
            adapter.setHasMore(false);
        }
    }

    @Override
    public void showEmpty() {
        // Refreshes the rows and resets the adapter's load-more state, if an adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.resetLoading();
        }
    }

    @Override
    public Activity getActivity2() {
        return getActivity();
    }

    @Override
    public void showToast(String text) {
        // Writes the text onto the add-question button rather than showing a toast.
        addButton.setText(text);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // The flag is passed straight to the adapter's hasMore, so true shows the load-more footer
        // and false hides it.
        if (adapter != null) {
            adapter.setHasMore(isRefreshing);
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Each of the four handled states sets the status view; any other state leaves it
        // unchanged.
        switch (state) {
            case Error:
                statusView.setStatus(CStatusView.STATUS.ERROR);
                break;
            case Lodding:
                statusView.setStatus(CStatusView.STATUS.LOADING);
                break;
            case NoData:
                // List type "0" gets the hint about posting the first question; every other type
                // gets the hint about asking.
                if (controller.getListType().equals("0")){
                    statusView.setStatus(CStatusView.STATUS.NOTHING,"暂时没有答疑","欢迎成为第一个发表问题的好学生哦");
                }else{
                    statusView.setStatus(CStatusView.STATUS.NOTHING,"暂时没有答疑","不懂要提问哦，耐心的老师从不打人");
                }
                break;
            case Success:
                statusView.setStatus(CStatusView.STATUS.INVISIBLE);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_questionlist_add:
                // The controller decides what adding a question does.
                controller.onAddQuestion();
                break;
            default:
                break;
        }
    }

}
