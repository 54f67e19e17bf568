/*
 * School list view contract: showing and hiding loading, the school list, messages, and enabled
 * and checked toggles. It also has separate title, province, city and school text fields.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.SchoolItemBean;

import java.util.ArrayList;

public interface SchoolListCallBack extends BaseCallBack {
    void showLoading();

    void showSchools(ArrayList<SchoolItemBean> list);

    void showMessage(String message);

    void setEnabled(boolean enabled);

    void hideLoading();

    void showTitle(String name);

    void setChecked(boolean checked);

    void showProvince(String name);

    void showCity(String name);

    void showSchool(String name);
}
