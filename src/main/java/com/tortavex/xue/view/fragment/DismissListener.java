/*
 * Handles a send from MyQAMoreFragment's input dialog. Non-empty text is passed to the fragment's
 * presenter as a comment and the speech dialog is closed. Null or empty text leaves the dialog
 * open and shows a short toast asking for the comment.
 */
package com.tortavex.xue.view.fragment;

import android.widget.Toast;

import com.tortavex.xue.view.dialog.EditDialog;

/**
 * MyQAMoreFragment 输入框的发送（showMessageDialog 提示之后）
 */
public class DismissListener implements EditDialog.OnInputSubmitListener {

    private MyQAMoreFragment fragment;

    public DismissListener(MyQAMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubmit(String text) {
        if (text != null && !text.equals("")) {
            fragment.presenter.submitComment(text, false);
            fragment.speechDialog.dismiss();
        } else {
            Toast.makeText(fragment.getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
        }
    }
}
