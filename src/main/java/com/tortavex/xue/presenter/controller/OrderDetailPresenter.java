/*
 * Loads one order by the id from the intent, shows its detail and a de-duplicated list of protocol
 * links, and runs a countdown while the order's state is 2. The data support reports back through
 * netSuccess or netError, and cancelOrDeleteOrder reports through netCancelSuccess. The countdown
 * Timer ticks on its own thread and only posts messages. countdownHandler reads and updates
 * remainingMillis and the view on the handler's thread. attachView must run before loadOrderDetail
 * because it creates dataSupport, and detachView stops the timer and drops queued ticks.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.OrderDetailBean;
import com.tortavex.xue.model.bean.ProtocolBean;
import com.tortavex.xue.model.datacallback.OrderDetailDataCallBack;
import com.tortavex.xue.model.datasupport.OrderDetailDataSupport;
import com.tortavex.xue.presenter.contract.OrderDetailContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.OrderDetailCallBack;
import com.tortavex.xue.view.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class OrderDetailPresenter extends BaseController implements OrderDetailDataCallBack, OrderDetailContract {

    private static final String TAG="aj";

    //订单详情的id
    private int orderId = 0;
    //订单详情view
    private OrderDetailCallBack orderDetailView = null;
    //订单详情数据支持
    private OrderDetailDataSupport dataSupport = null;
    //订单详情
    private OrderDetailBean.ResEntity orderDetail = null;
    //订单支付时的倒计时
    private Timer countdownTimer = null;
    //剩余时间
    private long remainingMillis = -1;
    //操作类型, 标记当前的操作是取消订单还是删除订单
    private int cancelAction = 0;
    //需要显示的协议列表
    private  List<ProtocolBean> protocols = null;

    @Override
    public void attachView(BaseCallBack view) {
        // The view passed in must implement OrderDetailCallBack, or this cast throws
        // ClassCastException.
        this.orderDetailView =  (OrderDetailCallBack) view;
        // The data support gets this presenter as its callback, so netSuccess and the other
        // callbacks land here.
        this.dataSupport = new OrderDetailDataSupport(this);
    }

    @Override
    public void detachView(BaseCallBack view) {
        // The timer is cancelled so its thread stops posting ticks. Removing all queued messages
        // as well keeps already-posted ticks from updating a detached view.
        if ( countdownTimer != null ) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setView( ActivityNavigator activity ) {
        view = activity;
    }

    @Override
    public void readIntent(Intent intent) {
        // A missing "id" extra leaves orderId at 0, and that 0 is still sent by loadOrderDetail.
        orderId = intent.getIntExtra("id", 0);
    }

    @Override
    public void netError( int ... msgs ) {
        orderDetailView.showState(BaseCallBack.State.Error);
    }

    @Override
    public void loadOrderDetail() {
        dataSupport.getOrderDetailData( orderId );
    }

    @Override
    public void netSuccess(OrderDetailBean bean) {

        // A null bean or a null res shows the Error state and stops. Otherwise Success is shown
        // before any content is rendered.
        if( bean == null || bean.getRes() == null ) {
            orderDetailView.showState( BaseCallBack.State.Error );
            return;
        }else {
            orderDetailView.showState( BaseCallBack.State.Success );
        }

        orderDetail = bean.getRes();
        if (orderDetail != null) {
            //获取相关的订单协议链接
            if (orderDetail.getList() != null && orderDetail.getList().size() > 0) {

                //协议列表不允许重复
                Set<String> pSet = new HashSet<String>();
                // Each item with a non-null title and a non-empty url is stored as title + "///" +
                // url. Two items that both carry title "A" and url "u" therefore yield a single
                // protocol.
                for (int i = 0; i < orderDetail.getList().size(); i++) {
                    if (orderDetail.getList().get(i).getCtitle() != null && orderDetail.getList().get(i).getCurl() != null
                            && !orderDetail.getList().get(i).getCurl().equals("")) {
                        pSet.add(orderDetail.getList().get(i).getCtitle() + "///" + orderDetail.getList().get(i).getCurl());
                    }

                    //需要地址的指定商品
                    if (orderDetail.getList().get(i).getIsaddress() == 1 && (orderDetail.getList().get(i).getSid().equals("300") || orderDetail.getList().get(i).getSid()
                            .equals("301") || orderDetail.getList().get(i).getSid().equals("302") || orderDetail.getList().get(i).getSid()
                            .equals("303") || orderDetail.getList().get(i).getSid().equals("401") || orderDetail.getList().get(i).getSid()
                            .equals("400") || orderDetail.getList().get(i).getSid().equals("402"))) {
                        // showEmpty runs once for each goods item that needs an address and
                        // matches one of the listed sid values, so it can run more than once for
                        // one order.
                        orderDetailView.showEmpty();
                    }
                }

                // Each stored key is split back on "///" into title and url. The entries come from
                // a HashSet, so the protocol order need not follow the goods order.
                if (pSet.size() > 0) {
                    Iterator<String> it = pSet.iterator();
                    protocols = new ArrayList<ProtocolBean>();
                    while (it.hasNext()) {
                        ProtocolBean p = new ProtocolBean();
                        String[] temp = it.next().split("///");
                        p.ctitle = temp[0];
                        p.curl = temp[1];
                        protocols.add(p);
                    }
                }

                //有协议则显示
                if (protocols != null && protocols.size() > 0) {
                    // The view only gets protocols when at least one exists.
                    orderDetailView.showProtocols(protocols);
                }
            }

            //显示订单详情
            orderDetailView.showOrderDetail(bean.getRes());

            //状态为2的订单启动倒计时
            if ( Integer.parseInt(orderDetail.getInfo().getState()) == 2 ) {
                // The duration is scaled by 1000L, so the product is computed as a long. A
                // duration of 90 gives 90000 ms.
                remainingMillis = orderDetail.getInfo().getDuration() * 1000L;
                // Any earlier timer is cancelled and its queued ticks are dropped, so reloading a
                // pending order does not run two countdowns at once.
                if ( countdownTimer != null ) {
                    countdownTimer.cancel();
                }
                countdownHandler.removeCallbacksAndMessages(null);
                countdownTimer = new Timer();
                // The first tick fires at once and then every 1000 ms. With 3000 ms left, the
                // ticks show 3000, 2000 and 1000, and the next tick finds less than 1000 and sends
                // what 1.
                countdownTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if ( remainingMillis < 1000 ) {
                            Message msg = new Message();
                            msg.what = 1;
                            countdownHandler.sendMessage( msg );
                        }else {
                            Message msg = new Message();
                            msg.what = 2;
                            countdownHandler.sendMessage( msg );
                        }
                    }
                }, 0, 1000);
            } else if ( countdownTimer != null ) {
                // a reloaded order that is no longer awaiting payment stops the countdown
                countdownTimer.cancel();
                // Queued ticks are cleared too, so a stale tick cannot redraw the countdown after
                // the timer stops.
                countdownHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void goToPay() {
        Bundle bundle = new Bundle();
        // The price string must parse as a double, and orderDetail must already be loaded by
        // netSuccess.
        bundle.putDouble("price", Double.parseDouble(orderDetail.getInfo().getPrice()));
        bundle.putString("ordersn", orderDetail.getInfo().getOrdersn() );
        bundle.putString("id", orderDetail.getInfo().getId() );
        view.startPayActivity(bundle);
    }

    /**
     * 取消或删除订单
     */
    @Override
    public void cancelOrder(boolean cancel) {
        // The action is remembered so that netCancelSuccess can tell a cancel (1) from a delete
        // (2) when the reply arrives.
        cancelAction = cancel? 1 : 2;

        dataSupport.cancelOrDeleteOrder( orderDetail.getInfo().getId(), cancel );
    }

    @Override
    public void netCancelSuccess(BaseResponseBean base) {
        // A state above 0 counts as success. The event-bus message uses what 2 for a cancel and 3
        // for a delete, and carries the order id under "id".
        if ( base != null && base.state > 0 ) {
            orderDetailView.showLoading();
            Message msg = new Message();
            if ( cancelAction == 1 ){
                msg.what = 2;
            }else {
                msg.what = 3;
            }
            Bundle bundle = new Bundle();
            bundle.putString("id", orderDetail.getInfo().getId());
            msg.setData(bundle);
            EventBusManager.getInstance().post( msg );

        }else {
            //操作失败
            orderDetailView.hideLoading();
        }
    }

    /**
     * 点击商品 进入详情
     */
    @Override
    public void openCourse(int position) {
        // The position indexes the order's goods list, and the item's string id must parse as an
        // int.
        view.startProductBuyedDetailActivity(Integer.parseInt(orderDetail.getList().get(position).getId()));
    }

    /**
     * 打开协议链接
     */
    @Override
    public void openProtocol(ProtocolBean protocol) {
        // A protocol with a null url is ignored.
        if ( protocol.curl != null )
            UrlSchemeRouter.handleScheme( view, protocol.curl, null );
    }

    /**
     * 更新倒计时的显示
     */
    private Handler countdownHandler = new Handler(){
        // The no-argument Handler binds to the looper of the thread that builds the presenter.
        // There remainingMillis is decremented, and the finished state is applied.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch ( msg.what ) {
                case 1 :
                    // When time runs out, the view shows a zero countdown and the local order
                    // state is set to "9" and re-rendered. The timer is then cancelled so no
                    // further what 1 ticks arrive.
                    orderDetailView.showMessage( TimeUtil.formatDaysHoursMinutesSeconds(0) );
                    orderDetail.getInfo().setState("9");
                    orderDetailView.showOrderDetail( orderDetail );
                    countdownTimer.cancel();
                    break;
                case 2 :
                    // The value is shown before it is decremented, so the first tick displays the
                    // full remaining time.
                    orderDetailView.showMessage(TimeUtil.formatDaysHoursMinutesSeconds( remainingMillis ) );
                    remainingMillis = remainingMillis - 1000;
                    break;
            }
        }
    };
}
