/*
 * Click handler that calls the listener's onConfirmClick with no null check and no dismiss. It
 * pairs with the cancel handler in $1.
 */
package com.tortavex.xue.view.dialog;

import android.view.View;

class TwoVerticalButtonDialog$2 implements View.OnClickListener {
    final TwoVerticalButtonDialog dialog;

    TwoVerticalButtonDialog$2(TwoVerticalButtonDialog twoVerticalButtonDialog) {
        this.dialog = twoVerticalButtonDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.listener.onConfirmClick();
    }
}
