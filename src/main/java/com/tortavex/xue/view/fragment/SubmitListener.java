package com.tortavex.xue.view.fragment;

import android.widget.Toast;

import com.tortavex.xue.view.dialog.EditDialog;

/**
 * MyQAMoreFragment 输入框的发送
 */
public class SubmitListener implements EditDialog.OnInputSubmitListener {

    private MyQAMoreFragment fragment;

    public SubmitListener(MyQAMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubmit(String text) {
        // Null or empty text keeps the dialog open and only shows a toast. It is the same as
        // DismissListener except that it passes true.
        if (text != null && !text.equals("")) {
            fragment.presenter.submitComment(text, true);
            fragment.speechDialog.dismiss();
        } else {
            Toast.makeText(fragment.getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
        }
    }
}
