/*
 * Playback control view contract in three groups: lifecycle notifications with no arguments,
 * setters for player state such as position, URL, buffer percent, speed and several boolean flags,
 * and methods that show hints, errors, a title with subtitle, messages and a dialog chosen by an
 * int type.
 */
package com.tortavex.xue.presenter.viewcallback;

/**
 * Video playback control callback.
 */
public interface VideoControlCallBack extends BaseCallBack {

    void onPlaybackPause();
    void onPlaybackResume();
    void onPlaybackStart();
    void onPlaybackStop();

    void setPlaybackPlaying(boolean isPlaying);
    void setPlaybackPosition(int position);
    void setPlaybackUrl(String url);
    void setPlaybackMuted(boolean isMute);
    void setPlaybackBuffer(int percent);
    void setPlaybackSpeed(int speed);
    void setPlaybackLocked(boolean value);
    void setPlaybackFullscreen(boolean isFullScreen);
    void setPlaybackVisible(boolean show);
    void setPlaybackSound(boolean isSound);
    void setPlaybackEnabled(boolean isEnabled);

    void showPlaybackHint(String message);
    void showPlaybackError(String error);
    void showPlaybackTitle(String title, String subtitle);
    void showPlaybackMessage(String message);
    void showPlaybackDialog(int type, String value, boolean cancel);
}
