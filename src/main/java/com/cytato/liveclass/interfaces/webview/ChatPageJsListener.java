/*
 * Bridge object exposed to a chat web page. JavaScript calls to it arrive on a WebView background
 * thread, and each method reposts the event to the WebView's UI thread before forwarding it to the
 * registered ChatPageNotifyIterface. Calls are dropped once uninit() has cleared the WebView, and
 * events are ignored until setCallBack supplies a receiver.
 */
package com.cytato.liveclass.interfaces.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class ChatPageJsListener extends JsBaseListener {

    ChatPageNotifyIterface callBack;

    public ChatPageJsListener(Context context, WebView webView) {
        super(context, webView);
    }

    public void setCallBack(ChatPageNotifyIterface callBack) {
        this.callBack = callBack;
    }

    @JavascriptInterface
    public void chatloginResponse(final int state) {
        if (webView == null) {
            return;
        }

        // Posting with a 1 ms delay moves the work from the JavaScript thread onto the UI thread.
        // callBack is read only when the runnable runs, so a callback set or cleared in between
        // takes effect.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.loginStateChanged(state);
                }
            }
        }, 1);
    }

    @JavascriptInterface
    public void onReciveNotice(final String msg) {
        if (webView == null) {
            return;
        }

        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.noticeNotify(msg);
                }
            }
        }, 1);
    }

    @JavascriptInterface
    public void onSelfUnspeakNotify(final String unspeak) {
        if (webView == null) {
            return;
        }

        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }

                // Only the exact string "enable" maps to true; null, any other value, or a
                // different letter case gives false.
                if ("enable".equals(unspeak)) {
                    callBack.unspeakState(true);
                } else {
                    callBack.unspeakState(false);
                }
            }
        }, 1);
    }
}
