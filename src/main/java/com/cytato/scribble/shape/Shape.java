/*
 * Base for everything drawn on the scribble board. A shape takes its color and stroke width from
 * the pen of its BrushData, is bound to a ScribbleView through setView, recomputes its geometry in
 * update and paints in draw. getScaleX and getScaleY convert board coordinates to view pixels.
 */
package com.cytato.scribble.shape;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;

import com.cytato.scribble.ScribbleView;
import com.cytato.scribble.utils.ScribbleManager;

public abstract class Shape {
    protected int color = Color.BLACK;
    protected int strokeWidth = 0;
    protected BrushData data;
    protected ScribbleView scribbleView;
    protected StrokeData strokeData;


    Shape() {
    }

    Shape(int colorValue) {
        color = colorValue;
    }

    Shape(BrushData data) {
        // this(...) must come first, so the color is taken from the pen before data is stored.
        this(data.getPen().getColor());
        this.data = data;
        Resources resources = ScribbleManager.getsInstance().getContext().getResources();
        int size = data.getPen().getRoughness();
        // The cast applies before the division: roughness 3 at a scaled density of 1.5 gives 4.5
        // pixels, truncated to 4, then halved to 2.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.getDisplayMetrics()) / 2;
    }

    /**
     * Returns this so creation and binding chain, as in new LineShape(data).setView(view).
     */
    public Shape setView(ScribbleView view) {
        scribbleView = view;
        return this;
    }

    public Shape setData(BrushData data) {
        this.data = data;
        return this;
    }

    public Shape setStrokeData(StrokeData data) {
        strokeData = data;
        return this;
    }

    public BrushData getData() {
        return data;
    }

    public abstract void setEndPoint(float x, float y);

    public void update() {
    }

    float getScaleX() {
        if (!hasData()) {
            // Shapes without data, such as the laser pen, use view coordinates directly.
            return 1;
        }
        // Ratio of view width to board width, so a view of 1080 over a board of 540 gives 2.0. A
        // shape with data needs setView first, since the view is read here.
        return (float) scribbleView.getWidth() / data.getBoardWidth();
    }

    float getScaleY() {
        if (!hasData()) {
            return 1;
        }
        return (float) scribbleView.getHeight() / data.getBoardHeight();
    }

    public abstract void draw(Canvas canvas);

    public boolean hasData() {
        return null != data;
    }
}
