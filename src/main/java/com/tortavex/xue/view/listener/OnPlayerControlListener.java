/*
 * Callback set for playback commands: play, pause, resume, stop, next and previous.
 */
package com.tortavex.xue.view.listener;

/**
 * <pre>
 *     desc   : 播放控制监听器
 * </pre>
 */
public interface OnPlayerControlListener {
    void onPlay();
    void onPause();
    void onResume();
    void onStop();
    void onNext();
    void onPrevious();
}
