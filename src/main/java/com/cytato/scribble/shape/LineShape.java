/*
 * Draws a straight segment between the first two points of a BrushData, scaled from board to view
 * coordinates. update takes point 0 as the start and passes point 1 through setEndPoint. draw
 * strokes the segment with a fresh paint using the shape's color and stroke width.
 */
package com.cytato.scribble.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public class LineShape extends Shape {

    private float startX = 0;
    private float startY = 0;
    private float endX = 0;
    private float endY = 0;

    /**
     * Leaves data null, so getScaleX and getScaleY return 1.
     */
    LineShape() {

    }

    public LineShape(BrushData data) {
        super(data);
    }

    @Override
    public void setEndPoint(float x, float y) {
        // Scales board coordinates to the view: with a 2000x1000 view over a 1000x500 board, (10,
        // 20) becomes (20, 40).
        endX = (float) x * getScaleX();
        endY = (float) y * getScaleY();
    }

    @Override
    public void update() {
        super.update();
        int c = data.getPoints().size();
        // Points after index 1 are ignored; with a single point the end keeps its last value,
        // initially (0, 0).
        for (int i = 0; i < c; i++) {
            Point point = data.getPoints().get(i);
            if (i == 0) {
                startX = (float) point.x * getScaleX();
                startY = (float) point.y * getScaleY();

            } else if (i == 1) {
                setEndPoint(point.x, point.y);

            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(startX, startY, endX, endY, paint);
    }
}
