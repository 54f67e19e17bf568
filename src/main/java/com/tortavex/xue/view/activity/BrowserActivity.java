/*
 * Hosts a WebView whose first page is chosen by BrowserController from the intent; the controller
 * calls back through setActivityTitle, which loads that url with synced cookies, the app's headers
 * and an extended user agent. Links followed inside the page pass through BrowserWebViewClient:
 * http and https links are reloaded the same way, and other urls go to UrlSchemeRouter with a
 * one-second repeat filter. BrowserChromeClient drives the progress bar and the title, and plays
 * fullscreen video by swapping the content layout for a custom view container and forcing
 * landscape. A non-null customView is the shared flag that back handling and onStop check. The
 * title bar's function button opens a share popup with a dimming overlay, and the controller
 * receives share actions and activity results.
 */
package com.tortavex.xue.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.controller.BrowserController;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.ActivityCallBack2;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.SharePopWindow;
import com.squareup.okhttp.Headers;

import java.util.HashMap;
import java.util.Map;

public class BrowserActivity extends BaseActivity2

        implements ActivityCallBack2 {
    public interface BrowserCallback {
        void onShare(String title, String text, String imageUrl, String targetUrl);

        void onClose();
    }

    private WebView webView = null;
    private ProgressBar progressBar = null;
    private FrameLayout customViewContainer;
    private View contentLayout;
    private BrowserController controller = null;
    private android.view.View customView;
    private android.webkit.WebChromeClient.CustomViewCallback customViewCallback;
    private CTitleBar titleBar = null;
    private BrowserCallback browserCallback = null;
    private String lastUrl = null;
    private SharePopWindow sharePopWindow = null;
    private View transparentView;
    private BrowserChromeClient chromeClient;

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void initViews() {
        customViewContainer = (FrameLayout) findView(R.id.customViewContainer);
        contentLayout = findView(R.id.rl_contentlayout);
        webView = (WebView) findView(R.id.wv_browser_content);
        progressBar = (ProgressBar) findView(R.id.pb_browser_progress);
        // WebChromeClient reports progress as 0 to 100, so the bar's maximum matches it directly.
        progressBar.setMax(100);
        transparentView = findView(R.id.view_trans);

        // An exception thrown by any of these settings skips every setting after it and is
        // swallowed, leaving the WebView with whatever was applied so far.
        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLightTouchEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // setMixedContentMode exists only from API 21, so older devices keep their default
            // mixed-content behaviour.
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        } catch (Exception e) {

        }

        this.titleBar = (CTitleBar) findView(R.id.titlebar);

        // Passed to UrlSchemeRouter with each scheme url; a share request does nothing here, while
        // a close request finishes this activity.
        this.browserCallback = new BrowserCallback() {

            @Override
            public void onShare(String title, String text, String imageUrl, String targetUrl) {

            }

            @Override
            public void onClose() {
                finish();
            }
        };
    }

    @Override
    public void initListeners() {
        webView.setWebViewClient(new BrowserWebViewClient());
        // Kept in a field because hideCustomView calls it directly to leave fullscreen.
        chromeClient = new BrowserChromeClient();
        webView.setWebChromeClient(chromeClient);

        titleBar.initTitle(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_IMG, "",
                new CTitleBar.TitleBarListener() {
                    @Override
                    public void back() {
                        // Calls the base class handler and bypasses this class's onBackPressed, so
                        // the title-bar close button leaves the page even when the WebView has
                        // history to go back to.
                        BrowserActivity.super.onBackPressed();
                    }

                    @Override
                    public void onFunctionClick() {
                        showSharePopup();
                    }
                });
        titleBar.setFunctionButton(R.mipmap.xuetang_browser_dot);
        titleBar.setBackImg(R.mipmap.xuetang_community_close);
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy and nulled afterwards, so the
        // null checks in onPause and onResume skip it; a WebView that has no parent is left
        // untouched.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and stopping the load keeps a hidden page from continuing to load; onResume only
        // resumes the WebView and does not reload it.
        if (webView != null) {
            webView.onPause();
            webView.stopLoading();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Leaving fullscreen video when the activity stops restores the content layout, portrait
        // orientation and window flags before the user comes back.
        if (isCustomViewShowing()) {
            this.hideCustomView();
        }
    }

    @Override
    public void initData() {

        // The intent is read before the controller is attached and given a navigator, and loadUrl
        // runs last, once all three are in place.
        this.controller = new BrowserController();
        this.controller.readIntent(getIntent());
        this.controller.onAttach(this);

        this.controller.setView(new ActivityNavigator(this));

        this.controller.loadUrl();
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    // Loads the given url with the app's headers and user agent
    @Override
    public void setActivityTitle(String title) {
        // Cookies for the url are synced first so the request carries them. The OkHttp Headers are
        // then copied into a plain map, one value per name because Headers.get returns the last
        // value for a name. The app's user agent is appended to the WebView's current one before
        // loading.
        TOkHttpClientManager.getInstance().syncCookie(this, title);
        Map<String, String> extraHeaders = new HashMap<>();
        Headers headers = XApplication.getInstance().buildHeaders(false);
        for (String name : headers.names()) {
            extraHeaders.put(name, headers.get(name));
        }
        String user_agent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(user_agent + " " + XApplication.getInstance().getUserAgent());
        webView.loadUrl(title, extraHeaders);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in three steps: first leave fullscreen video, then step back in web
        // history, and only when neither applies fall through to the default close.
        if (this.isCustomViewShowing()) {
            this.hideCustomView();
            return;
        }

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public boolean isCustomViewShowing() {
        return this.customView != null;
    }

    /**
     * Goes through the chrome client so the same restore steps run as when the page itself exits
     * fullscreen.
     */
    public void hideCustomView() {
        // 隐藏customView的技巧
        chromeClient.onHideCustomView();
    }

    @Override
    public void showActivityMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getActivityName() {
        // Both values come from the WebView's current page, so they follow in-page navigation
        // rather than any url given at load time.
        return webView.getTitle();
    }

    @Override
    public String getActivityUrl() {
        return webView.getUrl();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded to the controller after the base class handles it; this activity does no
        // result handling of its own.
        this.controller.onActivityResult(requestCode, resultCode, data);
    }

    private class BrowserChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Example: progress 30 makes a hidden bar visible again and sets it to 30; reaching
            // 100 hides it until the next page reports a lower value.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleBar.setTitle(title);
        }

        // 全屏播放相关
        @Override
        public void onShowCustomView(android.view.View view,
                                     int requestedOrientation, android.webkit.WebChromeClient.CustomViewCallback callback) {
            // The requested orientation is ignored; both variants end in the same handler, which
            // always switches to landscape.
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(android.view.View view, android.webkit.WebChromeClient.CustomViewCallback callback) {
            // 如果一个视图已经存在，那么立刻终止
            if (customView != null) {
                // Telling the new callback that it is hidden right away rejects the second view
                // while the first one stays on screen.
                callback.onCustomViewHidden();
                return;
            }
            // Add the custom view to its container.
            customView = view;
            customViewContainer.addView(view);

            // Hide the content view.
            contentLayout.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            // The callback is stored so onHideCustomView can tell the page when fullscreen ends.
            customViewCallback = callback;
            // 进入全屏
            enterFullScreen();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Returning early when nothing is shown turns repeat calls from back handling, onStop
            // or the page itself into no-ops.
            if (customView == null) {
                return;
            }
            try {
                contentLayout.setVisibility(View.VISIBLE);
                customViewContainer.setVisibility(View.GONE);
                customView.setVisibility(View.GONE);
                customViewContainer.removeView(customView);
                customView = null;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // 退出全屏
                exitFullScreen();
                // The page is told last, after the layout, orientation and window flags are
                // restored.
                customViewCallback.onCustomViewHidden();
            } catch (Exception e) {

                // If any restore step throws, the activity is closed rather than left in a
                // half-restored fullscreen state.
                finish();
                e.printStackTrace();
            }
        }

    }

    private class BrowserWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("shouldOverrideUrl", url);
            if (url != null && !url.equals("")) {
                // http and https links are reloaded in this WebView with the same cookie sync,
                // headers and user agent as setActivityTitle; returning true keeps the WebView
                // from also loading the bare url on its own.
                if (url.startsWith("http://") || url.startsWith("https://")
                        || !(url.startsWith("") || url.startsWith("bangxue://?"))) {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        // 增加permanent header

                        TOkHttpClientManager.getInstance().syncCookie(BrowserActivity.this, url);
                        Map<String, String> extraHeaders = new HashMap<>();
                        Headers headers = XApplication.getInstance().buildHeaders(false);
                        for (String name : headers.names()) {
                            extraHeaders.put(name, headers.get(name));
                        }
                        String user_agent = webView.getSettings().getUserAgentString();
                        view.getSettings().setUserAgentString(user_agent + " " + XApplication.getInstance().getUserAgent());
                        view.loadUrl(url, extraHeaders);
                        return true;
                    } else {
                        try {
                            Intent http = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(http);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                } else {
                    // Ignore the same scheme url repeated within one second
                    if (lastUrl != null && lastUrl.equals(url)) {
                        return true;
                    }
                    // A handler clears lastUrl one second later. For example, the same scheme url
                    // fired at 0 ms and 400 ms is routed once, and firing it again at 1200 ms
                    // routes it anew.
                    lastUrl = url;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lastUrl = null;
                        }
                    }, 1000);

                    // Each non-empty url that reaches this point is handed to UrlSchemeRouter with
                    // a navigator and browserCallback, so a scheme handler can close this page
                    // through onClose.
                    UrlSchemeRouter.handleScheme(new ActivityNavigator(
                            BrowserActivity.this), url, browserCallback);
                    return true;
                }
            } else {
                // A null or empty url shows the progress bar and falls back to the default
                // WebViewClient handling.
                progressBar.setVisibility(View.VISIBLE);
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }
    }

    // 全屏播放配置
    private void enterFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void exitFullScreen() {
        // Clears the fullscreen bit through the window attributes, and also drops
        // FLAG_LAYOUT_NO_LIMITS if it is set.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    // 自定义popupwindow
    void showSharePopup() {

        // The popup is built once and reused, with the controller as its share listener; later
        // calls only reapply the touch settings and show it again at the bottom of the container
        // view.
        if (sharePopWindow == null) {
            sharePopWindow = new SharePopWindow(this);
            sharePopWindow.setShareListener(controller);
        }
        sharePopWindow.setTouchable(true);
        sharePopWindow.setOutsideTouchable(true);
        sharePopWindow.setFocusable(true);
        sharePopWindow.showAtLocation(findViewById(R.id.container), Gravity.BOTTOM, 0, 0);

        // The overlay fades from 0.1 to 0.5 alpha over 300 ms, and fillAfter holds it at 0.5 while
        // the popup is open.
        Animation aa = new AlphaAnimation(0.1f, 0.5f);
        aa.setDuration(300);
        aa.setFillAfter(true);
        transparentView.setVisibility(View.VISIBLE);
        transparentView.clearAnimation();
        transparentView.setAnimation(aa);
        // The dismiss listener is replaced on each show; it fades the overlay from 0.5 to 0.0
        // alpha, leaving the view visible but fully transparent.
        sharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                transparentView.clearAnimation();
                Animation aa = new AlphaAnimation(0.5f, 0.0f);
                aa.setDuration(300);
                aa.setFillAfter(true);
                transparentView.setAnimation(aa);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause; the null check covers a WebView already released in onDestroy.
        if (webView != null) {
            webView.onResume();
        }
    }
}
