/*
 * Extends BaseCallBack from the presenter package, not BaseDataCallBack, and its methods drive the
 * order-confirm screen: loading dialog, address, prices, coupon and joint notices, city and
 * subject pickers, and protocols.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.ProtocolBean;
import com.tortavex.xue.model.bean.ProvinceBean;
import com.tortavex.xue.model.bean.ShoppingCartListBean;
import com.tortavex.xue.model.bean.UserInfoBean;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;

import java.util.ArrayList;
import java.util.List;

public interface OrderConfirmCallBack extends BaseCallBack {
    void showLoadingDialog();

    void setAddressVisible();

    void noticeCoupon(String num);

    void dismissLoadingDialog();

    void setData(List<ShoppingCartListBean> list, UserInfoBean userInfoBean);

    void showMessage(String msg);

    /**
     * All three amounts arrive as Strings, so any number formatting is done before this call.
     */
    void setPrice(String productAmount, String couponAmount, String payAmount);

    void closeActivity();

    void showSelectCity(ArrayList<ProvinceBean> arrayList);

    void showUserInfo();

    void showSelectSubject();

    void setProtocol(List<ProtocolBean> arrayList);

    void noticeJoint(String jointNum);

    void hideJoint();
}
