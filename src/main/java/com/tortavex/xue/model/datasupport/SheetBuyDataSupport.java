/*
 * Requests the goods list for one sheet from SHOP_GOODS_MKLIST and passes the parsed SheetBuyBean,
 * or a network failure, to the stored callback. getData sends a single sheetid parameter through
 * getAsyncWithParam rather than building a parameter map.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.SheetBuyBean;
import com.tortavex.xue.model.dataaction.SheetBuyDataAction;
import com.tortavex.xue.model.datacallback.BaseDataCallBack;
import com.tortavex.xue.model.datacallback.SheetBuyDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

public class SheetBuyDataSupport extends BaseDataSupport implements SheetBuyDataAction {
    public static final String TAG = SheetBuyDataSupport.class.getSimpleName();
    private SheetBuyDataCallBack mCallBack = null;

    @Override
    public void init() {
    }

    /**
     * Accepts the general BaseDataCallBack type but casts it at once, so a callback that is not a
     * SheetBuyDataCallBack fails here with a ClassCastException. The failure happens at
     * construction, not when a response arrives.
     */
    public SheetBuyDataSupport(BaseDataCallBack callBack) {
        mCallBack = (SheetBuyDataCallBack) callBack;
    }

    @Override
    public void getData(String sheetId) {
        TOkHttpClientManager.getAsyncWithParam(new UrlConstant().SHOP_GOODS_MKLIST,
                new TOkHttpClientManager.ResultCallback<SheetBuyBean>() {


                    @Override
                    public void onError(Request request, Exception e) {
                        mCallBack.netError();
                    }

                    @Override
                    public void onResponse(SheetBuyBean response) {
                        mCallBack.setResponseData(response);
                    }
                }, TAG,new TOkHttpClientManager.RequestParam("sheetid",sheetId)
        );
    }
}
