/*
 * Q&A detail view contract: showQADetail takes the item list and its info entity together.
 * Loading, messages, toasts, and the refreshing and enabled flags are set separately, and the view
 * hands out its host Activity.
 */
package com.tortavex.xue.presenter.viewcallback;

import android.app.Activity;

import com.tortavex.xue.model.bean.MyQADetailBean;

import java.util.ArrayList;

public interface QADetailCallBack extends BaseCallBack {

    void showLoading();

    void showQADetail(ArrayList<MyQADetailBean.MyQADetailItem> list, MyQADetailBean.MyQADetailInfo resEntity);

    void showMessage(String message);

    void setRefreshing(boolean b);

    void hideLoading();

    void showToast(String message);

    void setEnabled(boolean b);

    Activity getActivity();
}
