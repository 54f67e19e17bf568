package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.NetworkUtil;

/**
 * Bottom comment input; submit hands the typed text, empty or not, to the listener, which checks
 * it and closes the dialog.
 */
public class CommentDialog extends Dialog {

    private View rootView = null;
    private EditText inputView = null;
    private TextView submitView = null;
    private CommentDialogListener listener = null;
    private CommentDialogListener commitListener = null;
    private String hint = null;

    public CommentDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment);
        // Placed at the bottom and as wide as the screen, above the keyboard once it opens.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        rootView = findViewById(R.id.ll_comment_dialog);
        inputView = (EditText) findViewById(R.id.et_comment_dialog_input);
        // Applies a hint given before the dialog was created.
        inputView.setHint(hint);
        submitView = (TextView) findViewById(R.id.tv_comment_dialog_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passed as typed, untrimmed, and possibly empty.
                String text = inputView.getText().toString();
                // Both listeners, when set, get the same text, setListener's first.
                if (listener != null) {
                    listener.onSubmit(text);
                }
                if (commitListener != null) {
                    commitListener.onCommit(text);
                }
            }
        });
        // Runs after the views are found, so all of them are recoloured.
        applyTheme();
    }

    /**
     * The prompt shown in the empty input; kept until the input exists.
     */
    public void setHint(String hint) {
        this.hint = hint;
        // Before onCreate there is no input; the stored hint is applied there.
        if (inputView != null) {
            inputView.setHint(hint);
        }
    }

    /**
     * Same as setHint: the text the empty input shows.
     */
    public void setEditText(String text) {
        setHint(text);
    }

    /**
     * Before the first show the input is empty anyway.
     */
    public void clearInput() {
        // Does nothing before the dialog is created.
        if (inputView != null) {
            inputView.setText("");
        }
    }

    /**
     * Same as clearInput, for a new comment.
     */
    public void prepare() {
        clearInput();
    }

    /**
     * Call after show(): focuses the input and opens the keyboard once the window is laid out.
     */
    public void showSoftInput() {
        if (inputView != null) {
            // Focus first so the keyboard opens for this input.
            inputView.requestFocus();
            NetworkUtil.setKeyboardVisible(inputView, true, 100);
        }
    }

    public void requestInput() {
        showSoftInput();
    }

    public void focusInput() {
        showSoftInput();
    }

    public void setListener(CommentDialogListener listener) {
        this.listener = listener;
    }

    public void setOnCommitListener(CommentDialogListener listener) {
        this.commitListener = listener;
    }

    /**
     * Recolours for the current night-mode setting; views not yet created are skipped.
     */
    public void applyTheme() {
        // Read at each call, so call again after the mode changes.
        boolean night = ThemeManager.getInstance().isNightMode();
        if (rootView != null) {
            rootView.setBackgroundResource(night ? R.color.black_191a1e : R.color.gray_eeeeee);
        }
        if (inputView != null) {
            inputView.setTextColor(ContextCompat.getColor(getContext(), night ? R.color.white_88ffffff : R.color.gray_333333));
            inputView.setBackgroundResource(night ? R.drawable.shape_edit_dialog_bg_night : R.drawable.shape_edit_dialog_bg);
        }
        if (submitView != null) {
            submitView.setTextColor(ContextCompat.getColor(getContext(), night ? R.color.blue_3495e8_night : R.color.blue_3495e8));
        }
    }

    /**
     * Gets the typed text on submit: onSubmit for the listener given to setListener, onCommit for
     * the one given to setOnCommitListener.
     */
    public interface CommentDialogListener {
        /**
         * Empty defaults let a listener implement only the callback it is registered for.
         */
        default void onSubmit(String content) {
        }

        default void onCommit(String message) {
        }
    }
}
