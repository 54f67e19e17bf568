package com.cytato.liveclass.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.cytato.liveclass.interfaces.webview.OnlineDocListener;
import com.cytato.liveclass.ui.activity.BaseActivity;

/**
 * WebView of the classroom pages: JavaScript on, one Java object bridged to the page, and a thin
 * bar along its top that shows the loading progress until the page is done.
 */
public class CustomWebView extends WebView {

    private ProgressBar progressBar;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A child of the WebView, so it scrolls with the content.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // A 3dp bar: density 2.0 gives 6 px, and 1.5 gives 4.5, cut to 4 by the cast.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // At (0, 0), full width, along the top of the content.
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
    }

    /**
     * Lets the page's script reach jsObject's @JavascriptInterface methods as window.name.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public void init(Object jsObject, String name) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // Gives the page's script localStorage.
        settings.setDomStorageEnabled(true);
        // The object shows up in the page only from the next page load, so call init before
        // loadUrl. Page script reaches it as window.name.
        addJavascriptInterface(jsObject, name);
    }

    /**
     * Courseware of the interactive classroom: the document SDK calls back as window.WCRDocSDK.
     */
    public void init(BaseActivity activity) {
        // The name must stay "WCRDocSDK", because that is the name the courseware's script calls.
        init(new OnlineDocListener(getContext(), this, activity), "WCRDocSDK");
    }

    /**
     * Progress 0 to 100; the bar hides at 100.
     */
    public void setProgress(int progress) {
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(progress);
        // Any value of 100 or more hides the bar, and a later value below 100 shows it again for
        // the next load.
        progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }
}
