/*
 * Loads a video's category information and reports the result to the view. readIntent copies ids
 * and purchase flags from the launching intent into fields and into the data support,
 * loadVideoInfo sends the request, and setResponseData or netError report back. The
 * VideoInfoDataSupport is looked up by DATA_TAG from DataSupportFactory right after that tag is
 * cleared, both on attach and in reloadData; other presenters reach it through getDataSupport.
 * attachView must run before readIntent, which writes into dataSupport, and bus messages adjust
 * the category view while the presenter is attached.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortavex.xue.model.bean.VideoCatagoryResponseBean;
import com.tortavex.xue.model.datacallback.VideoInfoDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.VideoInfoDataSupport;
import com.tortavex.xue.model.event.TitleBarVisibility;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.VideoInfoListener;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCatagoryResponseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.squareup.otto.Subscribe;

public class VideoInfoPresenter extends BaseController implements VideoInfoDataCallBack, VideoInfoListener {
    public static final String DATA_TAG = VideoInfoPresenter.class.getSimpleName();

    private VideoCatagoryResponseCallBack viewCallBack = null;
    private String videoId = null;
    private String categoryId = null;
    private VideoInfoDataSupport dataSupport = null;
    private String pendingName;

    @Override
    public void attachView(BaseCallBack callBack) {
        EventBusManager.getInstance().register(this);
        viewCallBack = (VideoCatagoryResponseCallBack) callBack;
        // Clearing before the lookup keeps the presenter from picking up an instance left under
        // DATA_TAG earlier.
        DataSupportFactory.getInstance().clearDataSupportByTag(DATA_TAG);
        dataSupport = (VideoInfoDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(DATA_TAG);
        dataSupport.registCallBack(this, DATA_TAG);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        EventBusManager.getInstance().unregister(this);
        dataSupport.cancleRequest();
        DataSupportFactory.getInstance().clearDataSupportByTag(DATA_TAG);
    }

    /**
     * Swaps in the data support the same way attachView does and re-registers, leaving the bus
     * subscription and the view callback as they were.
     */
    public void reloadData() {
        DataSupportFactory.getInstance().clearDataSupportByTag(DATA_TAG);
        dataSupport = (VideoInfoDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(DATA_TAG);
        dataSupport.registCallBack(this, DATA_TAG);
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        view = activityNavigator;
    }

    @Override
    public void onDownloadProgress(String lid, int total) {
        view.showSecondaryFragment(lid, total);
    }

    @Subscribe
    public void onTitleBarVisibility(TitleBarVisibility visibility) {
        viewCallBack.setCatagoryRefreshing(visibility.visible);
    }

    @Subscribe
    public void onEventMessage(Message message) {
        // Messages 24 and 38 both hide the category view, 19 retries it only when mIsBuy is false,
        // and 16 stores a name for showTitle; other codes are ignored.
        switch (message.what) {
            case 24:
            case 38:
                viewCallBack.hideCatagory();
                break;
            case 19:
                if (!dataSupport.mIsBuy) {
                    viewCallBack.retryCatagory();
                }
                break;
            case 16:
                pendingName = message.getData().getString("");
                break;
            default:
                break;
        }
    }

    @Override
    public void loadVideoInfo() {
        dataSupport.getVideoInfo(videoId, categoryId);
    }

    @Override
    public void readIntent(Intent intent) {
        Bundle videoInfo = intent.getBundleExtra("data");
        // A missing gid becomes an empty string, while id, nid and cid stay null when absent; a
        // missing isbuy reads as false.
        videoId = videoInfo.getString("gid", "");
        categoryId = videoInfo.getString("id");
        dataSupport.mIsBuy = videoInfo.getBoolean("isbuy");
        dataSupport.mNid = videoInfo.getString("nid");
        dataSupport.mCid = videoInfo.getString("cid");
    }

    @Override
    public void netError(int... errorCode) {
        viewCallBack.showState(BaseCallBack.State.Error);
    }

    @Override
    public void setResponseData(VideoCatagoryResponseBean result) {
        if (result != null) {
            viewCallBack.showState(BaseCallBack.State.Success);
            viewCallBack.showCatagoryResponse(result);
            // The network check runs only after a non-null result, and any type other than "wifi"
            // shows the data-usage warning.
            if (!NetworkUtil.getNetworkType(view.getContext()).equals("wifi")) {
                Toast.makeText(XApplication.getInstance(), "当前为非wifi环境,请注意流量", Toast.LENGTH_SHORT).show();
            }
        } else {
            viewCallBack.showState(BaseCallBack.State.Error);
        }
    }

    @Override
    public VideoInfoDataSupport getDataSupport() {
        return dataSupport;
    }

    public void showTitle() {
        // Does nothing until message 16 has stored a non-empty name; TextUtils.isEmpty treats null
        // as empty too.
        if (TextUtils.isEmpty(pendingName)) {
            return;
        }
        view.startBrowserActivity(pendingName);
    }
}
