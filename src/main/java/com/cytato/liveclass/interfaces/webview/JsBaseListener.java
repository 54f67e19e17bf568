/*
 * Base for WebView JavaScript bridges that holds the context and WebView its subclasses use.
 * uninit() sets both to null, so subclasses that check webView stop forwarding calls. pageReady()
 * is exposed to JavaScript and does nothing.
 */
package com.cytato.liveclass.interfaces.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class JsBaseListener {
    protected Context context;
    protected WebView webView;

    public JsBaseListener(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void uninit() {
        this.webView = null;
        this.context = null;
    }

    @JavascriptInterface
    public void pageReady() {

    }
}
