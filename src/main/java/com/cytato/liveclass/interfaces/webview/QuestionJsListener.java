/*
 * Bridge for a question web page. submitQuestion from JavaScript is reposted to the WebView's UI
 * thread and handed to the JsCallBackInterface given at construction. It is dropped once uninit()
 * has cleared the WebView.
 */
package com.cytato.liveclass.interfaces.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class QuestionJsListener extends JsBaseListener {

    JsCallBackInterface callBack;

    public QuestionJsListener(Context context, WebView webView, JsCallBackInterface callBack) {
        super(context, webView);
        this.callBack = callBack;
    }

    @JavascriptInterface
    public void submitQuestion(final String result) {
        if (webView == null) {
            return;
        }
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.submitQuestion(result);
                }
            }
        }, 1);
    }

    /**
     * Receives the raw result string the page submitted, on the UI thread.
     */
    public interface JsCallBackInterface {
        void submitQuestion(String result);
    }
}
