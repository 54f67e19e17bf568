/*
 * Click handler that calls the listener's onClose. The listener must be set before the click.
 */
package com.tortavex.xue.view.dialog;

import android.view.View;

class UpdateDialog$1 implements View.OnClickListener {
    final UpdateDialog dialog;

    UpdateDialog$1(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.listener.onClose();
    }
}
