/*
 * Sheet purchase view contract with a single call that receives the buy list.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.SheetBuyListBean;

import java.util.List;

public interface SheetBuyCallBack extends BaseCallBack {
    void showBuyList(List<SheetBuyListBean> buyListBeens);
}
