/*
 * Builds a centred dialog with a title, a message, a submit button and a cancel button, and
 * forwards taps to an OnTwoButtonListener. Texts set before the dialog is shown are kept in fields
 * and applied in onCreate; later calls update the views directly. onCreate ends by calling
 * applyTheme, so the dialog matches the current night or day mode when it first appears, and
 * callers can call applyTheme again after the mode changes.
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

public class TwoButtonDialog extends Dialog {

    private TextView titleView = null;
    private TextView submitView = null;
    private TextView cancelView = null;
    /**
     * Package-private, unlike the other fields, so classes in this package can read or replace it
     * without setListener.
     */
    OnTwoButtonListener listener = null;
    private TextView contentView = null;

    private String titleText = null;
    private String contentText = null;
    private String cancelText = null;
    private String submitText = null;

    public TwoButtonDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public TwoButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_two_button);
        getWindow().setGravity(Gravity.CENTER);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        // A null title leaves whatever text the layout defines.
        if (titleText != null) titleView.setText(titleText);
        contentView = (TextView) findViewById(R.id.common_dialog_content);
        // Null or empty content hides the message view, so only the title and buttons show.
        if (contentText != null && !contentText.equals("")) {
            contentView.setText(contentText);
        } else {
            contentView.setVisibility(View.GONE);
        }
        submitView = (TextView) findViewById(R.id.common_dialog_submit);
        if (submitText != null) submitView.setText(submitText);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSubmit();
            }
        });
        cancelView = (TextView) findViewById(R.id.common_dialog_cancel);
        if (cancelText != null) cancelView.setText(cancelText);
        cancelView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        // Runs last because applyTheme skips any view that is still null, and all views are looked
        // up by this point.
        applyTheme();
    }

    /**
     * After onCreate the view is changed but titleText is not; before it, only the field is stored
     * for onCreate to use.
     */
    public void setTitleText(String text){
        if (titleView != null){
            titleView.setText(text);
        }else{
            titleText = text;
        }
    }

    /**
     * Making the view visible undoes the GONE set in onCreate when no message was given at
     * creation.
     */
    public void setContentText(String text) {
        if (contentView != null) {
            contentView.setText(text);
            contentView.setVisibility(View.VISIBLE);
            contentText = text;
        } else {
            contentText = text;
        }
    }

    public void setListener(OnTwoButtonListener listener) {
        this.listener = listener;
    }

    /**
     * The field is always kept, and the button is updated too if it exists.
     */
    public void setCancelText(String text) {
        cancelText = text;
        if (cancelView != null) {
            cancelView.setText(cancelText);
        }
    }

    public void setSubmitText(String text){
        submitText = text;
        if (submitView!=null){
            submitView.setText(text);
        }
    }

    public static interface OnTwoButtonListener{
        public void onCancel();
        public void onSubmit();
    }

    /**
     * isNightMode is read again for each view, so all views follow the mode at the time of the
     * call. Unlike the check dialog, this also restyles the submit button background.
     */
    public void applyTheme() {
        if (findViewById(R.id.ll_common_dialog) != null) {
            findViewById(R.id.ll_common_dialog).setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.shape_dialog_bg_night : R.drawable.shape_dialog_bg);
        }
        if (titleView != null) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), ThemeManager.getInstance().isNightMode() ? R.color.white_88ffffff : R.color.gray_333333));
        }
        if (contentView != null) {
            contentView.setTextColor(ContextCompat.getColor(getContext(), ThemeManager.getInstance().isNightMode() ? R.color.white_b2ffffff : R.color.gray_555555));
        }
        if (submitView != null) {
            submitView.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.selector_side_function_button_night : R.drawable.selector_side_function_button);
        }
        if (cancelView != null) {
            cancelView.setTextColor(ContextCompat.getColor(getContext(), ThemeManager.getInstance().isNightMode() ? R.color.white_88ffffff : R.color.gray_333333));
            cancelView.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.selector_normal_function_button_night : R.drawable.selector_normal_function_button);
        }
    }
}
