package com.cytato.liveclass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cytato.liveclass.interfaces.notify.ExoPlayerInnerNotify;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Shows a player's video on a surface and passes the player's loading, state and error events on
 * to the notify set with setNotifyback. It has no playback controls of its own.
 */
public class CustomExoPlayerView extends FrameLayout {

    private final SurfaceView surfaceView;
    private SimpleExoPlayer player;
    private ExoPlayerInnerNotify notifyback;

    /**
     * Events arriving while no notify is set are dropped, not queued for later.
     */
    private final Player.Listener componentListener = new Player.Listener() {
        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            // setNotifyback may pass null, so every forward checks for it.
            if (notifyback != null) {
                notifyback.onLoadingChanged(isLoading);
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (notifyback != null) {
                notifyback.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if (notifyback != null) {
                notifyback.onPlayerError(error);
            }
        }
    };

    public CustomExoPlayerView(Context context) {
        this(context, null);
    }

    public CustomExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one child, filling the frame; players render into it.
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Detaches the previous player, if any, and renders the new one's video here; null leaves the
     * view empty.
     */
    public void setPlayer(SimpleExoPlayer player) {
        // Without this check, setting the same player again would add componentListener a second
        // time and repeat every event.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            // Removing the listener stops the old player's events from reaching notifyback.
            // Clearing the surface stops it from rendering here, so two players never share the
            // surface.
            this.player.removeListener(componentListener);
            this.player.clearVideoSurfaceView(surfaceView);
        }
        this.player = player;
        if (player != null) {
            // Attached only after the field is set, so a later setPlayer detaches exactly this
            // player.
            player.setVideoSurfaceView(surfaceView);
            player.addListener(componentListener);
        }
    }

    public void setNotifyback(ExoPlayerInnerNotify notifyback) {
        this.notifyback = notifyback;
    }

    /**
     * This view has no playback controller, so there is none to show or hide.
     */
    public void setUseController(boolean useController) {
    }
}
