/*
 * Drives one tab of the order list, chosen by type from the fragment arguments, and pages orders
 * from OrderDataSupport ten at a time. Loaded rows live in orderList, which setDataList replaces
 * on refresh or extends on load-more before handing it to the view. Cancel and delete store the
 * row index in operatingIndex; their success callbacks post bus messages 2 and 3 with the order
 * id. onMessage, registered on the same bus, then changes, removes or inserts rows depending on
 * this instance's type, so open tabs stay in step with each other.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.model.bean.OrderBean;
import com.tortavex.xue.model.bean.OrderListBean;
import com.tortavex.xue.model.datacallback.OrderDataCallBack;
import com.tortavex.xue.model.datasupport.OrderDataSupport;
import com.tortavex.xue.presenter.contract.OrderListAction;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.OrderListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListPresenter extends BaseController
        implements OrderDataCallBack, OrderListAction {
    public static final String TAG = "ai";

    /**
     * Set by setArguments; onMessage handles tabs 0, 1 and 2 differently.
     */
    private int type = 0;
    private boolean isRefresh = false;
    private OrderListCallBack listCallBack = null;
    private OrderDataSupport orderDataSupport = null;
    private List<OrderListBean> orderList = new ArrayList<>();
    public final int pageSize = 10;

    /**
     * Holds the row of the latest cancel or delete; the success callbacks read it, so only one
     * operation is tracked at a time.
     */
    private int operatingIndex = 0;

    @Override
    public void attachView(BaseCallBack callBack) {
        this.listCallBack = (OrderListCallBack) callBack;
        orderDataSupport = new OrderDataSupport(this);
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator navigator) {
        this.view = navigator;
    }

    @Override
    public void loadData(boolean refresh) {
        this.isRefresh = refresh;
        if (this.isRefresh) {
            // 重新拉取数据
            orderDataSupport.getOrderData(0, type, pageSize);
        } else {
            // Load-more starts at the number of rows already held, so 20 loaded rows request
            // offset 20.
            orderDataSupport.getOrderData(orderList != null ? orderList.size() : 0, type, pageSize);
        }
    }

    @Override
    public void setArguments(Bundle bundle) {
        type = bundle.getInt("type", 0);
    }

    @Override
    public void netError(int... codes) {
        listCallBack.showState(BaseCallBack.State.Error);
    }

    @Override
    public void setDataList(OrderBean bean) {
        // On tab 0, an h5url in the response is posted as message 28 with its name and url, even
        // when the list is missing.
        if (type == 0 && bean != null && bean.getRes() != null && bean.getRes().getH5url() != null) {
            Message message = new Message();
            message.what = 28;
            Bundle bundle = new Bundle();
            bundle.putString("name", bean.getRes().getH5url().getName());
            bundle.putString("url", bean.getRes().getH5url().getUrl());
            message.setData(bundle);
            EventBusManager.getInstance().post(message);
        }
        if (bean == null || bean.getRes() == null || bean.getRes().getList() == null) {
            // A missing list means the last page when appending to existing rows, and no data
            // otherwise.
            if (!isRefresh && orderList != null && orderList.size() > 0) {
                listCallBack.showState(BaseCallBack.State.LastPage);
            } else {
                listCallBack.showState(BaseCallBack.State.NoData);
            }
        } else {
            if (orderList == null) {
                orderList = bean.getRes().getList();
                listCallBack.showOrders(orderList);
            } else {
                if (isRefresh) {
                    orderList = bean.getRes().getList();
                } else {
                    orderList.addAll(bean.getRes().getList());
                }
                listCallBack.showOrders(orderList);
            }

            // A page shorter than pageSize marks the last page only on load-more; a short first
            // page after a refresh still shows Success.
            if (bean.getRes().getList() != null && bean.getRes().getList().size() < pageSize && !isRefresh) {
                listCallBack.showState(BaseCallBack.State.LastPage);
            } else {
                listCallBack.showState(BaseCallBack.State.Success);
            }
        }
    }

    @Override
    public void jumpToOrderDetail(int position) {
        // Order ids are strings that must parse as int.
        view.startOrderDetailActivity(Integer.parseInt(orderList.get(position).getId()));
    }

    @Override
    public void jumpToOrderDetailById(String id) {
        view.startProductBuyedDetailActivity(Integer.valueOf(id));
    }

    @Override
    public void cancelOrder(int position) {
        operatingIndex = position;
        // 取消订单
        orderDataSupport.cancelOrder(orderList.get(position).getId());
    }

    @Override
    public void deleteOrder(int position) {
        // 删除订单
        operatingIndex = position;
        orderDataSupport.deleteOrder(orderList.get(position).getId());
    }

    @Override
    public void payOrder(int position) {
        Bundle bundle = new Bundle();
        // The price string is parsed to double, so a non-numeric price throws
        // NumberFormatException.
        bundle.putDouble("price", Double.parseDouble(orderList.get(position).getPrice()));  // 价格
        bundle.putString("ordersn", orderList.get(position).getOrdersn());
        bundle.putString("id", orderList.get(position).getId());
        view.startPayActivity(bundle);
    }

    @Override
    public void deleteSuccess() {
        Bundle bundle = new Bundle();
        // Relies on operatingIndex still pointing at the same row when the response arrives; the
        // row itself changes only when the posted message comes back through onMessage.
        bundle.putString("id", orderList.get(operatingIndex).getId());
        Message setMessage = new Message();
        setMessage.what = 3;
        setMessage.setData(bundle);
        EventBusManager.getInstance().post(setMessage);

        listCallBack.showState(BaseCallBack.State.Success);
    }

    @Override
    public void cancelSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("id", orderList.get(operatingIndex).getId());
        Message setMessage = new Message();
        setMessage.what = 2;
        setMessage.setData(bundle);
        EventBusManager.getInstance().post(setMessage);

        listCallBack.showState(BaseCallBack.State.Success);
    }

    @Override
    public void deleteOrCancelError() {
        listCallBack.showState(BaseCallBack.State.Error);
    }

    @Subscribe
    public void onMessage(Message message) {
        Bundle bundle = message.getData();

        String id = bundle.getString("id");

        int i = 0;
        switch (message.what) {
            case 2: // 取消订单
                if (type == 0) {
                    // 查找相应取消的订单，修改状态
                    for (i = 0; i < orderList.size(); i++) {
                        if (id.equals(orderList.get(i).getId())) {
                            orderList.get(i).setState("9");
                            listCallBack.showOrders(orderList);
                            break;
                        }
                    }
                } else if (type == 1) {
                    // 添加一个数据到数据集合
                    OrderListBean bean = (OrderListBean) bundle.getSerializable("data");
                    if (bean != null) {
                        if (orderList == null) {
                            orderList = new ArrayList<>();
                        }
                        orderList.add(0, bean);
                    }
                } else if (type == 2) {
                    // 删除订单
                    for (i = 0; i < orderList.size(); i++) {
                        if (id.equals(orderList.get(i).getId())) {
                            orderList.remove(i);
                            listCallBack.showOrders(orderList);
                            break;
                        }
                    }
                }
                break;
            case 3:
                // 删除订单
                for (i = 0; i < orderList.size(); i++) {
                    if (id.equals(orderList.get(i).getId())) {
                        orderList.remove(i);
                        listCallBack.showOrders(orderList);
                        break;
                    }
                }
                break;
            case 4:
                // Message 4 comes from the confirm screen's free-signup path: tab 0 marks the
                // order state "1", tab 1 adds the "data" bean at the top and redraws, and tab 2
                // removes the order.
                if (type == 0) {
                    // 查找购买的订单 修改状态
                    for (i = 0; i < orderList.size(); i++) {
                        if (id.equals(orderList.get(i).getId())) {
                            orderList.get(i).setState("1");
                            listCallBack.showOrders(orderList);
                            break;
                        }
                    }
                } else if (type == 1) {
                    OrderListBean bean = (OrderListBean) bundle.getSerializable("data");
                    // 添加一个数据到数据集合
                    if (orderList == null) {
                        orderList = new ArrayList<>();
                    }
                    orderList.add(0, bean);
                    listCallBack.showOrders(orderList);
                } else if (type == 2) {
                    // 删除订单
                    for (i = 0; i < orderList.size(); i++) {
                        if (id.equals(orderList.get(i).getId())) {
                            orderList.remove(i);
                            listCallBack.showOrders(orderList);
                            break;
                        }
                    }
                }
                break;
        }
    }
}
