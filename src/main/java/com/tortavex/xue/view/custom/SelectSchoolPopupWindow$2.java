/*
 * Click handler that dismisses the popup without calling any listener. By contrast, $1 calls
 * onConfirm before it dismisses.
 */
package com.tortavex.xue.view.custom;

import android.view.View;

class SelectSchoolPopupWindow$2 implements View.OnClickListener {
    final SelectSchoolPopupWindow popupWindow;

    SelectSchoolPopupWindow$2(SelectSchoolPopupWindow selectSchoolPopupWindow) {
        this.popupWindow = selectSchoolPopupWindow;
    }

    @Override
    public void onClick(View v) {
        this.popupWindow.dismiss();
    }
}
