/*
 * Callback to show or hide the question view.
 */
package com.cytato.liveclass.interfaces.webview;

public interface QuestionNotifyInterface {
    public void displayQuestionView(boolean display);
}
