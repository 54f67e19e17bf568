/*
 * A centred two-button dialog that forwards confirm and cancel clicks to an OnInputDialogListener.
 * The click handlers are static nested classes that hold the dialog and read its listener field
 * when clicked. A listener set or replaced after onCreate is therefore still used, and a null
 * listener just skips the call.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.tortavex.xue.R;

/**
 * Confirm and cancel dialog; confirm leaves closing to the listener, cancel closes it after telling
 * the listener (ConfirmClickListener and CancelClickListener).
 */
public class InputDialog extends Dialog {

    /**
     * Package-private so the nested click handlers can read it; while it is null, confirm does
     * nothing and cancel only closes the dialog.
     */
    OnInputDialogListener listener = null;

    public InputDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        getWindow().setGravity(Gravity.CENTER);
        findViewById(R.id.tv_input_dialog_confirm).setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.tv_input_dialog_cancel).setOnClickListener(new CancelClickListener(this));
    }

    public void setListener(OnInputDialogListener listener) {
        this.listener = listener;
    }

    public interface OnInputDialogListener {
        void onConfirmClick();

        void onCancelClick();
    }

    private static class ConfirmClickListener implements View.OnClickListener {
        final InputDialog dialog;

        ConfirmClickListener(InputDialog inputDialog) {
            this.dialog = inputDialog;
        }

        @Override
        public void onClick(View v) {
            if (this.dialog.listener != null) {
                this.dialog.listener.onConfirmClick();
            }
        }
    }

    private static class CancelClickListener implements View.OnClickListener {
        final InputDialog dialog;

        CancelClickListener(InputDialog inputDialog) {
            this.dialog = inputDialog;
        }

        @Override
        public void onClick(View v) {
            if (this.dialog.listener != null) {
                this.dialog.listener.onCancelClick();
            }
            // Runs whether or not a listener is set, so cancel always closes the dialog.
            this.dialog.dismiss();
        }
    }
}
