/*
 * Click handler that calls onConfirm and then dismisses the popup, so the callback runs while the
 * popup is still showing. The listener must be set first.
 */
package com.tortavex.xue.view.custom;

import android.view.View;

class SelectSchoolPopupWindow$1 implements View.OnClickListener {
    final SelectSchoolPopupWindow popupWindow;

    SelectSchoolPopupWindow$1(SelectSchoolPopupWindow selectSchoolPopupWindow) {
        this.popupWindow = selectSchoolPopupWindow;
    }

    @Override
    public void onClick(View v) {
        this.popupWindow.listener.onConfirm();
        this.popupWindow.dismiss();
    }
}
