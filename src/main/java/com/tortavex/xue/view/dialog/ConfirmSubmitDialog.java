/*
 * A centred confirmation dialog with a message and two buttons whose clicks go to an
 * OnConfirmSubmitListener, coloured from ThemeManager's night-mode flag. The message and listener
 * may be set before or after the dialog is shown. setMessage keeps the text so onCreate can apply
 * it once the views exist. applyTheme skips any view that is still null, so it can be called at
 * any time.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.ThemeManager;

/**
 * Asks whether to hand in the exam; submit closes the dialog before telling the listener, cancel
 * only tells it.
 */
public class ConfirmSubmitDialog extends Dialog {

    private View rootView = null;
    private TextView messageView = null;
    private TextView cancelView = null;
    private TextView submitView = null;
    private OnConfirmSubmitListener listener = null;
    /**
     * Holds a message set before onCreate so it is not lost; while it stays null, the layout's own
     * text is kept.
     */
    private String message = null;

    public ConfirmSubmitDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_submit);
        getWindow().setGravity(Gravity.CENTER);
        rootView = findViewById(R.id.ll_confirm_submit_dialog);
        messageView = (TextView) findViewById(R.id.tv_confirm_submit_message);
        // The views exist only after setContentView, so a message stored earlier is applied here.
        if (message != null) messageView.setText(message);
        cancelView = (TextView) findViewById(R.id.tv_confirm_submit_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after this call; closing it is left to the listener.
                if (listener != null) listener.onCancel();
            }
        });
        submitView = (TextView) findViewById(R.id.tv_confirm_submit_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed first, so a second tap cannot hand the exam in twice.
                dismiss();
                if (listener != null) listener.onSubmit();
            }
        });
        // Called last so that all four views found above get coloured; before onCreate every view
        // field is null and applyTheme does nothing.
        applyTheme();
    }

    public void setMessage(String message) {
        this.message = message;
        // Before onCreate, messageView is null and only the field is set, for onCreate to pick up.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * May be null or replaced at any time; both click handlers read the field and check it at
     * click time.
     */
    public void setListener(OnConfirmSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * Recolours for the current night-mode setting; views not yet created are skipped.
     */
    public void applyTheme() {
        // The flag is read once, so every view below uses the same mode.
        boolean night = ThemeManager.getInstance().isNightMode();
        if (rootView != null) {
            rootView.setBackgroundResource(night ? R.drawable.shape_dialog_bg_night : R.drawable.shape_dialog_bg);
        }
        if (messageView != null) {
            messageView.setTextColor(ContextCompat.getColor(getContext(), night ? R.color.white_88ffffff : R.color.gray_333333));
        }
        if (submitView != null) {
            submitView.setBackgroundResource(night ? R.drawable.selector_side_function_button_night : R.drawable.selector_side_function_button);
        }
        if (cancelView != null) {
            cancelView.setTextColor(ContextCompat.getColor(getContext(), night ? R.color.white_88ffffff : R.color.gray_333333));
            cancelView.setBackgroundResource(night ? R.drawable.selector_normal_function_button_night : R.drawable.selector_normal_function_button);
        }
    }

    public interface OnConfirmSubmitListener {
        void onSubmit();

        void onCancel();
    }
}
