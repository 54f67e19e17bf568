/*
 * updateAmplitude stores a clamped amplitude and the speaking state and asks for a redraw; onDraw
 * traces two sine periods across the width as a polyline. While speaking, each draw shifts the
 * phase and requests the next animation frame, so the wave keeps moving until a call with
 * isSpeaking false.
 */
package com.cytato.scribble.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A sine wave whose height is the last amplitude given (0 to 1) times half the view's height;
 * it moves while speaking.
 */
public class WaveFormView extends View {

    private static final float PHASE_STEP = 0.15f;
    private static final int WAVES = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float amplitude;
    private boolean speaking;
    private float phase;

    public WaveFormView(Context context) {
        super(context);
        initPaint();
    }

    public WaveFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.BLUE);
    }

    public void updateAmplitude(float amplitude, boolean isSpeaking) {
        this.amplitude = Math.max(0, Math.min(1, amplitude));
        this.speaking = isSpeaking;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float centerY = getHeight() / 2f;
        path.reset();
        for (int x = 0; x <= width; x += 4) {
            // Math.max keeps the division defined while the view has no width yet.
            double angle = 2 * Math.PI * WAVES * x / Math.max(1, width) + phase;
            // At amplitude 1 the peaks reach the top and bottom edges, since centerY is half the
            // height.
            float y = centerY + (float) (amplitude * centerY * Math.sin(angle));
            if (x == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
        if (speaking) {
            // The phase moves 0.15 radians per frame, shifting the wave sideways.
            phase += PHASE_STEP;
            postInvalidateOnAnimation();
        }
    }
}
