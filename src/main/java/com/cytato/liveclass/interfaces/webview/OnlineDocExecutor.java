/*
 * Controls a document page inside a CustomWebView by loading URLs and injecting javascript:
 * snippets. openDoc loads a document with a cache-busting rand parameter and clears mLoadFinished.
 * gotoSlide records the requested page and step, then either runs it at once or leaves it cached
 * until the client's onPageFinished replays it. Messages reach the page through a JavaScript
 * function name that the page registers with setmOnlineDocCallback, and reset() drops the WebView
 * and the doc, slide-cache and message-callback state.
 */
package com.cytato.liveclass.interfaces.webview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orhanobut.logger.Logger;
import com.cytato.liveclass.entity.OnlineDocInfo;
import com.cytato.liveclass.utils.LogUtils;
import com.cytato.liveclass.widget.CustomWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Locale;

public class OnlineDocExecutor {
    CustomWebView mWebView;

    /**
     * Set to false when a document load starts and to true in onPageFinished; gotoSlide injects
     * the slide directly only while it is true.
     */
    private boolean mLoadFinished;
    /**
     * Set when a slide command arrives before the page has finished loading; cleared when
     * onPageFinished replays the slide, or by reset.
     */
    private boolean mIsPageCmdCached;

    /**
     * Last slide target from gotoSlide. A page of -1 means none, and gotoSlideInner sends nothing
     * for pages below 1.
     */
    private String mCachedDocId = "";
    private int mCachedPageIndex = -1;
    private int mCachedStepIndex = -1;

    /**
     * Id of the open document and the exact URL loaded for it, including the rand suffix;
     * onPageFinished compares the finished URL with this URL to decide whether to replay the
     * cached slide.
     */
    private String mCurrentDocId = "";
    private String mCurrentDocUrl = "";

    /**
     * Name of a JavaScript function supplied by the page. sendMsgToLocalDoc calls it, and while it
     * is empty only an error is logged.
     */
    private String mOnlineDocCallback = "";
    /**
     * Name of the page function that receives the final score, and the last non-null score data,
     * which is kept so it can be delivered once a callback exists.
     */
    private String finalScoreCallback;
    private String finalScoreData;//最终成绩数据

    /**
     * Installs both clients on the given WebView, so page-finished and progress events feed back
     * into this executor; the WebView must be non-null.
     */
    public OnlineDocExecutor(CustomWebView webView) {
        mWebView = webView;
        mWebView.setWebViewClient(new CustomWebViewClient());
        mWebView.setWebChromeClient(new CustomWebChromeClient());
    }

    public void setmOnlineDocCallback(String callback) {
        mOnlineDocCallback = callback;
    }

    public void setFinalScoreCallback(String callback) {
        this.finalScoreCallback = callback;
        // After 2 seconds, delivers any score data stored earlier to the new callback; if no data
        // has arrived yet, finalScoreCallback only logs.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finalScoreCallback(finalScoreData);
            }
        }, 2000);
    }

    public void sendMsgToLocalDoc(String cmd, String para) {
        if (mWebView != null && !TextUtils.isEmpty(mOnlineDocCallback)) {
            // For cmd next and para {"a":1}, the argument becomes {"msg": "next", "body":{"a":1}};
            // a para that is not JSON, such as hello, is passed as the quoted string "hello".
            String param = String.format("{\"msg\": %s, \"body\":%s}",
                    JSONObject.quote(cmd), toJsValue(para));

            // The call is wrapped in try/catch, so an exception thrown in the page is passed to
            // window.WCRDocSDK.log instead of escaping.
            String jsStr = "javascript:try{%s(%s);}catch(e){window.WCRDocSDK.log(e);}";
            String url = String.format(jsStr, mOnlineDocCallback, param);
            mWebView.loadUrl(url);
        } else {
            Logger.e("LCSDKLOG",  "sendCmdToLocalDoc para empty");
        }
    }

    public void openDoc(OnlineDocInfo docInfo) {
        // Opening the doc id that is already open does nothing, so the page is not reloaded and
        // keeps its slide position; docInfo must be non-null.
        if (mCurrentDocId.equals(docInfo.getDocId())) {
            return;
        }
        openDocInner(docInfo.getDocUrl(), docInfo.getDocId());
    }

    public void finalScoreCallback(String data) {
        // A null argument keeps the stored data, which lets the delayed call from
        // setFinalScoreCallback resend it.
        if (data != null) {
            finalScoreData = data;
        }

        if (mWebView != null && !TextUtils.isEmpty(finalScoreCallback) && finalScoreData != null) {
            String jsStr = "javascript:try{%s(%s);}catch(e){window.WCRDocSDK.log(e);}";
            String url = String.format(jsStr, finalScoreCallback, toJsValue(finalScoreData));
            mWebView.loadUrl(url);
        } else {
            Logger.e("sendCmdToLocalDoc para empty");
        }
    }

    public void gotoSlide(String docId, int page, int step) {
        // Commands for any document other than the open one are dropped.
        if (TextUtils.isEmpty(docId) || !docId.equals(mCurrentDocId)) {
            return;
        }

        mCachedDocId = docId;
        mCachedPageIndex = page;
        mCachedStepIndex = step;
        // Before the page finishes loading, the target stays in the cache fields for
        // onPageFinished to apply.
        if (mLoadFinished) {
            gotoSlideInner(page, step);
        } else {
            mIsPageCmdCached = true;
        }
    }

    public void sendCmdToDoc(String cmd, String para) {
        if (TextUtils.isEmpty(cmd) || TextUtils.isEmpty(para)) {
            Logger.e("sendCmdToDoc para empty");
            return;
        }

        sendMsgToLocalDoc(cmd, para);
    }

    /**
     * Loads the URL exactly as given, without updating mCurrentDocId or mLoadFinished, so the
     * slide cache does not track this page.
     */
    public void openDoc(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public void gotoSlide(int page, int step) {
        final String jsStr =
                "javascript:window.enableGotoSlide = true; window.gotoSlide(%1$d, %2$d);";
        // The page number is 1-based here and 0-based in JavaScript: page 3, step 2 becomes
        // window.gotoSlide(2, 2). Locale.ENGLISH keeps the digits ASCII, and pages below 1 are not
        // sent.
        String url = String.format(Locale.ENGLISH, jsStr, (page - 1), step);
        if (mWebView != null && page > 0) {
            mWebView.loadUrl(url);
        }
    }

    private void openDocInner(String url, String docId) {
        if (mWebView != null) {
            mCurrentDocId = docId;
            mCurrentDocUrl = getRandCurrentDocUrl(url);

            mLoadFinished = false;
            mWebView.loadUrl(mCurrentDocUrl);
        }
    }

    /**
     * Turns text into a JavaScript literal. A single complete JSON value (object, array, number,
     * boolean or null) passes through as JSON, and a string value is re-quoted. Trailing content
     * or a parse error makes the whole text a quoted string, so [1,2] stays [1,2] while 1 2
     * becomes "1 2".
     */
    private static String toJsValue(String text) {
        if (text == null) {
            return "null";
        }
        try {
            JSONTokener tokener = new JSONTokener(text);
            Object value = tokener.nextValue();
            if (tokener.nextClean() != 0) {
                return JSONObject.quote(text);
            }
            if (value instanceof String) {
                return JSONObject.quote((String) value);
            }
            return String.valueOf(value);
        } catch (JSONException ex) {
            return JSONObject.quote(text);
        }
    }

    /**
     * Appends rand=<current millis mod 100000> so the WebView fetches a fresh copy: doc.html
     * becomes doc.html?rand=12345, and doc.html?x=1 becomes doc.html?x=1&rand=12345. A URL that
     * already contains "?rand" is returned unchanged.
     */
    private String getRandCurrentDocUrl(String url) {
        String rand = "?rand";
        if (!url.contains(rand)) {
            long randNum = System.currentTimeMillis() % 100000;
            String randUrl = url;
            if (url.contains("?")) {
                randUrl += "&rand=" + randNum;
            } else {
                randUrl += "?rand=" + randNum;
            }
            return randUrl;
        } else {
            return url;
        }
    }

    /**
     * Uses window.slideAPI.gotoSlideStep when the page defines it, and otherwise falls back to
     * window.gotoSlide; both receive the 0-based page. A page of 0 or less, including the cached
     * -1, sends nothing.
     */
    private void gotoSlideInner(int page, int step) {
        final String jsStr = "javascript:"
                + "if (window.slideAPI){"
                + "  window.slideAPI.gotoSlideStep(%1$d, %2$d);"
                + "} else {"
                + "  window.enableGotoSlide = true; "
                + "  window.gotoSlide(%3$d, %4$d);"
                + "}";
        String url = String.format(Locale.ENGLISH, jsStr, (page - 1), step, (page - 1), step);

        if (mWebView != null && page > 0) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Afterwards mWebView is null, so the methods that check it do nothing; finalScoreCallback and
     * finalScoreData are not cleared.
     */
    public void reset() {
        mWebView = null;
        mCachedDocId = "";

        mLoadFinished = false;
        mIsPageCmdCached = false;
        mOnlineDocCallback = "";

        mCurrentDocId = "";
        mCurrentDocUrl = "";

        mCachedPageIndex = -1;
        mCachedStepIndex = -1;
    }

    public class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded inside this same WebView, and returning true stops the default
            // handling.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            final String originalUrl = view.getOriginalUrl();
            LogUtils.getInstance().e("Doc:", "onPageFinished:" + url);

            // Set for every finished page, including pages other than the current document.
            mLoadFinished = true;

            // Replays the cached slide only when the original or final URL equals the current
            // document URL and the cache belongs to the current doc id. Because gotoSlide caches
            // even when the page is loaded, reloading the same document restores its last
            // position.
            if ((!TextUtils.isEmpty(originalUrl) && originalUrl.equals(mCurrentDocUrl)
                    || url.equals(mCurrentDocUrl))
                    && mCurrentDocId.equals(mCachedDocId)) {
                gotoSlideInner(mCachedPageIndex, mCachedStepIndex);
                mIsPageCmdCached = false;
                LogUtils.getInstance().e("Doc:", "onPageFinished slide cached page" + url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Passes the load progress value to CustomWebView.setProgress while the executor still
            // holds the WebView.
            if (mWebView != null) {
                mWebView.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
