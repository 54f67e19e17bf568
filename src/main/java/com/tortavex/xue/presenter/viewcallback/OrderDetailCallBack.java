/*
 * Order detail view contract: the order detail entity and its protocol list arrive through
 * separate calls. Loading, messages and an empty state have their own calls.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.OrderDetailBean;
import com.tortavex.xue.model.bean.ProtocolBean;

import java.util.List;

public interface OrderDetailCallBack extends BaseCallBack {
    void showLoading();

    void showOrderDetail(OrderDetailBean.ResEntity resEntity);

    void showMessage(String message);

    void showProtocols(List<ProtocolBean> protocols);

    void hideLoading();

    void showEmpty();
}
