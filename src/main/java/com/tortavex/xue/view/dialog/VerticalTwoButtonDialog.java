/*
 * Shows a dialog at the bottom of the screen with a title and two buttons whose layout stacks them
 * vertically, forwarding taps to an OnVerticalButtonListener. A title set before showing is kept
 * and applied in onCreate; the button texts come only from the layout.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tortavex.xue.R;

public class VerticalTwoButtonDialog extends Dialog {

    private TextView titleView = null;
    private TextView submitView = null;
    private TextView cancelView = null;
    private OnVerticalButtonListener listener = null;

    private String titleText = null;

    public VerticalTwoButtonDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public VerticalTwoButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_two_button_vertical);
        // Bottom gravity anchors the window to the screen's bottom edge, unlike the centred
        // dialogs in this package.
        getWindow().setGravity(Gravity.BOTTOM);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        // A null title keeps the layout's text.
        if (titleText != null) titleView.setText(titleText);
        submitView = (TextView) findViewById(R.id.common_dialog_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSubmit();
            }
        });
        cancelView = (TextView) findViewById(R.id.common_dialog_cancel);
        cancelView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
    }

    /**
     * After onCreate only the view changes; before it, the text waits in titleText.
     */
    public void setTitleText(String text){
        if (titleView != null){
            titleView.setText(text);
        }else{
            titleText = text;
        }
    }

    /**
     * Taps on either button go to this listener, so it has to be set before the dialog is shown.
     */
    public void setListener(OnVerticalButtonListener listener) {
        this.listener = listener;
    }

    public static interface OnVerticalButtonListener{
        public void onCancel();
        public void onSubmit();
    }

}
