package com.tortavex.xue.presenter.viewcallback;

import android.app.Activity;

import com.tortavex.xue.model.bean.MyQADetailBean;

import java.util.ArrayList;

/**
 * View of one question and its answers, with the reply input and its photo.
 */
public interface MyQADetailView {
    void onStateChanged(BaseCallBack.State state);
    void showDetail(ArrayList<MyQADetailBean.MyQADetailItem> list, MyQADetailBean.MyQADetailInfo question);
    void refreshList();
    void stopRefresh();
    void showToast(String msg);
    void setInputHint(String hint);
    void setLoading(boolean loading);
    void clearInput();
    void showPhotoPicker();
    void dismissPhotoPicker();
    void showPhoto(String imgPath);
    Activity getActivity();
}
