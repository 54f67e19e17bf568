/*
 * Click handler that calls the listener's onUpdate, with no null check and no dismiss.
 */
package com.tortavex.xue.view.dialog;

import android.view.View;

class UpdateDialog$2 implements View.OnClickListener {
    final UpdateDialog dialog;

    UpdateDialog$2(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.listener.onUpdate();
    }
}
