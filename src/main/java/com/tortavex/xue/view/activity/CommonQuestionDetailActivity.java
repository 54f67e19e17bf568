/*
 * Shows a common-question page with a title, a text body and a WebView, filled by
 * CommonQuestionDetailPresenter through the NameCallBack methods. initData gives the presenter the
 * intent and a navigator, attaches this activity, and makes the presenter the status view's click
 * handler. Each NameCallBack method feeds a different slot: showNameError sets the title,
 * showNameHint the body, showNameText shows a toast, and showNameTag loads a URL into the WebView.
 * Links followed inside the page are not loaded by the WebView but passed to UrlSchemeRouter.
 */
package com.tortavex.xue.view.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.CommonQuestionDetailPresenter;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.NameCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;

public class CommonQuestionDetailActivity extends BaseActivity2 implements
        NameCallBack {

    private CTitleBar titleBar;
    private TextView titleView, contentView;
    private WebView webView;
    private CStatusView statusView;
    private CommonQuestionDetailPresenter controller;

    @Override
    public int getLayoutId() {
        return R.layout.activity_commonquestion;
    }

    @Override
    public void initViews() {
        titleBar = (CTitleBar) findView(R.id.titlebar);
        titleView = (TextView) findView(R.id.tv_commonquestion_title);
        contentView = (TextView) findView(R.id.tv_commonquestion_content);
        statusView = (CStatusView) findView(R.id.status_view);
        webView =  (WebView) findView(R.id.wv_commonquestion_content);
        // Exceptions here are ignored. A setting that throws skips the ones after it, but the
        // WebViewClient below is still installed.
        try {
            WebSettings webSettings = webView.getSettings();
            // JavaScript, DOM storage and databases are on and file access is off; LOAD_NO_CACHE
            // makes each load fetch from the network instead of the cache.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLightTouchEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings
                    .setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setPluginState(WebSettings.PluginState.ON);// 可用插件
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许js弹框
            // The mixed-content setter exists only from API 21, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //https页面不加载http内容
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

        } catch (Exception e) {

        }
        webView.setWebViewClient(new QuestionWebViewClient());
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void setupTitleBar() {
        titleBar.setup(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarCallback() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void onFunctionClick() {

            }
        });
    }

    @Override
    public void initData() {
        controller = new CommonQuestionDetailPresenter();
        controller.handleIntent(getIntent());
        controller.setView(new ActivityNavigator(this));
        controller.attachView(this);
        // The presenter itself handles the status view's retry click.
        statusView.setOnclickCallBack(controller);
    }

    @Override
    public void showState(BaseCallBack.State state) {
        switch (state){
            case Success:
                statusView.setStatus(CStatusView.STATUS.INVISIBLE) ;
                break;
            case NoData:
                statusView.setStatus(CStatusView.STATUS.NOTHING) ;
                break;
            case Error:
                statusView.setStatus(CStatusView.STATUS.ERROR) ;
                break;
            case Lodding:
                statusView.setStatus(CStatusView.STATUS.LOADING) ;
                break;
        }
    }

    /**
     * NameCallBack's methods are reused as display slots: this one writes the page title.
     */
    @Override
    public void showNameError(String msg) {
        titleView.setText(msg);
    }

    @Override
    public void showNameHint(String msg) {
        contentView.setText(msg);
    }

    @Override
    public void showNameText(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * A page loaded here through loadUrl does not pass through shouldOverrideUrlLoading; only
     * navigations started from inside the page do.
     */
    @Override
    public void showNameTag(String msg) {
        webView.loadUrl(msg);
    }

    private class QuestionWebViewClient extends WebViewClient {

        /**
         * Returning true for every URL keeps the WebView from navigating by itself; the router's
         * boolean result is ignored.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("shouldOverrideUrl",url);
            UrlSchemeRouter.handleScheme(new ActivityNavigator(CommonQuestionDetailActivity.this), url, null);
            return true;
        }

        /**
         * Page start and finish only pass through to the base class.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }
}
