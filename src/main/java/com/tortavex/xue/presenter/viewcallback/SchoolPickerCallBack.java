/*
 * School picker view contract: the presenter pushes the school list and the province list, passing
 * two indexes alongside the provinces. It opens and dismisses the picker and fills in province,
 * city, area, school, title, tip and status text. It also gets the host Activity and sets loading,
 * the enabled state, messages and the empty state.
 */
package com.tortavex.xue.presenter.viewcallback;

import android.app.Activity;

import com.tortavex.xue.model.bean.ProvinceBean;
import com.tortavex.xue.model.bean.SchoolItemBean;

import java.util.ArrayList;

public interface SchoolPickerCallBack extends BaseCallBack {
    void showLoading();

    void showSchools(ArrayList<SchoolItemBean> list);

    void showProvinces(ArrayList<ProvinceBean> provinceBeanArrayList, int index1, int index2);

    void showMessage(String message);

    void setEnabled(boolean enabled);

    void hideLoading();

    void showTitle(String name);

    void showEmpty();

    void showProvince(String name);

    Activity getActivity();

    void showCity(String name);

    void showPicker();

    void showSchool(String name);

    void dismissPicker();

    void showArea(String name);

    void showTip(String name);

    void showStatus(String name);
}
