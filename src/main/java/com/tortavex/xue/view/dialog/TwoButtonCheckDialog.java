/*
 * Builds a centred confirm dialog with a message, a submit button, a cancel button and a checkbox.
 * The checkbox state is saved as the remind-next-time setting when submit is pressed. Text set
 * before the dialog is shown is held in fields and applied in onCreate, while text set afterwards
 * goes straight to the views. Both button taps are forwarded to the OnTwoButtonCheckListener, so
 * setListener must be called before the user can tap. Night or day colours are applied only when
 * applyTheme is called.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.manager.ThemeManager;

public class TwoButtonCheckDialog extends Dialog {

    private TextView submitView = null;
    private TextView cancelView = null;
    private OnTwoButtonCheckListener listener = null;
    private TextView contentView = null;
    private String contentText = null;
    private String cancelText = null;
    private String submitText = null;
    private CheckBox checkBox = null;
    /**
     * Starts true, so submitting without touching the checkbox saves the reminder as on.
     */
    private boolean remindNextTime = true;

    public TwoButtonCheckDialog(Context context){
        super(context, R.style.CommonDialog);
    }

    public TwoButtonCheckDialog(Context context, int themeResId){
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_two_button_select);
        getWindow().setGravity(Gravity.CENTER);
        contentView = (TextView) findViewById(R.id.common_dialog_content);
        // A null or empty message hides the content view, e.g. contentText "" leaves it GONE
        // instead of showing a blank gap.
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
                // The listener runs first and then the checkbox choice is written to settings;
                // cancel never writes it, so only submit records the choice.
                listener.onSubmit();
                SettingsManager.getInstance(XApplication.getInstance()).setRemindNextTime(remindNextTime);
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
        checkBox = (CheckBox) findViewById(R.id.common_dialog_checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box turns the reminder off
                remindNextTime = !isChecked;
            }
        });
    }

    /**
     * Before onCreate only the field is stored; after it, the view is updated and made visible
     * again, which undoes a GONE from onCreate even when the new text is null or empty.
     */
    public void setContentText(String text){
        if (contentView != null ){
            contentView.setText(text);
            contentView.setVisibility(View.VISIBLE);
            contentText = text;
        }else{
            contentText = text;
        }
    }

    public void setListener(OnTwoButtonCheckListener listener){
        this.listener = listener;
    }

    /**
     * Stored so onCreate can apply it, and pushed to the button at once if the button already
     * exists.
     */
    public void setCancelText(String text){
        cancelText = text;
        if (cancelView != null){
            cancelView.setText(cancelText);
        }
    }

    /**
     * Same as setCancelText, for the submit button.
     */
    public void setSubmitText(String text){
        submitText = text;
        if (submitView != null){
            submitView.setText(submitText);
        }
    }

    public interface OnTwoButtonCheckListener{
        public void onCancel();
        public void onSubmit();
    }

    /**
     * Recolours the background, message, checkbox label and cancel button for night or day mode;
     * each view is null-checked, so a call before onCreate changes nothing. The submit button
     * keeps the styling from its layout.
     */
    public void applyTheme(){
        if (findViewById(R.id.root_dialog) != null){
            findViewById(R.id.root_dialog).setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.shape_dialog_bg_night : R.drawable.shape_dialog_bg);
        }
        if (contentView != null){
            contentView.setTextColor(ContextCompat.getColor(getContext(), ThemeManager.getInstance().isNightMode() ? R.color.white_b2ffffff : R.color.gray_555555));
        }
        if (findViewById(R.id.common_dialog_checkbox_title) != null){
            ((TextView)findViewById(R.id.common_dialog_checkbox_title)).setTextColor(ContextCompat.getColor(getContext(), ThemeManager.getInstance().isNightMode() ? R.color.white_b2ffffff : R.color.gray_555555));
        }
        if (cancelView != null){
            if (ThemeManager.getInstance().isNightMode()){
                cancelView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
                cancelView.setBackgroundResource(R.drawable.selector_normal_function_button_night);
            }else{
                cancelView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
                cancelView.setBackgroundResource(R.drawable.selector_normal_function_button);
            }
        }
    }
}
