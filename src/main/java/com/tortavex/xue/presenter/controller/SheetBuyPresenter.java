/*
 * Lists the items for sale for one sheet. The sheet id comes from the intent extra "sheetid",
 * loadData requests the list, and setResponseData either shows NoData or shows the list and keeps
 * it for buyItem. buyItem opens the product detail for the chosen row and logs a tracking event,
 * while detachView only logs a close event. The order attachView, then readArguments, then
 * loadData has to hold, since loadData needs both the data support and the id.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;

import com.tortavex.xue.model.bean.SheetBuyBean;
import com.tortavex.xue.model.bean.SheetBuyListBean;
import com.tortavex.xue.model.datacallback.SheetBuyDataCallBack;
import com.tortavex.xue.model.datasupport.SheetBuyDataSupport;
import com.tortavex.xue.presenter.contract.SheetBuyContract;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SheetBuyCallBack;
import com.tortavex.xue.view.ActivityNavigator;

import java.util.HashMap;
import java.util.List;

public class SheetBuyPresenter extends BaseController implements SheetBuyDataCallBack ,SheetBuyContract{
    private SheetBuyCallBack view = null;
    private SheetBuyDataSupport dataSupport = null;
    private String sheetId = null;
    /**
     * Stays null until a non-empty reply arrives, and buyItem indexes into it.
     */
    private List<SheetBuyListBean> buyList = null;
    @Override
    public void attachView(BaseCallBack view) {
        this.view = (SheetBuyCallBack)view;
        dataSupport = new SheetBuyDataSupport(this);
    }

    /**
     * Only tracks a close event; the view and the data support stay set.
     */
    @Override
    public void detachView(BaseCallBack view) {
        HashMap map=new HashMap();
        map.put("pop","关闭");
        trackEvent("lianxi",map);
    }

    @Override
    public void setView(ActivityNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void netError(int... apiId) {
        view.showState(BaseCallBack.State.Error);
    }

    @Override
    public void loadData() {
        // A null sheetId is passed on as it is when readArguments found no extra.
        dataSupport.getData(sheetId);
    }

    @Override
    public void readArguments(Intent argumentBundle) {
        sheetId = argumentBundle.getStringExtra("sheetid");
    }

    @Override
    public void setResponseData(SheetBuyBean bean) {
        // A null bean, a missing res or list, or an empty list all give NoData, and the stored
        // list is left unchanged.
        if (bean == null || bean.getRes() == null || bean.getRes().getList() == null || bean.getRes().getList().size() <= 0) {
            view.showState(BaseCallBack.State.NoData);
        } else {
            buyList = bean.getRes().getList();
            view.showState(BaseCallBack.State.Success);
            view.showBuyList(bean.getRes().getList());
        }
    }

    @Override
    public void buyItem(int position) {
        // The item id is a string parsed as an int, so a non-numeric id throws
        // NumberFormatException before the event is tracked.
        navigator.startProductDetailActivity(Integer.parseInt(buyList.get(position).getId()));
        HashMap map=new HashMap();
        map.put("pop","立即购买");
        trackEvent("lianxi",map);
    }
}
