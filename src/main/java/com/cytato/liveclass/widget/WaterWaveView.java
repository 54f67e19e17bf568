/*
 * Draws a round gauge: setProgress clamps and stores the level and asks for a redraw, and onDraw
 * rebuilds both paths from the current size on every draw. The water is a closed path from the
 * bottom of the circle up to the wave line, painted inside a clip of the circle, and the border is
 * stroked over it last.
 */
package com.cytato.liveclass.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round gauge filled with water up to its progress (0 to 100), the water's surface drawn as a
 * wave.
 */
public class WaterWaveView extends View {

    private static final int BORDER_COLOR = 0xFF1E88E5;
    private static final int WATER_COLOR = 0xFF64B5F6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final Path wavePath = new Path();
    private int progress;

    public WaterWaveView(Context context) {
        this(context, null);
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(BORDER_COLOR);
        waterPaint.setStyle(Paint.Style.FILL);
        waterPaint.setColor(WATER_COLOR);
    }

    /**
     * Values outside 0 to 100 are held to the nearer end.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // Taking off the stroke width keeps the border inside the view; a view too small for that
        // draws nothing.
        float radius = Math.min(width, height) / 2f - borderPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        float cx = width / 2f;
        float cy = height / 2f;
        circlePath.reset();
        circlePath.addCircle(cx, cy, radius, Path.Direction.CW);

        if (progress > 0) {
            // The water line rises from the circle's bottom by the diameter times the fraction:
            // with radius 100 and centre 100, progress 25 gives 200 - 50 = 150.
            float level = cy + radius - 2 * radius * progress / 100f;
            // A full gauge gets a flat surface, so the water fills the circle with no gap at the
            // top.
            float amplitude = progress < 100 ? radius / 10f : 0;
            wavePath.reset();
            wavePath.moveTo(cx - radius, cy + radius);
            wavePath.lineTo(cx - radius, level);
            // One point per pixel across the diameter; x / radius runs from -1 to 1, so the
            // surface shows two full sine periods.
            for (float x = -radius; x <= radius; x += 1f) {
                wavePath.lineTo(cx + x, level + amplitude * (float) Math.sin(2 * Math.PI * x / radius));
            }
            wavePath.lineTo(cx + radius, cy + radius);
            wavePath.close();
            canvas.save();
            canvas.clipPath(circlePath);
            canvas.drawPath(wavePath, waterPaint);
            canvas.restore();
        }
        canvas.drawPath(circlePath, borderPaint);
    }
}
