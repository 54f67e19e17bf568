/*
 * Extracts a URL from the scheme string held in mUrl by the activity's shared VideoInfoDataSupport
 * and passes it to a message view. It runs once on attach and again on each bus message 31,
 * re-reading mUrl every time. attachView needs setView to have run with a VideoInfoActivity
 * context.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Message;

import com.tortavex.xue.model.datasupport.VideoInfoDataSupport;
import com.tortavex.xue.presenter.contract.VideoUrlListener;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.MessageCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.VideoInfoActivity;
import com.squareup.otto.Subscribe;

public class VideoUrlPresenter extends BaseController implements VideoUrlListener {
    public static String DEFAULT_TAG = "";
    private MessageCallBack viewCallBack = null;
    private VideoInfoDataSupport dataSupport = null;

    @Override
    public void attachView(BaseCallBack callBack) {
        viewCallBack = (MessageCallBack) callBack;
        EventBusManager.getInstance().register(this);
        dataSupport = ((VideoInfoActivity) view.getContext()).getDataSupport();
        // Loads right away, so the view gets a URL if the data support already holds one.
        loadUrl();
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        view = activityNavigator;
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe
    public void onUrlMessage(Message message) {
        switch (message.what) {
            case 31:
                loadUrl();
                break;
            default:
                break;
        }
    }

    // 取出 scheme 中 "url=" 之后的部分交给界面
    private void loadUrl() {
        String url = dataSupport.mUrl;
        // A null mUrl leaves the view untouched.
        if (url == null) {
            return;
        }
        String resultUrl = null;
        try {
            String urlSplit = "url=";
            // Skips as many characters as the fixed prefix has, then splits on "url=" and keeps
            // the second piece. For example, prefix plus "t=a&url=x" gives "x". A string shorter
            // than the prefix throws, and the exception is caught below.
            String[] resultUrls = url.substring("bangxue://?".length(), url.length()).split(urlSplit);
            if (resultUrls.length > 1) {
                resultUrl = resultUrls[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called even when extraction failed or found no "url=", in which case showMessage
        // receives null.
        viewCallBack.showMessage(resultUrl);
    }
}
