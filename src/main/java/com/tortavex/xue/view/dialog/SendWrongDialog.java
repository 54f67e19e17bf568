/*
 * Builds a bottom-anchored input panel with an edit field and confirm and cancel buttons, styled
 * for the day or night theme. Its events go to an OnWrongListener. The hint can be set before or
 * after onCreate. The text helpers and showInput read editText, so they need onCreate to have run.
 * dismiss is overridden to close the dialog 50 ms late, and this covers both the cancel button and
 * any outside call.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.NetworkUtil;

/**
 * 发送评论的输入窗口
 */
public class SendWrongDialog extends Dialog {

    private OnWrongListener listener;
    private EditText editText;
    private ImageButton okButton;
    private ImageButton cancelButton;
    private View commentLayout;

    private String hint;

    public void setListener(OnWrongListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sendwrong);
        commentLayout = findViewById(R.id.activity_inquiry_comment_layout);
        cancelButton = (ImageButton) findViewById(R.id.ib_sendwrong_cancel);
        editText = (EditText) findViewById(R.id.et_sendwrong_wrongtext);
        okButton = (ImageButton) findViewById(R.id.ib_sendwrong_ok);
        // Confirm only notifies the listener and leaves the dialog open. The listener reads the
        // text with getText and dismisses when done.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // Cancel notifies the listener before the delayed dismiss. Both buttons skip the callback
        // when no listener is set.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        getWindow().setGravity(Gravity.BOTTOM);
        editText.setHint(hint);
        applyTheme();
    }

    public void clearText(){
        editText.setText("");
    }

    /**
     * Puts the cursor after the new text. Null or empty content skips setSelection, because the
     * length would be undefined or 0.
     */
    public void setText(String content) {
        editText.setText(content);
        if (!TextUtils.isEmpty(content)) {
            editText.setSelection(content.length());
        }
    }

    public SendWrongDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns the text with leading and trailing whitespace removed, so input made only of spaces
     * comes back empty.
     */
    public String getText() {
        return editText.getEditableText().toString().trim();
    }

    public SendWrongDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    /**
     * The hint is stored for onCreate and also applied at once if the field already exists.
     */
    public void setHint(String hint) {
        this.hint = hint;
        if (editText != null) {
            editText.setHint(this.hint);
        }
    }

    /**
     * Must run after onCreate. Zero decor padding and MATCH_PARENT width make the panel span the
     * screen before the field takes focus.
     */
    public void showInput() {
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        editText.requestFocus();
        NetworkUtil.setKeyboardVisible(editText, true, 100);
    }

    /**
     * Passing true sets dimAmount to 0 so the content behind the panel stays undimmed. Passing
     * false changes nothing.
     */
    public void setDimEnabled(boolean enabled) {
        if (enabled) {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.0f;
            window.setAttributes(lp);
        }
    }

    public interface OnWrongListener {
        void onCancel();
        void onConfirm();
    }

    @Override
    public void dismiss() {
        // The real dismiss runs 50 ms later on the calling thread's Looper, through a Handler
        // created there. isShowing() stays true until it runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SendWrongDialog.super.dismiss();
            }
        }, 50);
    }

    /**
     * Both views are checked for null, so this does nothing for a view that does not exist yet. In
     * night mode the field gets a drawable background with light text and hint colours. In day
     * mode it gets plain white with gray text.
     */
    public void applyTheme() {
        if (editText != null) {
            if (ThemeManager.getInstance().isNightMode()) {
                editText.setBackgroundResource(R.drawable.shape_et_sendwrong_wrongtext);
                editText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
                editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
            } else {
                editText.setBackgroundResource(R.color.white_ffffff);
                editText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
                editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.gray_666666));
            }
        }
        if (commentLayout != null) {
            commentLayout.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.color.black_191a1e : R.color.gray_f2f2f2);
        }
    }
}
