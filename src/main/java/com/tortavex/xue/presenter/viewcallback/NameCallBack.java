/*
 * Name view contract with four string setters: text, error, tag and hint.
 */
package com.tortavex.xue.presenter.viewcallback;

public interface NameCallBack extends BaseCallBack {
    void showNameText(String text);
    void showNameError(String error);
    void showNameTag(String tag);
    void showNameHint(String code);
}
