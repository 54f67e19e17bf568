/*
 * Live room view contract: the presenter pulls the video view, the doc view and the Activity from
 * the view. It pushes video toggling and the live start, end, reconnecting and disconnected
 * states.
 */
package com.tortavex.xue.presenter.viewcallback;

import android.app.Activity;

import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

public interface LiveRoomCallBack extends BaseCallBack {
    void showLoading();

    void setVideoEnabled(boolean isVideo);

    GSVideoView getVideoView();

    GSDocViewGx getDocView();

    void showLiveStart();

    void showLiveEnd();

    void showReconnecting();

    Activity getActivity();

    void showDisconnected();
}
