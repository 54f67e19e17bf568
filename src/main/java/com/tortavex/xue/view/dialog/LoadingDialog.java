/*
 * Shows a centred loading dialog with a message line, styled for the current day or night theme.
 * The message and theme can be set before or after onCreate. setMessage keeps the text until the
 * view exists, and onCreate applies the pending text and the theme once the views are found.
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

public class LoadingDialog extends Dialog {

    private TextView messageView = null;
    /**
     * Holds a message set before onCreate. It is read once in onCreate and not cleared afterwards.
     */
    private String pendingMessage = null;
    private View loadingLayout = null;

    public LoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_loading);
        getWindow().setGravity(Gravity.CENTER);
        messageView = (TextView) findViewById(R.id.status_loading_message);
        loadingLayout = findViewById(R.id.status_loading_ll);
        if (pendingMessage != null) {
            messageView.setText(pendingMessage);
        }
        applyTheme();
    }

    /**
     * Before onCreate the message view is null, so the text is stored and applied in onCreate.
     * After that it is written to the view directly.
     */
    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        } else {
            pendingMessage = message;
        }
    }

    /**
     * Checks ThemeManager's night-mode flag to pick the background drawable and text colour. Each
     * view is skipped while it is null, so calling this before onCreate does nothing. onCreate
     * calls it again.
     */
    public void applyTheme() {
        if (loadingLayout != null) {
            loadingLayout.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.shape_dialog_bg_night : R.drawable.shape_dialog_bg);
        }
        if (messageView != null) {
            messageView.setTextColor(ContextCompat.getColor(getContext(), ThemeManager.getInstance().isNightMode() ? R.color.white_88ffffff : R.color.gray_333333));
        }
    }

}
