/*
 * Draws a straight line with an arrowhead by delegating to a LineShape and an ArrowShape built on
 * the same BrushData. update creates both children, so it must run after setView and before
 * setEndPoint or draw.
 */
package com.cytato.scribble.shape;

import android.graphics.Canvas;

/**
 * 直线加箭头
 */

public class CompositeShape extends Shape {

    private Shape lineShape;
    private Shape arrowShape;

    public CompositeShape(BrushData data) {
        super(data);

    }



    @Override
    public void setEndPoint(float x, float y) {
        lineShape.setEndPoint(x,y);
        arrowShape.setEndPoint(x,y);
    }

    @Override
    public void update() {
        super.update();
        // New children are built on each update, so their state follows the current data and view
        // size.
        lineShape = new LineShape(data).setView(scribbleView);
        lineShape.update();
        arrowShape = new ArrowShape(data).setView(scribbleView);
        arrowShape.update();
    }

    @Override
    public void draw(Canvas canvas) {
        // The line is drawn first so the arrowhead paints over its end.
        lineShape.draw(canvas);
        arrowShape.draw(canvas);

    }
}
