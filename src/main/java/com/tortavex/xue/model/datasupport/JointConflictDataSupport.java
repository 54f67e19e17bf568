/*
 * Posts a goods id to the endpoint that empties the cart and adds that item, then reports the
 * result to the callback supplied at construction.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.AddCartBean;
import com.tortavex.xue.model.dataaction.JointConflictDataAction;
import com.tortavex.xue.model.datacallback.JointConflictDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class JointConflictDataSupport extends BaseDataSupport implements JointConflictDataAction {

    private static final String TAG = JointConflictDataSupport.class.getSimpleName();

    private JointConflictDataCallBack mCallBack = null;

    public JointConflictDataSupport(JointConflictDataCallBack callBack){
        mCallBack = callBack;
    }

    @Override
    public void init() {

    }

    /**
     * 清空购物车并且添加商品
     *
     * @param gid 	商品ID
     */
    @Override
    public void addToCart(String gid) {
        Map<String, String> params = new HashMap<String,String>();
        // The id is sent exactly as given, with no conversion or check.
        params.put("gid", gid);
        TOkHttpClientManager.postAsync(new UrlConstant().SHOP_CART_REPLACE, new TOkHttpClientManager.ResultCallback<AddCartBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mCallBack.netError();
            }

            @Override
            public void onResponse(AddCartBean inAddCartBean) {
                // Every parsed response comes here, including one with a failure state; only the
                // onError path reaches netError.
                mCallBack.netSuccess(inAddCartBean);
            }
        }, TAG, params);
    }
}
