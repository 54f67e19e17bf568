package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.tortavex.xue.R;

/**
 * Confirm and cancel dialog; confirm leaves closing to the listener, cancel closes it after telling
 * the listener (InputDialog$1 and InputDialog$2).
 */
public class InputDialog extends Dialog {

    OnInputDialogListener listener = null;

    public InputDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        getWindow().setGravity(Gravity.CENTER);
        findViewById(R.id.tv_input_dialog_confirm).setOnClickListener(new InputDialog$1(this));
        findViewById(R.id.tv_input_dialog_cancel).setOnClickListener(new InputDialog$2(this));
    }

    public void setListener(OnInputDialogListener listener) {
        this.listener = listener;
    }

    public interface OnInputDialogListener {
        void onConfirmClick();

        void onCancelClick();
    }
}
