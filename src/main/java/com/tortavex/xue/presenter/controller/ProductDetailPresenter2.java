/*
 * Presenter for a list of product-detail entries read from the launching Intent. Clicking a row
 * routes that entry's url through UrlSchemeRouter. The list is found in a Bundle extra named
 * "data", which in turn holds the list under the key "data".
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;

import com.tortavex.xue.model.bean.ProductDetailBean_;
import com.tortavex.xue.presenter.contract.CourseCombinationContract;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.IdleCallBack;
import com.tortavex.xue.view.ActivityNavigator;

import java.util.List;

public class ProductDetailPresenter2 extends BaseController implements CourseCombinationContract {
    public static final String EMPTY_TEXT = "";
    private IdleCallBack viewCallback = null;
    private List<ProductDetailBean_.ResEntity.ListEntity.ListInfoEntity> productList = null;

    @Override
    public void attachView(BaseCallBack view) {
    }

    @Override
    public void detachView(BaseCallBack view) {
        viewCallback = (IdleCallBack)view;
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    @Override
    public void onItemClick(int position) {
        UrlSchemeRouter.handleScheme(view, productList.get(position).getUrl(), null);
    }

    @Override
    public void readIntent(Intent intent) {
        Bundle args = intent.getBundleExtra("data");
        // Without that Bundle or key, productList keeps its previous value, which is null on the
        // first read. Both onItemClick and callers of getProductList then see no list.
        if (args != null && args.containsKey("data")) {
            productList = (List<ProductDetailBean_.ResEntity.ListEntity.ListInfoEntity>) intent.getBundleExtra("data").getSerializable("data");
        }
    }

    @Override
    public List<ProductDetailBean_.ResEntity.ListEntity.ListInfoEntity> getProductList() {
        return productList;
    }
}
