/*
 * Loads an activity's detail by the id read from the launch Intent, shows it with a success or
 * error state, and adds all of its goods to the cart as one comma-joined id list. attachView
 * creates the view callback and data support, and handleIntent sets the id, so both must run
 * before loadDetail. Results come back through setData, setAddCartResult and netError. detail
 * stays null until a valid response arrives, and onItemClick and addToCart return early while it
 * is.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ActivityDetailBean;
import com.tortavex.xue.model.bean.AddCartBean;
import com.tortavex.xue.model.datacallback.ActivityDetailDataCallBack;
import com.tortavex.xue.model.datasupport.ActivityDetailDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.util.LoginUtil;
import com.tortavex.xue.presenter.viewcallback.ActivityDetailCallBack;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动详情: an activity's offer and the goods it bundles; the goods go to the cart together, where
 * the activity's price applies.
 */
public class ActivityDetailPresenter extends BaseController implements ActivityDetailDataCallBack {

    private ActivityDetailCallBack viewCallBack;
    private ActivityDetailDataSupport dataSupport;
    private String activityId;
    /**
     * Set only by a response that passes setData's checks; it stays null until then.
     */
    private ActivityDetailBean.ResEntity detail;

    @Override
    public void attachView(BaseCallBack callBack) {
        // The attached view must implement ActivityDetailCallBack; any other BaseCallBack throws
        // ClassCastException here.
        viewCallBack = (ActivityDetailCallBack) callBack;
        // The data support reports back to this presenter through the ActivityDetailDataCallBack
        // methods.
        dataSupport = new ActivityDetailDataSupport(this);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    /** The activity id comes as "id" in the nested "data" bundle. */
    public void handleIntent(Intent intent) {
        // A missing bundle leaves activityId null, and loadDetail then passes null on.
        Bundle data = intent.getBundleExtra("data");
        if (data != null) {
            activityId = data.getString("id");
        }
    }

    public void loadDetail() {
        dataSupport.getActivityData(activityId);
    }

    @Override
    public void setData(ActivityDetailBean bean) {
        // A response counts only when its state is positive and both res and its info are present;
        // anything else shows the error state.
        if (bean == null || bean.state <= 0 || bean.getRes() == null || bean.getRes().getInfo() == null) {
            viewCallBack.showState(BaseCallBack.State.Error);
            return;
        }
        detail = bean.getRes();
        viewCallBack.showActivityDetail(detail);
        viewCallBack.showState(BaseCallBack.State.Success);
    }

    /** Shows the places left: the stock less those sold. */
    public void refreshSaleInfo() {
        // Stock and sold count arrive as strings and must be decimal integers, or parseInt throws;
        // e.g. stock "50" and unums "53" give -3, which is shown as 0.
        int left = Integer.parseInt(detail.getInfo().getStock()) - Integer.parseInt(detail.getInfo().getUnums());
        viewCallBack.showMessage(String.valueOf(Math.max(left, 0)));
    }

    public void onDetailsOpened() {
        // The map carries a single key, intro, with an empty value.
        Map<String, String> map = new HashMap<>();
        map.put("intro", "");
        trackEvent("good_join", map);
    }

    public void onItemClick(int index) {
        // An index past the list end is ignored; callers pass a non-negative index, and the goods
        // id must parse as an int.
        if (detail != null && detail.getList() != null && index < detail.getList().size()) {
            view.startProductDetailActivity(Integer.parseInt(detail.getList().get(index).getId()));
        }
    }

    /** Only an open activity (state 1) takes orders, and only from a logged-in user. */
    public void addToCart() {
        // A missing detail, an activity not in state 1, or a missing goods list ends here without
        // any message.
        if (detail == null || detail.getInfo().getState() != 1 || detail.getList() == null) {
            return;
        }
        if (!LoginUtil.isLogin()) {
            // The login page gets an empty bundle.
            view.startLoginActivity(new Bundle());
            return;
        }
        // Joins the goods ids with commas and no leading or trailing comma, e.g. ids 12, 15 and 20
        // become "12,15,20".
        StringBuilder gids = new StringBuilder();
        for (ActivityDetailBean.ResEntity.ListEntity goods : detail.getList()) {
            gids.append(gids.length() == 0 ? "" : ",").append(goods.getId());
        }
        // An empty but non-null goods list still sends an empty string.
        dataSupport.addToCart(gids.toString());
    }

    /** Customer service answers through help and feedback. */
    public void contactService() {
        view.startHelpFeedBackActivity();
    }

    @Override
    public void setAddCartResult(AddCartBean bean) {
        // Only state 1 counts as success, which toasts and then opens the cart.
        if (bean != null && bean.state == 1) {
            Toast.makeText(XApplication.getInstance(), "加入购物车成功", Toast.LENGTH_SHORT).show();
            view.startShoppingCartActivity();
        } else {
            // A null result falls back to the net_error string; otherwise the server's errmsg is
            // shown.
            Toast.makeText(XApplication.getInstance(), bean != null ? bean.errmsg : view.getString2(R.string.net_error), Toast.LENGTH_SHORT).show();
        }
    }

    /** Code 2 is a failed add to cart, which leaves the page as it is. */
    @Override
    public void netError(int... errorCode) {
        // Any other code, or a null or empty array, falls through to the page error state below.
        if (errorCode != null && errorCode.length > 0 && errorCode[0] == 2) {
            Toast.makeText(XApplication.getInstance(), view.getString2(R.string.net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        viewCallBack.showState(BaseCallBack.State.Error);
    }
}
