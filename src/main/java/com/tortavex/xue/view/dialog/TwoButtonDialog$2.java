/*
 * Click handler that forwards the click to onSubmit without dismissing the dialog itself. The
 * listener must be non-null.
 */
package com.tortavex.xue.view.dialog;

import android.view.View;

class TwoButtonDialog$2 implements View.OnClickListener {
    final TwoButtonDialog dialog;

    TwoButtonDialog$2(TwoButtonDialog twoButtonDialog) {
        this.dialog = twoButtonDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.listener.onSubmit();
    }
}
