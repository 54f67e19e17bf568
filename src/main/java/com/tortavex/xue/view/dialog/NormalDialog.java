/*
 * Shows a centred confirmation dialog with a scrollable title and one submit button that forwards
 * clicks to an OnSubmitListener. Title text set before onCreate is buffered and applied when the
 * view is found.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tortavex.xue.R;

public class NormalDialog extends Dialog {

    private TextView titleView = null;
    private TextView submitView = null;
    private OnSubmitListener listener = null;
    /**
     * Holds title text set before onCreate, when titleView is still null.
     */
    private String pendingTitle = null;

    public NormalDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public NormalDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_normal);
        getWindow().setGravity(Gravity.CENTER);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        // Lets a long title scroll inside its TextView instead of being cut off.
        titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (pendingTitle != null) {
            titleView.setText(pendingTitle);
        }
        submitView = (TextView) findViewById(R.id.common_dialog_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is passed on without a null check or dismiss, so setListener must be
                // called before the dialog is shown, and the listener decides whether to close it.
                listener.onSubmit();
            }
        });
    }

    /**
     * After onCreate the text goes straight to the view. Before that it is kept in pendingTitle.
     */
    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        } else {
            pendingTitle = text;
        }
    }

    public void setListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    public interface OnSubmitListener {
        void onSubmit();
    }

}
