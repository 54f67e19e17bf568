/*
 * Click handler that passes the edit field's current text, as a String, to onSubmit. It does not
 * dismiss the dialog.
 */
package com.tortavex.xue.view.dialog;

import android.view.View;

class EditDialog$1 implements View.OnClickListener {
    final EditDialog dialog;

    EditDialog$1(EditDialog editDialog) {
        this.dialog = editDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.listener.onSubmit(this.dialog.editText.getText().toString());
    }
}
