/*
 * Listener for player events: state changes with the play-when-ready flag, loading changes, and
 * ExoPlayer playback errors.
 */
package com.cytato.liveclass.interfaces.notify;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface ExoPlayerInnerNotify {
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    void onLoadingChanged(boolean isLoading);
    void onPlayerError(ExoPlaybackException all);
}
