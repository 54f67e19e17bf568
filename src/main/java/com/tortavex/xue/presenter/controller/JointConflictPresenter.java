/*
 * Resolves a conflict when adding a course bundle to the shopping cart. readIntent reads the
 * serialized list under "replace" in the "data" bundle, takes its last entry as the item to add
 * and the rest as the items it conflicts with, and shows both. confirmAdd sends that item's id to
 * JointConflictDataSupport, which reports back through netSuccess. attachView must run first,
 * since readIntent uses viewCallback and confirmAdd uses dataSupport.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;

import com.tortavex.xue.model.bean.AddCartBean;
import com.tortavex.xue.model.bean.ShoppingCartListBean;
import com.tortavex.xue.model.datacallback.JointConflictDataCallBack;
import com.tortavex.xue.model.datasupport.JointConflictDataSupport;
import com.tortavex.xue.presenter.contract.JointConflictContract;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ShoppingCartCallBack;
import com.tortavex.xue.view.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车冲突处理控制器
 */
public class JointConflictPresenter extends BaseController implements JointConflictDataCallBack,JointConflictContract{
    public static final String TAG = "y";
    private ShoppingCartCallBack viewCallback = null;
    private List<ShoppingCartListBean> replaceList = null;
    private List<ShoppingCartListBean> itemToAdd = null;
    private JointConflictDataSupport dataSupport = null;

    @Override
    public void attachView(BaseCallBack view) {
        viewCallback = (ShoppingCartCallBack) view;
        dataSupport = new JointConflictDataSupport(this);
    }

    @Override
    public void detachView(BaseCallBack view) {

    }

    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    /**
     * Network errors produce no change in the view.
     */
    @Override
    public void netError(int... manipulateEntity) {

    }

    /**
     * 读取intent中代加入到购物车的课程组合信息
     */
    @Override
    public void readIntent(Intent intent){
        Bundle bundle = intent.getBundleExtra("data");
        if(bundle!=null&&bundle.containsKey("replace")) {
            replaceList = (List<ShoppingCartListBean>) intent.getBundleExtra("data").getSerializable("replace");
            itemToAdd = new ArrayList<>();
            // The last entry is the item to add, e.g. [A, B, C] gives itemToAdd [C] and
            // replaceList [A, B]; an empty list throws IndexOutOfBoundsException.
            itemToAdd.add(replaceList.get(replaceList.size() - 1));
            replaceList.remove(replaceList.size() - 1);
            viewCallback.showCartItems(replaceList, itemToAdd);
        }
    }

    /**
     * 将待加入的课程加入购物车
     */
    @Override
    public void confirmAdd(){
        // Relies on readIntent having found "replace"; otherwise itemToAdd is still null.
        dataSupport.addToCart(itemToAdd.get(0).getId());
    }

    @Override
    public void netSuccess(AddCartBean addCartBean){
        // Only state 1 counts as success and calls showLoading; a null bean or any other state
        // calls hideLoading.
        if (addCartBean != null&&addCartBean.state==1) {
            viewCallback.showLoading();
        } else {
            viewCallback.hideLoading();
        }
    }
}
