/*
 * Major group view contract: loading, messages, a refreshing flag, and the list of parent major
 * groups.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.MajorParentBean;

import java.util.List;

public interface MajorGroupCallBack extends BaseCallBack {
    void showLoading();

    void showMessage(String message);

    void showMajorGroups(List<MajorParentBean> majorParentBeanList);

    void setRefreshing(boolean isR);
}
