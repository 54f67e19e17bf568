/*
 * Click handler that calls the pop window's onActionClick only when a listener is set, so clicks
 * before one is attached do nothing.
 */
package com.tortavex.xue.view.custom;

import android.view.View;

class AnswerCardPopWindow$2 implements View.OnClickListener {
    final AnswerCardPopWindow popWindow;

    AnswerCardPopWindow$2(AnswerCardPopWindow answerCardPopWindow) {
        this.popWindow = answerCardPopWindow;
    }

    @Override
    public void onClick(View v) {
        if (this.popWindow.listener != null) {
            this.popWindow.listener.onActionClick();
        }
    }
}
