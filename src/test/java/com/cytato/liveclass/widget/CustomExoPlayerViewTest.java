package com.cytato.liveclass.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.cytato.liveclass.interfaces.notify.ExoPlayerInnerNotify;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomExoPlayerViewTest {

    @Test
    public void playerStateReachesTheNotifyUntilItIsDetached() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> states = new ArrayList<>();
        CustomExoPlayerView view = new CustomExoPlayerView(context);
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
        view.setPlayer(player);
        view.setNotifyback(new ExoPlayerInnerNotify() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                states.add(playWhenReady + ":" + playbackState);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
            }
        });

        player.setPlayWhenReady(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("true:" + Player.STATE_IDLE, states.get(states.size() - 1));

        view.setNotifyback(null);
        player.setPlayWhenReady(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, states.size());
        player.release();
    }
}
