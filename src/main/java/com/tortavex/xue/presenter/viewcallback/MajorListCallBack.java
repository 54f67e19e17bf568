/*
 * Major list view contract: loading, messages, an index, and the list of parent majors.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.MajorParentBean;

import java.util.List;

public interface MajorListCallBack extends BaseCallBack {
    void showLoading();

    void showIndex(int index);

    void showMessage(String message);

    void showMajors(List<MajorParentBean> list);
}
