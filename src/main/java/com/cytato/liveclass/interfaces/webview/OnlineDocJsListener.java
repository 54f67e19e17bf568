/*
 * JavaScript bridge for the document page that adds nothing to JsBaseListener, so it exposes only
 * pageReady and uninit.
 */
package com.cytato.liveclass.interfaces.webview;

import android.content.Context;
import android.webkit.WebView;

public class OnlineDocJsListener extends JsBaseListener {
    public OnlineDocJsListener(Context context, WebView webView) {
        super(context, webView);
    }
}
