/*
 * Listener for player state changes and loading changes, with no error callback.
 */
package com.cytato.liveclass.interfaces.notify;

public interface ExoPlayerWrapperNotify {
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    void onLoadingChanged(boolean isLoading);
}
