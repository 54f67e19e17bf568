/*
 * Payment view contract: loading, then the name, price, remain and user id.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface PayCallBack extends BaseCallBack {
    void showLoading();

    void showPayInfo(String name, String price, String remain, String userId);
}
