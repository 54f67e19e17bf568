/*
 * School group view contract: parent school groups and school items are shown through separate
 * calls. Loading, messages, an index and an enabled toggle have their own calls.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.SchoolItemBean;
import com.tortavex.xue.model.bean.SchoolParentBean;

import java.util.List;

public interface SchoolGroupCallBack extends BaseCallBack {
    void showLoading();

    void showIndex(int index);

    void showMessage(String message);

    void showSchoolGroups(List<SchoolParentBean> list);

    void setEnabled(boolean enabled);

    void showSchoolItems(List<SchoolItemBean> list);
}
