/*
 * start posts the sampler on the view's own message queue. Each run asks the listener for a
 * volume, shifts the levels one bar to the left, stores the new level at the right and schedules
 * itself again while running. stop clears the flag and any pending run and zeroes every bar;
 * onDraw only reads levels.
 */
package com.cytato.scribble.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

/**
 * Bars of the volume the listener reports (0 to 100), sampled every 100 ms while started; the
 * newest sample is the rightmost bar.
 */
public class MyAudioWave extends View {

    private static final int BAR_COUNT = 9;
    private static final long SAMPLE_INTERVAL = 100;

    private final float[] levels = new float[BAR_COUNT];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private VolumeListener volumeListener;
    private boolean running;

    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            float volume = volumeListener == null ? 0 : volumeListener.onVolumeCallback();
            System.arraycopy(levels, 1, levels, 0, BAR_COUNT - 1);
            // Scaled to 0 to 1 and clamped: a volume of 50 gives 0.5, and 150 gives 1.
            levels[BAR_COUNT - 1] = Math.max(0, Math.min(1, volume / 100));
            invalidate();
            if (running) {
                postDelayed(this, SAMPLE_INTERVAL);
            }
        }
    };

    public MyAudioWave(Context context) {
        super(context);
        paint.setColor(Color.GREEN);
    }

    public MyAudioWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
    }

    public interface VolumeListener {
        float onVolumeCallback();
    }

    public void setVolumeListener(VolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public void start() {
        // Guards against a second post, which would sample twice as often.
        if (running) {
            return;
        }
        running = true;
        post(sampler);
    }

    public void stop() {
        running = false;
        removeCallbacks(sampler);
        Arrays.fill(levels, 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nine bars and eight gaps of the same width: a 170 px view gives 10 px bars starting at
        // 0, 20, 40 and so on.
        float barWidth = (float) getWidth() / (BAR_COUNT * 2 - 1);
        float centerY = getHeight() / 2f;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Bar height is the level times the view height but never below the bar width, so
            // silence shows small squares.
            float half = Math.max(barWidth, levels[i] * getHeight()) / 2;
            float left = i * 2 * barWidth;
            canvas.drawRect(left, centerY - half, left + barWidth, centerY + half, paint);
        }
    }
}
