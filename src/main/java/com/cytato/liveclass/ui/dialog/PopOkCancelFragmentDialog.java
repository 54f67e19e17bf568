/*
 * Shows a title-less confirm/cancel dialog on a transparent window background and reports the
 * user's choice to one optional listener. Callers configure it through the setters before it is
 * shown, because onCreateView reads the hint text, button titles and cancelable flag once, when it
 * builds the view. Each button disables itself, passes true (confirm) or false (cancel) to the
 * listener if one is set, then dismisses the dialog.
 */
package com.cytato.liveclass.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cytato.liveclass.R;

public class PopOkCancelFragmentDialog extends DialogFragment {

    private OnOkCancelSelResultListener mCallBack;
    private String mHitText = "";
    private String mOkTitle;
    private String mCancelTitle;
    /**
     * True unless setModelDialog(true) was called; a modal dialog ignores the back key and outside
     * touches once onCreateView applies this value.
     */
    private boolean mCancelable = true;

    public void setResultLister(OnOkCancelSelResultListener callback) {
        mCallBack = callback;
    }

    /**
     * 设置提示文本
     * @param title
     */
    public void setHitText(String title) {
        this.mHitText = title;
    }

    /**
     * 设置确认按钮文本
     * @param title 不设置则用默认
     */
    public void setOkTitle(String title) {
        this.mOkTitle = title;
    }

    /**
     * 设置取消按钮文本
     * @param title 不设置则用默认
     */
    public void setCancelTitle(String title) {
        this.mCancelTitle = title;
    }

    /**
     * 设置Dialog模式, 默认为false
     * @param isModelDialog 模式Dialog用户无法通过back键或者点击边框模块取消掉
     */
    public void setModelDialog(boolean isModelDialog){
        mCancelable = !isModelDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = inflater.inflate(R.layout.fragment_ok_cancel_dialog, container);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Applied here rather than in the setter, so setModelDialog has an effect only when called
        // before the view is created.
        setCancelable(mCancelable);

        TextView hintText = view.findViewById(R.id.hint_text);
        if (hintText != null) {
            hintText.setText(mHitText);
        }

        final Button confirmbutton = view.findViewById(R.id.confirm_btn);
        // A null or empty title keeps the button text from the layout.
        if (!TextUtils.isEmpty(mOkTitle)){
            confirmbutton.setText(mOkTitle);
        }
        confirmbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling first stops a fast second tap from invoking the listener twice before
                // the dismiss takes effect.
                confirmbutton.setEnabled(false);
                if (mCallBack != null) {
                    mCallBack.onOkCancelSelect(true);
                }
                // The state-loss variant dismisses even after the host has saved its state, where
                // plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });

        final Button cancelbutton = view.findViewById(R.id.cancel_btn);
        if (!TextUtils.isEmpty(mCancelTitle)){
            cancelbutton.setText(mCancelTitle);
        }
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelbutton.setEnabled(false);
                if (mCallBack != null) {
                    mCallBack.onOkCancelSelect(false);
                }
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    public interface OnOkCancelSelResultListener {
        void onOkCancelSelect(boolean isOkOrCancel);
    }
}
