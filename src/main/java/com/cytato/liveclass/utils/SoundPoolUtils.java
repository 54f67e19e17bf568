package com.cytato.liveclass.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPoolUtils {

    public static void playAudio(Context context, int soundId) {
        MediaPlayer mMediaPlayer = MediaPlayer.create(context, soundId);
        // A new player is created on each call and released when playback completes.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mMediaPlayer.start();
    }
}
