/*
 * Form view contract: loading and messages, an index with separate show and set calls, and title,
 * content, description and tip text. It also has enabled and checked toggles.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface FormCallBack extends BaseCallBack {
    void showLoading();

    void showIndex(int index);

    void showMessage(String message);

    void setEnabled(boolean enabled);

    void setIndex(int index);

    void showTitle(String title);

    void setChecked(boolean checked);

    void showContent(String content);

    void showDescription(String desc);

    void showTip(String name);
}
