/*
 * Click handler that calls onClickStart when a start listener is set. It then dismisses the dialog
 * whether or not a listener was set.
 */
package com.tortavex.xue.view.dialog;

import android.view.View;

class SheetInfoDialog$1 implements View.OnClickListener {
    final SheetInfoDialog dialog;

    SheetInfoDialog$1(SheetInfoDialog sheetInfoDialog) {
        this.dialog = sheetInfoDialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.startListener != null) {
            this.dialog.startListener.onClickStart();
        }
        this.dialog.dismiss();
    }
}
