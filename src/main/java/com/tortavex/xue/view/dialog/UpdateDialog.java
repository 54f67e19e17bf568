/*
 * Shows a centred update prompt with a scrollable title text, an update button and a close area,
 * and forwards each tap to an OnUpdateDialogListener. A title set before the dialog is shown is
 * kept in titleText and applied in onCreate.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;

public class UpdateDialog extends Dialog {

    private TextView titleView = null;
    private TextView submitView = null;
    OnUpdateDialogListener listener = null;
    private String titleText = null;
    private RelativeLayout closeView = null;

    public UpdateDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_update);
        getWindow().setGravity(Gravity.CENTER);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        // ScrollingMovementMethod lets a long title scroll inside the TextView's own bounds, not
        // grow the dialog.
        titleView.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (titleText != null) titleView.setText(titleText);
        submitView = (TextView) findViewById(R.id.common_dialog_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping update does not dismiss the dialog here; the listener decides what
                // happens next.
                listener.onUpdate();
            }
        });
        // The close target is a RelativeLayout, so its whole area takes the tap.
        closeView = (RelativeLayout) findViewById(R.id.common_dialog_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
    }

    /**
     * titleText is stored only before onCreate; after it, the view is set directly.
     */
    public void setTitleText(String text){
        if (titleView != null){
            titleView.setText(text);
        }else{
            titleText = text;
        }
    }

    public void setListener(OnUpdateDialogListener listener) {
        this.listener = listener;
    }

    public static interface OnUpdateDialogListener {
        public void onUpdate();

        public void onClose();
    }

}
