/*
 * Callbacks a presenter uses to drive the replies page: load state, start and finish of a load,
 * the loaded question, progress, messages, and removing the fragment.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.VideoCommunityListBean;

/**
 * View of the replies to one question.
 */
public interface QAMoreView {
    void onStateChanged(BaseCallBack.State state);
    void onLoadStart();
    void onLoadFinish();
    void onDataLoaded(VideoCommunityListBean data);
    void refreshAdapter();
    void showProgress(boolean flag);
    void showToast(String error);
    void showMessageDialog(String msg);
    void removeFragment();
}
