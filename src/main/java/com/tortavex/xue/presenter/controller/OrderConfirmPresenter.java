/*
 * Builds the order-confirmation screen from a cart passed in an Intent bundle, works out original,
 * saved and payable prices with BigDecimal, and submits the order through OrderConfirmDataSupport.
 * setIntentData must run before initData and pay, because it fills cartList, the protocol list,
 * the joint flag and the starting prices that later methods read. Price state is shared across
 * originalPrice, saveAmount, activitySaveAmount, couponPrice, deductAmount and payPrice. Event-bus
 * messages from the activity and coupon screens change these fields and call updatePrice, which
 * sends formatted strings to the view. Submit results arrive in SubmitOrderSuccess, which opens
 * payment or the order list and posts cart-refresh and close messages on the bus.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tortavex.xue.model.bean.ActivityBean;
import com.tortavex.xue.model.bean.CityBean;
import com.tortavex.xue.model.bean.JointSelectListBean;
import com.tortavex.xue.model.bean.LocationResponseBean;
import com.tortavex.xue.model.bean.OrderConfirmSubmitBean;
import com.tortavex.xue.model.bean.ProtocolBean;
import com.tortavex.xue.model.bean.ProvinceBean;
import com.tortavex.xue.model.bean.ShoppingCartListBean;
import com.tortavex.xue.model.bean.UserInfoBean;
import com.tortavex.xue.model.dataaction.OrderConfirmAction;
import com.tortavex.xue.model.datacallback.OrderConfirmCallBack;
import com.tortavex.xue.model.datacallback.OrderConfirmDataCallBack;
import com.tortavex.xue.model.datasupport.OrderConfirmDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 订单确认
 * 功能：选择报名课程（金额，活动，优惠券）
 * 支付
 */
public class OrderConfirmPresenter extends BaseController implements OrderConfirmAction,
        OrderConfirmDataCallBack {
    public static final String TAG = "ah";

    private ArrayList<ShoppingCartListBean> cartList = null;
    private OrderConfirmCallBack callBack = null;
    private double originalPrice = 0;   // 原价 计算所有课程原价

    private OrderConfirmDataSupport dataSupport = null;

    private ArrayList<ActivityBean> activityList = null;
    private String activityId = "";   // 活动id
    private double couponPrice = 0;    // 优惠券优惠金额
    private double payPrice = 0;      // 支付价格
    private String couponId = null;   // 优惠券id
    /**
     * Starts as original minus pay from the cart, then onMessage case 1 swaps the activity part in
     * and out of it; updatePrice subtracts it together with couponPrice from originalPrice.
     */
    private double saveAmount = 0;     // 优惠金额（不包含优惠券） 包括上次拼课拼课优惠

    private ArrayList<JointSelectListBean> jointList = null;  // 上次拼课优惠
    private boolean fromJoint = false;  // 是否来自拼课
    private String serviceUrl = null;
    private List<ProtocolBean> protocolList = null;  // 涉及到的协议
    private boolean hasAddress = false;  // 课程是否包含实物  若包含，需要填地址
    private boolean fromSource = false;

    /**
     * Read from the bundle key "cast"; it is never subtracted from payPrice itself, only from the
     * displayed and pay-screen amounts, where the result is clamped at zero.
     */
    private double deductAmount = 0; // 抵扣金额
    /**
     * Remembers the last applied activity saving, so a new activity replaces it in saveAmount
     * instead of adding to it.
     */
    private double activitySaveAmount = 0; // 当前活动优惠金额

    @Override
    public void attachView(BaseCallBack callBack) {
        this.callBack = (OrderConfirmCallBack) callBack;
        dataSupport = new OrderConfirmDataSupport(this);
        EventBusManager.getInstance().register(this);

        // The page-view event fires 100 ms after attach on a Handler built with no looper
        // argument, so attachView must be called on a thread that has a Looper, such as the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 页面统计
                HashMap properties = new HashMap();
                trackEvent("gw_order", properties);
            }
        }, 100);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator navigator) {
        this.view = navigator;
    }

    /**
     * 界面传递过来的数据
     * @param intent 数据
     */
    @Override
    public void setIntentData(Intent intent) {
        // Without a "data" bundle every field keeps its default and cartList stays null.
        if (intent.getBundleExtra("data") == null) {
            return;
        }
        cartList = (ArrayList<ShoppingCartListBean>) intent.getBundleExtra("data").getSerializable("data");
        if (cartList != null) {
            if (cartList.size() > 0) {
                // 获取协议  从商品中取
                // 协议需要去重  并需要校验是否有实物
                Set<String> protocolSet = new HashSet<>();
                // An item adds a protocol only when it has a title and a non-empty URL; the title
                // and URL are joined with "///", so the set drops duplicate pairs coming from
                // different items.
                for (int i = 0; i < cartList.size(); i++) {
                    if (cartList.get(i).getCtitle() != null && cartList.get(i).getCurl() != null && !"".equals(cartList.get(i).getCurl())) {
                        protocolSet.add(cartList.get(i).getCtitle() + "///" + cartList.get(i).getCurl());
                    }

                    if (!hasAddress && cartList.get(i).getIsaddress() == 1) {
                        hasAddress = true;
                    }

                    // Runs once for each matching item, so several items that need an address and
                    // have one of the listed sid values call showSelectSubject several times.
                    if (cartList.get(i).getIsaddress() == 1 && cartList.get(i).getSid() != null &&
                            (cartList.get(i).getSid().equals("300")
                                    || cartList.get(i).getSid().equals("301")
                                    || cartList.get(i).getSid().equals("302")
                                    || cartList.get(i).getSid().equals("303")
                                    || cartList.get(i).getSid().equals("401")
                                    || cartList.get(i).getSid().equals("400")
                                    || cartList.get(i).getSid().equals("402"))) {
                        callBack.showSelectSubject();
                    }
                }
                if (protocolSet.size() > 0) {
                    Iterator<String> iterator = protocolSet.iterator();
                    protocolList = new ArrayList<>();
                    while (iterator.hasNext()) {
                        ProtocolBean bean = new ProtocolBean();
                        String item = iterator.next();
                        // Splitting on "///" gives back the title and URL. Protocols follow
                        // HashSet iteration order, not cart order, so positions in
                        // setProtocolSelect refer to this list's order.
                        String[] itemArray = item.split("///");
                        bean.ctitle = itemArray[0];
                        bean.curl = itemArray[1];
                        protocolList.add(bean);
                    }
                }
                if (protocolList != null && protocolList.size() > 0) {
                    callBack.setProtocol(protocolList);
                }
            }

            // 计算原价 支付金额
            BigDecimal originBD = new BigDecimal(Double.toString(originalPrice));
            BigDecimal payBD = new BigDecimal(Double.toString(payPrice));
            // Example: prices "19.90" and "30.10", oprice "25" on the first item and empty on the
            // second, give payPrice 50.00 and originalPrice 55.10; saveAmount below is then 5.10.
            for (int i = 0; i < cartList.size(); i++) {
                // Prices are parsed by BigDecimal(String), so a non-numeric price string throws
                // NumberFormatException; each running total is rounded to two places.
                payBD = payBD.add(new BigDecimal(cartList.get(i).getPrice())).setScale(2, BigDecimal.ROUND_HALF_UP);
                // 如果原价不为空时用原价 否则用现价
                if (cartList.get(i).getOprice() != null && !"".equals(cartList.get(i).getOprice())) {
                    originBD = originBD.add(new BigDecimal(cartList.get(i).getOprice()));
                } else {
                    originBD = originBD.add(new BigDecimal(cartList.get(i).getPrice()));
                }
            }
            originalPrice = originBD.doubleValue();
            payPrice = payBD.doubleValue();

            // 优惠金额
            if (originalPrice != payPrice) {
                // 减法加四舍五入
                saveAmount = originBD.subtract(new BigDecimal(payPrice)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            // fromSource is set for "from" 2 and fromJoint below for "from" 1, so at most one of
            // them is true.
            fromSource = intent.getBundleExtra("data").getInt("from") == 2;
            // getDouble returns 0 when "cast" is absent, which leaves the displayed totals
            // unchanged.
            deductAmount = intent.getBundleExtra("data").getDouble("cast");

            // Recomputes payPrice from originalPrice minus saveAmount and couponPrice, then pushes
            // all three display strings.
            updatePrice();
        }

        serviceUrl = intent.getBundleExtra("data").getString("url");
        // Falls back to an empty id when "aid" is missing.
        activityId = intent.getBundleExtra("data").getString("aid", "");  // activity id
        fromJoint = intent.getBundleExtra("data").getInt("from") == 1;
        if (!fromJoint) {
            // 不是拼课来的，隐藏拼课信息
            callBack.hideJoint();
        } else {
            // 展示拼课优惠
            if (saveAmount > 0) {
                // For joint orders the whole cart saving is shown as the joint discount.
                callBack.noticeJoint("-￥" + saveAmount);
            }
        }

        activityList = (ArrayList<ActivityBean>) intent.getBundleExtra("data").getSerializable("activity");

        if (hasAddress) {
            callBack.setAddressVisible();
        }
    }

    @Override
    public void initData() {
        // The last receiver name, QQ and address saved in settings are copied onto the user-info
        // bean before the cart and user info go to the view.
        UserInfoBean bean = UserInfoManager.getInstance().getUserInfo();
        // 获取最后一次输入的用户信息
        bean.receiveName = SettingsManager.getInstance(XApplication.getInstance()).getReceiveName();
        bean.qq = SettingsManager.getInstance(XApplication.getInstance()).getQq();
        bean.receiveaddress = SettingsManager.getInstance(XApplication.getInstance()).getReceiveAddress();
        this.callBack.setData(cartList, UserInfoManager.getInstance().getUserInfo());
    }

    @Override
    public void pay(String expmail, String expname, String expphone,
                    String provice, String specificArea, String remark) {
        // 校验协议选择
        if (protocolList != null && protocolList.size() > 0) {
            // Every protocol must be ticked; the first unticked one shows a toast and returns
            // before the loading dialog appears or any request is sent.
            for (int i = 0; i < protocolList.size(); i++) {
                if (!protocolList.get(i).isSelect()) {
                    Toast.makeText(XApplication.getInstance(), "请勾选商品购买协议", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        callBack.showLoadingDialog();
        // Mail, phone and area are stored in settings before the request, whether or not it
        // succeeds.
        SettingsManager.getInstance(XApplication.getInstance()).setExpMail(expmail);
        SettingsManager.getInstance(XApplication.getInstance()).setExpPhone(expphone);
        SettingsManager.getInstance(XApplication.getInstance()).setSpecificArea(specificArea);

        StringBuilder builder = new StringBuilder();
        // 来自拼课不拼装数据
        if (!fromJoint) {
            // Joins the cart ids with commas, for example "12,15,18", with no trailing comma;
            // joint orders send an empty string instead.
            for (int i = 0; i < cartList.size(); i++) {
                if (i < cartList.size() - 1) {
                    builder.append(cartList.get(i).getId());
                    builder.append(",");
                } else {
                    builder.append(cartList.get(i).getId());
                }
            }
        }
        // Province and specific area are joined with no separator between them.
        dataSupport.pay(expmail, expname, expphone, provice + specificArea, builder.toString(), activityId, couponId, remark, fromSource);
    }

    @Override
    public void SubmitOrderSuccess(OrderConfirmSubmitBean bean) {
        callBack.dismissLoadingDialog();
        // state 1 成功 0 失败  -1 免费报名成功
        if (bean == null || bean.state == 0 || bean.res == null) {
            Toast.makeText(XApplication.getInstance(), bean != null && bean.errmsg != null ? bean.errmsg : "支付信息生成失败", Toast.LENGTH_SHORT).show();
            return;
        } else if (bean.state == 1) {
            // 传输价格与id
            Bundle dataBundle = new Bundle();
            // The pay screen gets payPrice minus deductAmount, clamped at zero as in updatePrice.
            dataBundle.putDouble("price", Math.max(0, payPrice - deductAmount));
            dataBundle.putString("id", bean.res.id);
            // 跳转支付界面
            view.startPayActivity(dataBundle);

            // 刷新购物车数据
            Message cartMessage = new Message();
            // Message 39 carries the number of submitted cart items so cart listeners can refresh
            // their count.
            cartMessage.what = 39;
            Bundle bundle = new Bundle();
            bundle.putInt("count", cartList.size());
            cartMessage.setData(bundle);
            EventBusManager.getInstance().post(cartMessage);
        } else if (bean.state == -1) {
            // 刷新购物车
            Message cartMessage = new Message();
            cartMessage.what = 39;
            Bundle bundle = new Bundle();
            bundle.putInt("count", cartList.size());
            cartMessage.setData(bundle);
            EventBusManager.getInstance().post(cartMessage);

            Toast.makeText(XApplication.getInstance(), "提交报名成功", Toast.LENGTH_SHORT).show();
            // 跳转订单
            view.startOrderActivity();
            // 关闭购买界面
            callBack.closeActivity();

            Message closeMessage = new Message();
            // Message 4 carries the new order id; this presenter's own onMessage case 4 also
            // closes the screen, and OrderListPresenter updates or inserts the order.
            closeMessage.what = 4;
            Bundle dataBundle = new Bundle();
            dataBundle.putString("id", bean.res.id);
            closeMessage.setData(dataBundle);
            EventBusManager.getInstance().post(closeMessage);
        } else {
            Toast.makeText(XApplication.getInstance(), bean.errmsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void netError(int... codes) {
        Toast.makeText(XApplication.getInstance(), "支付信息生成失败", Toast.LENGTH_SHORT).show();
        callBack.dismissLoadingDialog();
    }

    @Override
    public void jumpToProductDetail(int position) {
        // Cart ids are stored as strings and must parse as int.
        view.startProductDetailActivity(Integer.parseInt(cartList.get(position).getId()));
    }

    @Override
    public void jumpToJoint() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity", cartList);
        view.startJointSelectActivity(bundle);
    }

    @Override
    public void service() {
        UrlSchemeRouter.handleScheme(view, serviceUrl, null);
    }

    @Override
    public void clickProtocol(ProtocolBean bean) {
        // 跳转url
        if (bean.curl != null) {
            UrlSchemeRouter.handleScheme(view, bean.curl, null);
        }
    }

    @Override
    public void setProtocolSelect(int position, boolean select) {
        // 设置选择协议状态  position 协议位置
        protocolList.get(position).setSelect(select);
    }

    @Override
    public void setCityResponse(String msg) {
        // Caches the raw city JSON with the current time so clickSelectCity can reuse it without a
        // request.
        SettingsManager.getInstance(view.getContext()).setCityJson(msg);
        SettingsManager.getInstance(view.getContext()).setCityUpdateTime(System.currentTimeMillis());
        LocationResponseBean bean = new Gson().fromJson(msg, LocationResponseBean.class);
        callBack.showSelectCity(groupCitiesByProvince(bean.res.list));
    }

    @Override
    public void clickSelectCity() {
        // 读取缓存的城市数据，超过30天重新拉取
        String citiesString = SettingsManager.getInstance(view.getContext()).getCityJson();
        long lastTime = SettingsManager.getInstance(view.getContext()).getCityUpdateTime();
        // Age in whole days by integer division; a cache older than 30 days, for example 31 days,
        // is fetched again.
        long duration = (System.currentTimeMillis() - lastTime) / (1000 * 60 * 60 * 24);
        if (duration > 30) {
            dataSupport.getCity();
        } else {
            // If the cache is empty or parses to no cities, the list is fetched instead; a fetch
            // answers through setCityResponse.
            LocationResponseBean bean = new Gson().fromJson(citiesString, LocationResponseBean.class);
            if (bean != null && bean.res.list != null && bean.res.list.size() > 0) {
                callBack.showSelectCity(groupCitiesByProvince(bean.res.list));
            } else {
                dataSupport.getCity();
            }
        }
    }

    @Override
    public void jumpToCoupon() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isuse", true);
        bundle.putBoolean("isover", false);
        bundle.putDouble("price", deductAmount);
        bundle.putSerializable("list", jointList);
        bundle.putSerializable("product", cartList);
        view.startCouponActivity(bundle);
    }


    /**
     * 使用优惠金额及优惠券
     */
    @Subscribe
    public void onMessage(Message message) {
        Bundle bundle = message.getData();
        switch (message.what) {
            case 1:  // 使用优惠金额
                activityId = bundle.getString("data");
                // The activity saving replaces the previously applied activity saving in saveAmount.
                saveAmount = new BigDecimal(saveAmount).subtract(new BigDecimal(activitySaveAmount)).add(new BigDecimal(bundle.
                        getDouble("coupon"))).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                activitySaveAmount = bundle.getDouble("coupon");
                // 显示拼课优惠
                if (activityId != null && !"".equals(activityId)) {
                    callBack.noticeJoint("-￥" + bundle.getDouble("coupon"));
                }
                jointList = (ArrayList<JointSelectListBean>) bundle.getSerializable("list");
                // 清空已经使用的优惠券
                clearCoupon();
                updatePrice();
                break;
            case 22:
                // Message 22 from the coupon screen sets the coupon amount and id; the amount goes
                // into updatePrice and the id goes into pay.
                couponPrice = bundle.getDouble("price");
                couponId = bundle.getString("id");
                updatePrice();
                callBack.noticeCoupon("-￥" + couponPrice);
                break;
            case 4:
                callBack.closeActivity();
                break;
        }
    }

    /**
     * 清空已经使用的优惠券
     */
    private void clearCoupon() {
        // Resets the coupon fields and clears the coupon text; updatePrice, called next in
        // onMessage, sets payPrice again.
        payPrice = new BigDecimal(originalPrice).add(new BigDecimal(couponPrice)).
                setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        couponPrice = 0;
        couponId = null;
        callBack.noticeCoupon("");
    }

    /**
     * 更新原价，现价，优惠金额，抵扣金额
     */
    private void updatePrice() {
        BigDecimal originB = new BigDecimal(originalPrice);
        // Example: original 55.10, saveAmount 5.10 and coupon 10 give payPrice 40.00; with
        // deductAmount 50 the view shows payable 0.00 and saving 55.10.
        double coupon = new BigDecimal(saveAmount).add(new BigDecimal(couponPrice)).
                setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        payPrice = originB.subtract(new BigDecimal(coupon)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        double temp = payPrice - deductAmount;
        if (temp < 0) {
            temp = 0;
        }
        this.callBack.setPrice(
                OrderConfirmPresenter.formatPrice(originalPrice),
                OrderConfirmPresenter.formatPrice(saveAmount + deductAmount),
                OrderConfirmPresenter.formatPrice(temp));
    }

    /**
     * 格式化doubule 类型金额，保留两位小数 四舍五入
     *
     * @param price 格式化前金额
     * @return 格式化后金额 类型string
     */
    public static String formatPrice(double price) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored as 2.67499…,
        // formats as "2.67", while 2.5 formats as "2.50".
        return new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).toString();
    }

    /**
     * 将城市分组，传递给界面数据
     */
    ArrayList<ProvinceBean> groupCitiesByProvince(ArrayList<CityBean> list) {
        // Uses three passes over the flat list: entries with pid 0 become provinces, entries whose
        // pid is a province id become that province's cities, and entries whose pid is a city id
        // become its areas. Entries not reachable from a province are dropped, and each city's
        // list is replaced with a new empty list before areas are added.
        ArrayList<ProvinceBean> data = new ArrayList<>();
        for (CityBean tmp : list) {
            if (tmp.pid == 0) {
                // 省
                ProvinceBean provinceBean = new ProvinceBean();
                provinceBean.id = tmp.id;
                provinceBean.name = tmp.name;
                provinceBean.cityList = new ArrayList<>();
                data.add(provinceBean);
            }
        }

        for (ProvinceBean provinceBean : data) {
            for (CityBean tmp : list) {
                if (tmp.pid == provinceBean.id) {
                    provinceBean.cityList.add(tmp);
                    tmp.list = new ArrayList<>();
                }
            }
        }

        for (ProvinceBean provinceBean : data) {
            for (CityBean city : provinceBean.cityList) {
                for (CityBean area : list) {
                    if (area.pid == city.id) {
                        city.list.add(area);
                    }
                }
            }
        }

        return data;
    }
}
