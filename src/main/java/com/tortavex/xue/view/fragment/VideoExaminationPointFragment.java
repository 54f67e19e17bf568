/*
 * Shows a page in a WebView with JavaScript enabled, whose address comes from VideoUrlPresenter.
 * The presenter calls showMessage with a URL, which first goes to TOkHttpClientManager.syncCookie
 * and is then loaded. State changes from the presenter are ignored. A custom WebViewClient keeps
 * link navigation inside the WebView.
 */
package com.tortavex.xue.view.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.VideoUrlPresenter;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.MessageCallBack;
import com.tortavex.xue.view.ActivityNavigator;

public class VideoExaminationPointFragment extends BaseFragment implements MessageCallBack {

    public static final String TAG = "q";

    private VideoUrlPresenter presenter = null;
    private WebView webView = null;

    @Override
    public View inflateView() {
        return View.inflate(getContext(), R.layout.fragment_video_examination_point_main, null);
    }

    @Override
    public void initViews() {
        webView = (WebView) findView(R.id.video_examination_point_webview);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void initPresenter() {
        presenter = new VideoUrlPresenter();
        // setView comes before attachView, so the navigator is in place before this fragment is
        // attached as the callback.
        presenter.setView(new ActivityNavigator(getActivity()));
        presenter.attachView(this);
    }

    @Override
    public void setListeners() {
        webView.setWebViewClient(new ExaminationWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

        });
    }
    @Override
    public void showState(BaseCallBack.State state) {
    }

    @Override
    public void showMessage(String message) {
        // Cookies are synced for this URL before loadUrl, so they are in place when the page
        // request starts.
        TOkHttpClientManager.getInstance().syncCookie(getActivity(),message);
        webView.loadUrl(message);
    }

    @Override
    public String getPageName() {
        return null;
    }

    private class ExaminationWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default answer is false, so the WebView loads clicked links itself instead of
            // handing them to another app.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on again after every page load, matching the setting made in
            // initViews.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }
    }

}
