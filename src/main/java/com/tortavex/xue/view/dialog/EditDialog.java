/*
 * Provides a bottom-anchored single-line input dialog that hands its text to an
 * OnInputSubmitListener when the keyboard's send action fires. Callers show the dialog first so
 * that onCreate finds the EditText. They then call setupWindow to stretch it to full width, apply
 * the stored hint and request focus and the keyboard. The hint set through setHint only reaches
 * the field in setupWindow.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.util.NetworkUtil;

public class EditDialog extends Dialog {

    EditText editText = null;
    OnInputSubmitListener listener = null;
    private String hint = null;

    public EditDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public EditDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_edit_dialog);
        getWindow().setGravity(Gravity.BOTTOM);

        editText = (EditText) findViewById(R.id.et_dialog_edit);

        // Only IME_ACTION_SEND is consumed. Returning false for other actions leaves them to the
        // default editor handling.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard is hidden before the listener runs, so the listener sees the input
                // already closed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // The listener is called without a null check, so setOnInputSubmitListener
                    // must be called before the user can press send.
                    listener.onSubmit(editText.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * This reads editText, so it must run after onCreate, which means after show(). Zeroing the
     * decor padding together with MATCH_PARENT width lets the input span the whole screen width.
     */
    public void setupWindow() {
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        editText.requestFocus();
        // setHint only stores the value, so a hint changed after this call appears on the next
        // setupWindow.
        editText.setHint(hint);
        NetworkUtil.setKeyboardVisible(editText, true, 100);
    }

    /**
     * Needs onCreate to have run. clearInputIfReady is the variant that does nothing before then.
     */
    public void clearInput() {
        editText.setText("");
    }

    /**
     * Passing true sets dimAmount to 0, so the area behind the dialog is not darkened. Passing
     * false leaves the window attributes unchanged.
     */
    public void setDimEnabled(boolean enabled) {
        if (enabled) {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.0f;
            window.setAttributes(lp);
        }
    }

    public void setOnInputSubmitListener(OnInputSubmitListener listener) {
        this.listener = listener;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void clearInputIfReady() {
        if (editText != null) {
            editText.setText("");
        }
    }

    public interface OnInputSubmitListener {
        void onSubmit(String text);
    }
}
