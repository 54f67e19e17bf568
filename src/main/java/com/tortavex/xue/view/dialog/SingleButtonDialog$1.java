/*
 * Click handler that calls onConfirmClick without a null check, so the listener must be set before
 * the button is clicked.
 */
package com.tortavex.xue.view.dialog;

import android.view.View;

class SingleButtonDialog$1 implements View.OnClickListener {
    final SingleButtonDialog dialog;

    SingleButtonDialog$1(SingleButtonDialog singleButtonDialog) {
        this.dialog = singleButtonDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.listener.onConfirmClick();
    }
}
