/*
 * Reads and edits the shopping cart through SHOP_CART_GET and SHOP_CART_DEL, reporting to the
 * ShoppingCartDataCallBack given at construction. Both responses are checked: a positive state
 * counts as success. Anything else is reported through netError with a code: 1 for a failed
 * listing and 2 for a failed delete.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.ShoppingCartBean;
import com.tortavex.xue.model.dataaction.ShoppingCartDataAction;
import com.tortavex.xue.model.datacallback.ShoppingCartDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class ShoppingCartDataSupport extends BaseDataSupport implements ShoppingCartDataAction {

    private static final String TAG = ShoppingCartDataSupport.class.getSimpleName();
    private ShoppingCartDataCallBack mCallBack = null;

    public ShoppingCartDataSupport(ShoppingCartDataCallBack callBack){
        mCallBack = callBack;
    }

    @Override
    public void init() {

    }

    @Override
    public void getShoppingList() {
        TOkHttpClientManager.getAsyncNoParams(new UrlConstant().SHOP_CART_GET,
                new TOkHttpClientManager.ResultCallback<ShoppingCartBean>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // A transport failure while listing uses the no-argument netError, while a
                        // list that arrives with a non-positive state uses netError(1), so the
                        // listener can tell the two apart.
                        mCallBack.netError();
                    }

                    @Override
                    public void onResponse(ShoppingCartBean response) {
                        // A null response makes response.state throw, and so does a null
                        // mCallBack. Either NullPointerException is caught and printed, and no
                        // callback method is called.
                        try {
                            if(response.state > 0)
                                mCallBack.setShoppingData(response);
                            else
                                mCallBack.netError(1);
                        } catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }
                }, TAG
        );
    }

    @Override
    public void deleteProduct(String gids) {
        Map<String,String> map = new HashMap<>();
        // gids is sent as one parameter, so the caller must already have combined several goods
        // into a single string.
        map.put("gids",gids);
        TOkHttpClientManager.postAsync(new UrlConstant().SHOP_CART_DEL,
                new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // Delete reports code 2 both for a transport failure and for a
                        // non-positive state, so the listener cannot tell these apart.
                        mCallBack.netError(2);
                    }

                    @Override
                    public void onResponse(BaseResponseBean response) {
                        try {
                            if(response.state > 0)
                                mCallBack.deleteSuccess();
                            else
                                mCallBack.netError(2);
                        } catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }
                }, TAG ,map
        );
    }
}
