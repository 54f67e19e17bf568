/*
 * Shows a laser pointer icon at a remote pen position. update maps the StrokeData position into
 * view coordinates, so setStrokeData and setView must come before it, and draw paints the icon
 * there.
 */
package com.cytato.scribble.shape;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.cytato.scribble.R;
import com.cytato.scribble.utils.ScribbleManager;

public class LaserPenShape extends Shape {

    private float penX;
    private float penY;
    private Paint paint = new Paint();
    /**
     * Static and shared by all instances; each constructor decodes the resource again and replaces
     * it.
     */
    private static Bitmap pointerBitmap;

    public LaserPenShape() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // No BrushData is passed, so color keeps the default black from Shape.
        paint.setColor(color);
        pointerBitmap = BitmapFactory.decodeResource(ScribbleManager.getsInstance().getContext().getResources(), R.drawable.ico_laser_pen_show);
    }

    @Override
    public void setEndPoint(float x, float y) {

    }

    @Override
    public void update() {
        super.update();
        // Example: a 1000-pixel-wide view over a source width of 500 turns posX 100 into 200. y is
        // first moved up by the icon height in source units, so at scale 1 the icon's bottom edge
        // sits at the pen point.
        penX = ((float) scribbleView.getWidth() / strokeData.getWidth()) * strokeData.posX;
        penY = ((float) scribbleView.getHeight() / strokeData.getHeight()) * (strokeData.posY - pointerBitmap.getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(pointerBitmap, penX, penY, paint);
    }
}
