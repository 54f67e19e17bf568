/*
 * Broad view contract for a dialog-style screen: loading, messages, toasts, a titled dialog, and
 * empty and content states. It also has boolean toggles for enabled, checked, visible, selected,
 * expanded and button state.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface DialogCallBack extends BaseCallBack {
    void showLoading();

    void showMessage(String message);

    void showDialog(String message, String title);

    void setEnabledState(boolean enabled);

    void hideLoading();

    void showToast(String message);

    void setChecked(boolean checked);

    void showEmpty();

    void setVisible(boolean visible);

    void showContent();

    void setSelected(boolean selected);

    void setExpanded(boolean expanded);

    void setButtonEnabled(boolean clickable);
}
