package com.tortavex.xue.view.dialog;

import android.view.View;

/**
 * Forwards a confirm tap to the listener, if one is set.
 */
class InputDialog$1 implements View.OnClickListener {
    final InputDialog dialog;

    InputDialog$1(InputDialog inputDialog) {
        this.dialog = inputDialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog stays open here; closing it is left to the listener.
        if (this.dialog.listener != null) {
            this.dialog.listener.onConfirmClick();
        }
    }
}
