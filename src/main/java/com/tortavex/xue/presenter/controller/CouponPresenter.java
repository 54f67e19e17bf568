/*
 * Drives a coupon list in one of three modes, read from the intent's "data" bundle: plain listing,
 * expired coupons ("isover"), or choosing a coupon for an order ("isuse"). attachView must run
 * before handleIntent and loadCoupons, because both use the view and the data support it sets up.
 * In use mode, setCouponData adds up the cart's prices per template id and keeps only coupons
 * whose threshold that total meets. selectCoupon then sends the chosen coupon over the event bus.
 * Outside use mode, a tap on a non-expired coupon posts a different message and opens the main
 * screen.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.tortavex.xue.model.bean.CouponAddBean;
import com.tortavex.xue.model.bean.CouponBean;
import com.tortavex.xue.model.bean.CouponListBean;
import com.tortavex.xue.model.bean.JointSelectListBean;
import com.tortavex.xue.model.bean.ShoppingCartListBean;
import com.tortavex.xue.model.bean.TidPriceBean;
import com.tortavex.xue.model.datacallback.CouponDataCallBack;
import com.tortavex.xue.model.datasupport.CouponDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.CouponPresenterContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CouponListCallBack;
import com.tortavex.xue.view.ActivityNavigator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CouponPresenter extends BaseController implements CouponDataCallBack, CouponPresenterContract {

	
    private CouponListCallBack couponView = null;
    private CouponBean couponBean = null;
    private CouponDataSupport dataSupport = null;
    /**
     * Set from the "isover" flag; it selects expired-coupon mode for both loading and display.
     */
    private boolean isOver = false;
    /**
     * Set from the "isuse" flag; it enables filtering by cart contents and sending the chosen
     * coupon back over the event bus.
     */
    private boolean isUse = false;
    public final static String TAG = "j";

    @Override
    public void attachView(BaseCallBack callBack) {
        // The view and the data support are both created here. handleIntent, loadCoupons and every
        // callback below depend on them.
        couponView = (CouponListCallBack) callBack;
        dataSupport = new CouponDataSupport(this);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Precondition: the intent carries a "data" bundle, which is looked up again for each
        // value read below.
        isOver = intent.getBundleExtra("data").getBoolean("isover");
        isUse = intent.getBundleExtra("data").getBoolean("isuse");
        // This amount is subtracted from each template's cart total before that total is compared
        // with a coupon's full_price.
        price = intent.getBundleExtra("data").getDouble("price");
        // The empty-state view is shown up front in both special modes, before any data arrives.
        if (isOver || isUse) {
            couponView.showCouponEmpty();
        }
        if (isOver) {
            couponView.onCouponCancel();
        }
        if (isUse) {
            // The joint-purchase selections and the cart goods are read only in use mode, and stay
            // null otherwise.
            selectedJointList = (ArrayList<JointSelectListBean>)intent.getBundleExtra("data").getSerializable("list");
            cartGoods = (ArrayList<ShoppingCartListBean>)intent.getBundleExtra("data").getSerializable("product");
        }
    }

    @Override
    public void loadCoupons() {
        // Expired mode requests coupon type 1; every other mode requests type 0.
        if (isOver) {
            dataSupport.getCouponData(1);
        } else {
            dataSupport.getCouponData(0);
        }
    }

    @Override
    public void addCoupon(String code) {
        dataSupport.addCoupon(code);
    }

    @Override
    public void openOverCoupons() {
        // Opens a new coupon screen in expired mode only, so on that screen handleIntent sees
        // isover true and isuse false.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isuse", false);
        bundle.putBoolean("isover", true);
        view.startCouponActivity(bundle);
    }

    @Override
    public void openNotice() {
        // Each level of the response is checked, so a tap before any data has loaded, or a
        // response without a notice, does nothing.
        if (couponBean != null && couponBean.getRes() != null && couponBean.getRes().getNotice() != null) {
            UrlSchemeRouter.handleScheme(view, couponBean.getRes().getNotice().getUrl(), null);
        }
    }

    @Override
    public void netError(int... error) {
        // A non-empty error array is reported as a failed add, with a toast and a list refresh. An
        // empty one marks the whole list as failed.
        if (error != null && error.length > 0) {
            Toast.makeText(XApplication.getInstance(), "添加失败", Toast.LENGTH_SHORT).show();
            couponView.refreshCoupon();
        } else {
            couponView.showState(BaseCallBack.State.Error);
        }
    }

    private double price = 0;
    /**
     * The list last shown to the view. selectCoupon indexes into it, so it must stay in step with
     * what the view displays.
     */
    private List<CouponListBean> coupons = null;
    @Override
    public void setCouponData(CouponBean response) {
        couponBean = response;
        // A missing response, a missing res or list, or an empty list all lead to the NoData
        // state.
        if (couponBean == null || couponBean.getRes() == null || couponBean.getRes().getList() == null || couponBean.getRes().getList().size() <= 0) {
            couponView.showState(BaseCallBack.State.NoData);
        } else {
            try {
                if (isUse && cartGoods != null) {

                    // The set gives each distinct template id once, so each id gets a single total
                    // below.
                    Set<Integer> set = new HashSet<Integer>();
                    for (int i = 0; i < cartGoods.size(); i++) {
                        set.add(cartGoods.get(i).getTemplate());
                    }
                    if(set.size() > 0) {
                        Iterator<Integer> iterator = set.iterator();
                        List<TidPriceBean> tps = new ArrayList<TidPriceBean>();
                        TidPriceBean bean;
                        while (iterator.hasNext()) {
                            bean = new TidPriceBean();
                            bean.tid = iterator.next().intValue();
                            // Adds the price of every cart item with this template. If the item's
                            // id matches a gid in any selected joint list, the first match's price
                            // replaces the cart price. Example: item A (price 50) and item B
                            // (price 30, but listed in a joint at 25) both use template 3, so tid
                            // 3 totals 75.
                            for (int i = 0; i < cartGoods.size(); i++) {
                                if (bean.tid == cartGoods.get(i).getTemplate()) {
                                    boolean isSelect = false;
                                    if (selectedJointList != null) {
                                        for (int j = 0; j < selectedJointList.size(); j++) {
                                            for (int k = 0; k < selectedJointList.get(j).getGoods().size(); k++) {
                                                if (cartGoods.get(i).getId() != null && cartGoods.get(i).getId().equals(selectedJointList.get(j).getGoods().get(k).getGid())) {
                                                    // BigDecimal is used for each addition before
                                                    // converting back to double.
                                                    bean.price = new BigDecimal(bean.price).add(new BigDecimal(selectedJointList.get(j).getGoods().get(k).getPrice()))
                                                            .doubleValue();

                                                    isSelect = true;
                                                    break;
                                                }
                                            }
                                            if (isSelect) {
                                                break;
                                            }
                                        }
                                    }
                                    if (!isSelect) {
                                        bean.price = new BigDecimal(bean.price).add(new BigDecimal(cartGoods.get(i).getPrice())).doubleValue();
                                    }
                                }
                            }
                            tps.add(bean);
                        }

                        coupons = new ArrayList<CouponListBean>();
                        for (int i = 0; i < tps.size(); i++) {
                            for (int j = 0; j < couponBean.getRes().getList().size(); j++) {
                                if (tps.get(i).tid == couponBean.getRes().getList().get(j).getTid()) {
                                    // Example: a total of 75 with price 10 leaves 65, so a coupon
                                    // with full_price 60 for that tid is kept and one with 70 is
                                    // dropped. Since tids are distinct, a coupon is added at most
                                    // once.
                                    if (tps.get(i).price - price >= couponBean.getRes().getList().get(j).getFull_price()) {
                                        coupons.add(couponBean.getRes().getList().get(j));
                                    }
                                }
                            }
                        }
                        // If no coupon reaches its threshold, the screen shows NoData rather than
                        // an empty list.
                        if (coupons.size() <= 0) {
                            couponView.showState(BaseCallBack.State.NoData);
                        } else {
                            couponView.showCouponList(coupons);
                            couponView.showState(BaseCallBack.State.Success);
                        }
                    }
                } else {
                    // Outside use mode, or with no cart goods, the whole server list is shown
                    // unfiltered and is the same list object stored in couponBean.
                    coupons = couponBean.getRes().getList();
                    couponView.showCouponList(coupons);
                    couponView.showState(BaseCallBack.State.Success);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(XApplication.getInstance(), "优惠劵信息异常", Toast.LENGTH_SHORT).show();
                couponView.showState(BaseCallBack.State.Error);
            }
        }
    }

    @Override
    public void setCoupon(CouponAddBean response) {
        // The refresh is signalled before the response is checked, so it happens on both success
        // and failure.
        couponView.refreshCoupon();
        if (response == null || response.res == null) {
            Toast.makeText(XApplication.getInstance(), "添加失败", Toast.LENGTH_SHORT).show();
        } else {
            try {
                if (response.state > 0) {
                    couponView.showState(BaseCallBack.State.Success);
                    if (couponBean.getRes().getList() != null) {
                        // The new coupon is put first in the stored response list. In plain mode
                        // coupons is that same list, so positions used by selectCoupon shift by
                        // one.
                        couponBean.getRes().getList().add(0, response.res);
                        couponView.showCouponList(couponBean.getRes().getList());
                    }
                    couponView.retryCoupon();
                } else {
                    Toast.makeText(XApplication.getInstance(), response.errmsg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void selectCoupon(int position) {
        if (isUse) {
            // coupons holds the list setCouponData shows, and position must index it; the flag stays set on
            // the shared bean.
            coupons.get(position).setSelect(true);
            couponView.showCouponListAt(coupons, position);

            Message message = new Message();
            // Message 22 carries the chosen coupon's id and cut price to whoever listens on the
            // event bus.
            message.what = 22;
            Bundle data = new Bundle();
            data.putString("id", coupons.get(position).getId());
            data.putDouble("price", coupons.get(position).getCut_price());
            message.setData(data);
            EventBusManager.getInstance().post(message);
            couponView.onCouponSelected();
        } else if (!isOver) {
            couponView.onCouponExpired();

            Message message = new Message();
            message.what = 57;
            EventBusManager.getInstance().post(message);

            view.startMainActivity(new Bundle());
        }
    }

    /**
     * Cart goods and joint selections come from the intent and are filled in use mode only.
     */
    private List<ShoppingCartListBean> cartGoods = null;
    private ArrayList<JointSelectListBean> selectedJointList = null;
}
