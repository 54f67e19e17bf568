/*
 * Lets callers read, set and clear an input field's text, enable or disable it, and show hints or
 * errors.
 */
package com.tortavex.xue.presenter.viewcallback;

/**
 * Input field operation callback
 */
public interface InputCallBack extends BaseCallBack {
    void setInputText(String text);
    String getInputText();
    void clearInput();

    void showInputHint(String hint);
    void setInputEnabled(boolean enabled);
    void showInputError(String message);
}
