/*
 * Shows the user's orders in a pull-to-refresh RecyclerView and hands every list action to an
 * OrderListPresenter. The presenter answers through showOrders and showState. initViews finds the
 * widgets first, because initPresenter uses them for the layout manager, the divider and the
 * refresh handler, and then starts the first load. The adapter is created from the first delivered
 * result, and later results go to setOrders. Cancel and delete open a shared "正在提交" loading
 * dialog, which showState closes whenever the presenter reports a state.
 */
package com.tortavex.xue.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.OrderListBean;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.controller.OrderListPresenter;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.OrderListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.OrderAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.dialog.LoadingDialog;
import com.tortavex.xue.view.dialog.TwoButtonDialog;
import com.tortavex.xue.view.listener.OnSimpleRefreshListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * ================================================
 * 描    述：订单列表页面
 * ================================================
 */
public class OrderFragment extends BaseFragment implements View.OnClickListener, OrderListCallBack {

    public final static String TAG = "OrderFragment";

    /**
     * Presenter对象
     */
    private OrderListPresenter orderController = null;      //订单列表处理器

    /**
     * View对象
     */
    private RecyclerView recyclerView = null;           //订单列表
    private PtrClassicFrameLayout refreshLayout = null; //支持下拉刷新的layout
    private CStatusView statusView = null;              //状态部分的组件

    /**
     * Adapter对象
     */
    private OrderAdapter adapter = null;                    //订单列表Adapter

    /**
     * Dialog对象
     */
    private LoadingDialog submitDialog = null;          //等待提交的Dialog
    /**
     * Created on first use and then reused; showCount replaces its listener on every call.
     */
    private TwoButtonDialog deleteDialog = null;        //确认删除订单dialog

    @Override
    public View inflateView() {
        return View.inflate(getActivity(), R.layout.fragment_order_main, null);
    }

    @Override
    public void initViews() {

        //初始化控件
        recyclerView = (RecyclerView) findView(R.id.rv_order_list);
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.pfl_order_header);
        statusView = (CStatusView) findView(R.id.csv_order_status);
        NetworkUtil.setupRefreshLayout(getActivity(), refreshLayout);
    }

    @Override
    public void setListeners() {
        // Only the status view's image gets a click listener; tapping it retries the load through
        // onClick.
        statusView.findViewById(R.id.list_status_image).setOnClickListener(this);
    }

    @Override
    public void initPresenter() {

        //Presenter的初始化
        orderController = new OrderListPresenter();
        // The fragment is attached as the callback target before the first loadData below, since
        // results arrive only through showOrders and showState.
        orderController.attachView(this);
        orderController.setView(new ActivityNavigator(getActivity()));
        // The presenter receives this fragment's arguments unchanged.
        orderController.setArguments(this.getArguments());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider drawable is picked from the night-mode flag once, at setup time.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), ThemeManager.getInstance().isNightMode()?R.drawable.shape_list_divider_wide_night:R.drawable.shape_list_divider_wide));
        // Ties the refresh header's "last updated" time to this fragment.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Uses the library's default check, so a pull starts a refresh only when the list
                // cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Earlier results, such as LastPage or NoData, may have switched the load-more
                // footer off. It is re-enabled before the list is reloaded.
                if(adapter != null && !adapter.isHasMore())
                    adapter.setHasMore(true);
                // true is passed for a pull, the first load and the retry tap; false is passed
                // only from the adapter's load-more listener.
                orderController.loadData(true);
            }
        });
        orderController.loadData(true);
        // The loading state stays until showState sets ERROR, NOTHING or INVISIBLE.
        statusView.setStatus(CStatusView.STATUS.LOADING);
    }

    @Override
    public String getPageName() {
        return "订单列表";
    }

    @Override
    public void showOrders(List<OrderListBean> orders) {
        // Stops the pull animation if this result came from a pull; for a first load or a
        // load-more there is nothing to stop.
        if (refreshLayout.isRefreshing())
            refreshLayout.refreshComplete();
        // The first result builds the adapter and its listeners; every later result goes to the
        // existing adapter.
        if(adapter == null)
            initAdapter(orders);
        else{
            adapter.setOrders(orders);
        }
        // A page shorter than pageSize is taken as the last page. For example, with pageSize 10, a
        // page of 7 orders switches the load-more footer off.
        if(orders.size() < orderController.pageSize && adapter.isHasMore()){
            adapter.setHasMore(false);
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Every outcome, failures included, must end a running pull, or the header would keep
        // spinning.
        if (refreshLayout.isRefreshing())
            refreshLayout.refreshComplete();
        if (adapter != null) {
            // Clears the adapter's load-more state after any outcome.
            adapter.resetLoading();
        }
        // Closes the submit dialog that a cancel or delete opened.
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
        }
        if (state == BaseCallBack.State.Error) {
            // The full-screen error appears only when no orders are on screen. For example, a
            // failed load-more with 10 orders already shown leaves the list visible.
            if(adapter == null || adapter.getItemCount() <= 0) {
                statusView.setStatus(CStatusView.STATUS.ERROR);
            }
        } else if (state == BaseCallBack.State.Success) {
            // A successful load with 0 items shows the empty hint; otherwise the status view is
            // hidden so the list shows.
            if(adapter.getItemCount() == 0) {
                statusView.setStatus(CStatusView.STATUS.NOTHING, "您暂时没有订单", "快去选课中心挑选商品吧");
            }else{
                statusView.setStatus(CStatusView.STATUS.INVISIBLE);
            }
        } else if (state == BaseCallBack.State.NoData) {
            // NoData shows the empty hint only when nothing is listed, and it always stops further
            // load-more requests.
            if (adapter != null && adapter.getItemCount() <= 0) {
                statusView.setStatus(CStatusView.STATUS.NOTHING, "您暂时没有订单", "快去选课中心挑选商品吧");
            }
            if (adapter != null && adapter.isHasMore()) {
                adapter.setHasMore(false);
            }
        } else if (state == BaseCallBack.State.LastPage) {
            // The application context is used for the toast.
            Toast.makeText(XApplication.getInstance(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            if (adapter != null && adapter.isHasMore()) {
                adapter.setHasMore(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_status_image:
                statusView.setStatus(CStatusView.STATUS.LOADING);
                orderController.loadData(true);
                break;
        }
    }


    /**
     * 初始化订单列表adapter
     */
    private void initAdapter(List<OrderListBean> data) {
        // Repeated calls do nothing once the adapter exists, so the listeners are bound only once.
        if (adapter == null) {
            OrderAdapter.OnOrderActionListener onOrderActionListener = new OrderAdapter.OnOrderActionListener() {
                @Override
                public void onItemClick(int position) {
                    orderController.jumpToOrderDetail(position);
                }

                @Override
                public void onCancel(int position) {
                    // The cancel request is sent first, and then the submit dialog blocks the
                    // screen until showState reports back.
                    orderController.cancelOrder(position);
                    showSubmitDialog();
                }

                @Override
                public void onDelete(int position) {
                    // A delete is not sent directly; the presenter learns of it only after the
                    // user confirms in the dialog.
                    showCount(position);
                }

                @Override
                public void onProductClick(String ordercode) {
                    orderController.jumpToOrderDetailById(ordercode);
                }

                @Override
                public void onPay(int position) {
                    orderController.payOrder(position);
                }
            };
            adapter = new OrderAdapter(onOrderActionListener, data, recyclerView);
            recyclerView.setAdapter(adapter);
            adapter.setOnLoadMoreListener(new OnSimpleRefreshListener() {
                @Override
                public void onRefresh() {
                    // Requests the next page; the result comes back through showOrders.
                    orderController.loadData(false);

                }
            });
        }
    }

    private void showSubmitDialog() {
        // The dialog is built once, cannot be dismissed by an outside touch, and is reused for
        // both cancel and delete.
        if (submitDialog == null) {
            submitDialog = new LoadingDialog(getActivity());
            submitDialog.setCanceledOnTouchOutside(false);
            submitDialog.setMessage("正在提交");
        }
        if (!submitDialog.isShowing())
            submitDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the fragment after super.onDestroy, so later presenter results no longer reach
        // this view.
        orderController.detachView(this);
    }

    @Override
    public void showCount(final int position) {
        if (deleteDialog == null) {
            deleteDialog = new TwoButtonDialog(getActivity());
        }

        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.setTitleText("是否确认删除?");
        // A new listener is set on each call so that onSubmit uses the position of this request,
        // not of an earlier one.
        deleteDialog.setListener(new TwoButtonDialog.OnTwoButtonListener() {
            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }

            @Override
            public void onSubmit() {
                // The delete is requested, and then the confirmation dialog is swapped for the
                // submit dialog until showState reports the outcome.
                orderController.deleteOrder(position);
                deleteDialog.dismiss();
                showSubmitDialog();
            }
        });
        if (!deleteDialog.isShowing())
            deleteDialog.show();
    }

}
