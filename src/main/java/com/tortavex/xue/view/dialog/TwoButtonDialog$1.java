/*
 * Click handler that forwards the click to onCancel without dismissing the dialog. The listener
 * must be non-null.
 */
package com.tortavex.xue.view.dialog;

import android.view.View;

class TwoButtonDialog$1 implements View.OnClickListener {
    final TwoButtonDialog dialog;

    TwoButtonDialog$1(TwoButtonDialog twoButtonDialog) {
        this.dialog = twoButtonDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.listener.onCancel();
    }
}
