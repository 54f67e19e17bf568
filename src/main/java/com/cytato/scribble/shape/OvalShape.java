/*
 * Draws an ellipse outline inside a box centered on the stroke's first point, sized by the
 * BrushData width and height and scaled to the view. update computes the box, then calls
 * setEndPoint with the box's lower-right corner, which also records half the box diagonal in
 * radius.
 */
package com.cytato.scribble.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class OvalShape extends Shape {

    private float left = 0;
    private float top = 0;
    private float right = 0;
    private float bottom = 0;
    private float radius = 0;

    OvalShape() {

    }

    public OvalShape(BrushData data) {
        super(data);
    }

    @Override
    public void setEndPoint(float x, float y) {
        // Unlike LineShape, the arguments are taken as view coordinates and are not scaled again.
        right = x;
        bottom = y;
        // Example: left 0, top 0 and corner (30, 40) give a diagonal of 50 and a radius of 25.
        radius = (float)(Math.sqrt((x - left) * (x - left) + ((y - top) * (y - top))) / 2);
    }

    @Override
    public void update() {
        super.update();
        Point dataPoint = data.getPoints().get(0);
        // Width and height are split evenly around the point before scaling, so the point becomes
        // the ellipse center.
        left = (dataPoint.x - data.getWidth() / 2) * getScaleX();
        top = (dataPoint.y - data.getHeight() / 2) * getScaleY();
        right = (dataPoint.x + data.getWidth() / 2) * getScaleX();
        bottom = (dataPoint.y + data.getHeight() / 2) * getScaleY();
        setEndPoint(right, bottom);

    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawOval(new RectF(left, top, right, bottom), paint);
    }
}
