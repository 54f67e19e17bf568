/*
 * Rights list view contract: showRights carries the items, the total page count, and whether the
 * call is a load-more.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.RightsListBean;

import java.util.List;

public interface RightsListCallBack extends BaseCallBack {
    void showLoading();

    void showRights(List<RightsListBean> rights, int totalPage, boolean isLoadMore);

    void showMessage(String message);
}
