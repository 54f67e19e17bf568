/*
 * Player view contract: the view hands out its SurfaceHolder, Activity and ConnectivityManager,
 * and accepts position, URL, speed level, titles, brightness, volume, layout, fullscreen, flags,
 * dialogs, messages and control visibility. Position is both set and read back through
 * getPlayerPosition.
 */
package com.tortavex.xue.presenter.viewcallback;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

public interface VideoPlayerCallBack extends BaseCallBack {
    void setPlayerPosition(int pos);
    int getPlayerPosition();

    /**
     * Android SurfaceHolder for the player's surface; it is only usable while that surface exists.
     */
    SurfaceHolder getSurfaceHolder();

    void setPlayerUrl(String path);
    void setPlayerSpeed(int level);

    void setPlayerTitle(String title);
    void setPlayerSubtitle(String subtitle);

    void setPlayerBrightness(int brightness);
    void setPlayerVolume(int volume);
    void setPlayerHeight(int height);
    void setPlayerParams(RelativeLayout.LayoutParams params);

    void setPlayerFullscreen(boolean fullscreen);

    void setPlayerNotice(String title);
    void setPlayerError(String error);

    void setPlayerFlag(int flag, boolean value);

    void showPlayerDialog(int id, String message, boolean cancel);
    void showPlayerMessage(int basdmsg, String body);

    void setPlayerLayout(RelativeLayout.LayoutParams ml);
    /**
     * Takes an audio stream type, as Activity.setVolumeControlStream does.
     */
    void setVolumeControlStream(int tream);

    Activity getPlayerActivity();

    /**
     * Supplies the system ConnectivityManager, which can be queried for the current network state.
     */
    ConnectivityManager getConnectivityManager();

    void showPlayerControls();
    void hidePlayerControls();
}
