package com.tortavex.xue.view.dialog;

import android.view.View;

/**
 * Cancel notifies the listener, if one is set, and then always closes the dialog.
 */
class InputDialog$2 implements View.OnClickListener {
    final InputDialog dialog;

    InputDialog$2(InputDialog inputDialog) {
        this.dialog = inputDialog;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, while the dialog is still showing.
        if (this.dialog.listener != null) {
            this.dialog.listener.onCancelClick();
        }
        this.dialog.dismiss();
    }
}
