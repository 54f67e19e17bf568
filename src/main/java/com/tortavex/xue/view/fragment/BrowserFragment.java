/*
 * Hosts a WebView that loads a page address taken from the fragment arguments, attaching synced
 * cookies and the application's headers to each load, and shows load progress in a bar. Link
 * navigation goes through a WebViewClient: kaoyan and bangxue scheme links go to UrlSchemeRouter,
 * other non-http schemes go to an external ACTION_VIEW activity, and http links either load here
 * or open a new browser activity. The client callbacks keep the pageFinished and loadError flags,
 * which the event-bus handler reads to retry a failed load once. Pages on the app's own hosts can
 * call into the app through the java2js JavaScript bridge. Registration on the event bus in
 * initViews is paired with unregistering in onDestroyView.
 */
package com.tortavex.xue.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.BrowserActivity;
import com.squareup.okhttp.Headers;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class BrowserFragment extends BaseFragment {
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Set true when the last bangxue link's text after "act=" equals modify_profile, false for any
     * other act value, and left unchanged when the link has no "act=".
     */
    private boolean modifyProfile;

    /**
     * True only after a load finishes while loadError is false; onPageStarted and both error
     * callbacks clear it.
     */
    private boolean pageFinished = false;
    /**
     * Set by either onReceivedError overload or by a page title containing "404".
     */
    private boolean loadError = false;
    /**
     * Lets message 67 trigger a retry at most once for the fragment's life.
     */
    private boolean needReload = true;

    private String url;
    /**
     * Holds the latest custom-scheme link for one second, so the same link arriving again within
     * that window is consumed without being routed twice.
     */
    private String lastUrl;
    private BrowserActivity.BrowserCallback callback;
    public static String TAG = "c";
    /**
     * Stays true until the first onPageStarted; before then every http link loads in this view.
     */
    private boolean isFirstLoad = true;

    @Override
    public View inflateView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_browser, null, false);
    }

    @Override
    public void initViews() {
        // Matched by unregister in onDestroyView; bus events arrive in onMessage.
        EventBusManager.getInstance().register(this);
        webView = findView(R.id.wv_fragmentbrowser_webview);
        progressBar = findView(R.id.pb_browser_progress);
        progressBar.setMax(100);


        // Any exception from a setter is swallowed, so the settings after a failing call,
        // including the bridge registration, are skipped silently.
        try {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setLightTouchEnabled(true);
            settings.setAppCacheEnabled(false);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setDomStorageEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Page scripts reach JsBridge as window.java2js; each bridge method checks the page
            // host first.
            webView.addJavascriptInterface(new JsBridge(), "java2js");
        } catch (Exception e) {
        }


        //获取链接
        if (null != getArguments()
                && null != getArguments().getString("url")) {
            url = getArguments().getString("url");
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { // 点击后跳转新的URL
                Log.e("shouldOverrideUrl", url);
                // An empty or null link shows the bar and leaves loading to the default handling.
                if (url == null || url.equals("")) {
                    progressBar.setVisibility(View.VISIBLE); //展示了加载进度条
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // opennew links are consumed and nothing else happens.
                if (url.startsWith("opennew://?")) {
                    return true;
                }
                if (!url.startsWith("http://") && !url.startsWith("https://")) { //不是h5连接
                    if (url.startsWith("kaoyan://?") || url.startsWith("bangxue://?")) {
                        // The same custom-scheme link arriving a second time within the window
                        // returns true without routing.
                        if (BrowserFragment.this.lastUrl != null && BrowserFragment.this.lastUrl.equals(url)) { //和上次url一样用
                            return true;
                        }
                        BrowserFragment.this.lastUrl = url;
                        // After 1000 ms lastUrl is cleared, which ends the duplicate window.
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                BrowserFragment.this.lastUrl = null;
                            }
                        }, 1000);
                        if (BrowserFragment.this.lastUrl.startsWith("bangxue://?")) {
                            String[] ss = BrowserFragment.this.lastUrl.split("act=");
                            if (ss.length > 1) {
                                if (TextUtils.equals(ss[1], "modify_profile")) {
                                    BrowserFragment.this.modifyProfile = true;
                                } else BrowserFragment.this.modifyProfile = false;
                            }
                        }
                        // Routed with the host activity's callback, whereas the bridge's openUrl
                        // passes null.
                        UrlSchemeRouter.handleScheme(new ActivityNavigator(getActivity()), url, callback);
                        return true;
                    } else if (!url.startsWith("http://")
                            && !url.startsWith("https://")) {//不是三种类型,其他合法url
                        // Schemes such as tel: or mailto: go to whatever app handles them; when
                        // none does, the exception is logged and the link is still consumed.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                } else { //h5类型链接
                    // Each load in this view repeats the same setup: cookies synced for the
                    // target, then the OkHttp Headers copied into a plain map, the form
                    // WebView.loadUrl takes.
                    TOkHttpClientManager.getInstance().syncCookie(getContext(), url);
                    Map headers = new HashMap();
                    Headers h = XApplication.getInstance().buildHeaders(
                            false);
                    for (String name : h.names()) {
                        headers.put(name, h.get(name));
                    }
                    // Type 0 is WebView.HitTestResult.UNKNOWN_TYPE, and 0 is also used when the
                    // view or its hit result is null; such a load replaces the recorded url.
                    int type = view != null && view.getHitTestResult() != null ? view.getHitTestResult().getType() : 0;
                    if (type == 0) { //web首页加载的链接,跳转非活动页面
                        BrowserFragment.this.url = url;//记录第一次请求的链接
                    }
                    // A new browser activity opens only when the link differs from the recorded
                    // url, has a known hit type such as a tapped anchor, and a page has already
                    // started; otherwise the link loads here with headers, and returning true
                    // keeps the WebView from loading it again without them.
                    if (!TextUtils.equals(url, BrowserFragment.this.url) && type != 0 && !isFirstLoad) { //类型0是js重定向,这里限制js重定向
                        ActivityNavigator activityNavigator = new ActivityNavigator(getContext());
                        activityNavigator.startBrowserActivity(url);
                    } else {
                        view.loadUrl(url, headers);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page start clears pageFinished until this load ends.
                isFirstLoad = false;
                pageFinished = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                // Once loadError is true, no later finish sets pageFinished.
                if (!loadError) {
                    pageFinished = true;
                    loadError = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadError = true;
                pageFinished = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                loadError = true;
                pageFinished = false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again and sets the progress,
                // whose maximum is 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A "404" in the title counts as an error even though the page itself loaded, so
                // message 67 can retry it.
                if (title.contains("404")) {
                    loadError = true;
                }
            }
        });


        // Initial load, with the same cookie and header setup as link loads.
        TOkHttpClientManager.getInstance().syncCookie(getContext(), url);
        Map headers = new HashMap();
        Headers h = XApplication.getInstance().buildHeaders(false);
        for (String name : h.names()) {
            headers.put(name, h.get(name));
        }
        String ua = webView.getSettings().getUserAgentString();
        // The application's agent is appended after a space, keeping the WebView's default string
        // in front.
        webView.getSettings().setUserAgentString(ua + " " + XApplication.getInstance().getUserAgent());
        webView.loadUrl(url, headers);
        webView.requestFocus();

    }

    /**
     * Returns the text between the first and second '#': "a#b#c" gives "b"; with no '#', or
     * nothing after it ("a#" splits to ["a"]), it returns null.
     */
    public String getAnchor(String url) {
        String[] params = url.split("#");
        if (params.length > 1) {
            return params[1];
        }
        return null;
    }

    /**
     * Same cookie and header setup as in-page loads; message 67 uses it to retry the recorded url.
     */
    public void loadUrl(String url) {
        TOkHttpClientManager.getInstance().syncCookie(getContext(), url);
        Map headers = new HashMap();
        Headers h = XApplication.getInstance().buildHeaders(false);
        for (String name : h.names()) {
            headers.put(name, h.get(name));
        }
        webView.loadUrl(url, headers);
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onDestroyView() {
        // The view is detached before destroy; nulling it lets the delayed reloads in onMessage
        // return early.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        EventBusManager.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public String getPageName() {
        return "活动h5";
    }

    @Subscribe
    public void onMessage(Message msg) {
        switch (msg.what){
            case 15:
            case 1000:
                // For 15 and 1000, as for 1015 and 1031, after 500 ms the history is cleared and
                // the recorded url reloads with fresh cookies and headers; the null check covers a
                // view destroyed during the wait.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (webView == null) {
                            return;
                        }
                        webView.clearHistory();
                        TOkHttpClientManager.getInstance().syncCookie(getContext(), url);
                        Map headers = new HashMap();
                        Headers h = XApplication.getInstance().buildHeaders(false);
                        for (String name : h.names()) {
                            headers.put(name, h.get(name));
                        }
                        webView.loadUrl(url, headers);
                    }
                }, 500);

                break;
            case 67:
                Log.e("loadurl",needReload+"---"+loadError);
                // The first 67 reloads only when an error was seen and no load finished;
                // needReload turns false either way, so later 67s do nothing.
                if (needReload) {
                    if (!pageFinished && loadError) {
                        loadUrl(url);
                    }
                    needReload = false;
                }
                break;
            case 1015:
            case 1031:
                Handler mHandler1 = new Handler();
                mHandler1.postDelayed(new Runnable() {
                    public void run() {
                        if (webView == null) {
                            return;
                        }
                        webView.clearHistory();
                        TOkHttpClientManager.getInstance().syncCookie(getContext(), url);
                        Map headers = new HashMap();
                        Headers h = XApplication.getInstance().buildHeaders(false);
                        for (String name : h.names()) {
                            headers.put(name, h.get(name));
                        }
                        webView.loadUrl(url, headers);
                    }
                }, 500);
                break;
            case 66:
                // Message 66 only shows a toast.
                Toast.makeText(getContext(), "网络连接失败",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * JavascriptInterface methods are called on a WebView background thread, so each method posts
     * its work to the UI thread, where webView is touched.
     */
    class JsBridge {
        @JavascriptInterface
        public void openUrl(final String url) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (!onOwnPage()) {
                        return;
                    }
                    // Recorded in lastUrl, which also starts the same one-second duplicate check
                    // used for custom-scheme links.
                    BrowserFragment.this.lastUrl = url;
                    UrlSchemeRouter.handleScheme(new ActivityNavigator(getActivity()), url, null);
                }
            });
        }

        @JavascriptInterface
        public void refreshUI(final String url) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (!onOwnPage()) {
                        return;
                    }
                    // Loads the given address in this view without replacing the recorded url, so
                    // message-triggered reloads still return to the page address.
                    BrowserFragment.this.lastUrl = url;
                    TOkHttpClientManager.getInstance().syncCookie(getContext(), url);
                    Map headers = new HashMap();
                    Headers h = XApplication.getInstance().buildHeaders(false);
                    for (String name : h.names()) {
                        headers.put(name, h.get(name));
                    }
                    webView.loadUrl(url, headers);
                }
            });
        }

        /**
         * Whether the page shown is on one of the app's own hosts (UrlConstant.COOKIE_AREA); pages
         * elsewhere may not drive the app through this bridge.
         */
        private boolean onOwnPage() {
            // A page with no URL or no host counts as not own.
            String host = webView.getUrl() == null ? null : Uri.parse(webView.getUrl()).getHost();
            return host != null && TOkHttpClientManager.inCookieArea(host);
        }
    }
}
