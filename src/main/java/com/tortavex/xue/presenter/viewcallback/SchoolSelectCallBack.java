/*
 * School select view contract: showing and hiding loading, messages, the school list, and separate
 * title, province, city and school text.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.SchoolItemBean;

import java.util.ArrayList;

public interface SchoolSelectCallBack extends BaseCallBack {
    void showLoading();

    void showMessage(String message);

    void showSchools(ArrayList<SchoolItemBean> list);

    void hideLoading();

    void showTitle(String name);

    void showProvince(String name);

    void showCity(String name);

    void showSchool(String name);
}
