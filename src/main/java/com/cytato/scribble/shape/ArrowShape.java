/*
 * Draws a filled triangular arrowhead at the end of a two-point stroke. update reads the first two
 * BrushData points and scales them from board to view coordinates. draw builds the paint, stores
 * it and the canvas in fields, and calls drawArrow, which uses rotateVector to place the two wing
 * points behind the tip.
 */
package com.cytato.scribble.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class ArrowShape extends Shape {
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * Set by draw before drawArrow reads them; calling drawArrow before any draw finds them null.
     */
    Paint paint;
    Canvas canvas;

    public ArrowShape(BrushData data) {
        super(data);
    }

    @Override
    public void setEndPoint(float x, float y) {
        // Takes board coordinates and scales them to the view, so callers pass raw point values.
        endX = x * getScaleX();
        endY = y * getScaleY();
    }


    public void drawArrow(int sx, int sy, int ex, int ey) {

        double powB = Math.pow(Math.abs(ex - sx), 2);
        double powH = Math.pow(Math.abs(ey - sy), 2);
        double hypotenuse = Math.sqrt(powB + powH);
        // 箭头两翼相对线尾的偏移
        double arrowatan = strokeWidth * 1.5;
        double arrowoppo = strokeWidth;
        // arrowatan is the wing's distance back along the line and arrowoppo its sideways offset.
        // The wing angle atan(1/1.5), about 33.7 degrees, is therefore the same for any nonzero
        // stroke width; only the wing length, about 1.8 times strokeWidth, grows with it.
        double arrowtan = Math.atan(arrowoppo / arrowatan);
        double arrowhypotenuse = Math.sqrt(arrowoppo * arrowoppo + arrowatan * arrowatan);
        // Example: from (0,0) to a tip at (100,0) with strokeWidth 10, the direction (100,0)
        // turned by plus and minus 33.7 degrees and scaled to a length of about 18 gives (15,
        // ±10), so the wings land near (85,-10) and (85,10).
        double[] point = rotateVector(ex - sx, ey - sy, arrowtan, true, arrowhypotenuse);
        double[] point2 = rotateVector(ex - sx, ey - sy, -arrowtan, true, arrowhypotenuse);
        int x3 = (int) (ex - point[0]);// （x3,y3）是第一端点
        int y3 = (int) (ey - point[1]);
        int x4 = (int) (ex - point2[0]); // （x4,y4）是第二端点
        int y4 = (int) (ey - point2[1]);
        // When start and end coincide, rotateVector divides zero by zero and the NaN casts to 0,
        // so this check skips drawing; a wing that truncates to exactly 0 on either axis is also
        // skipped.
        if (x3 == 0 || x4 == 0 || y3 == 0 || y4 == 0) {
            return;
        }
        Path pathpoint = new Path();
        pathpoint.moveTo(x3, y3);
        pathpoint.lineTo(ex, ey);
        pathpoint.lineTo(x4, y4);
        // close joins the second wing back to the first, so FILL_AND_STROKE paints a solid
        // triangle.
        pathpoint.close();
        canvas.drawPath(pathpoint, paint);
    }

    /**
     * Rotates (x, y) by theta with the standard rotation matrix, then rescales the result to
     * length arrowhypotenuse; with clockwise false it returns (0, 0).
     */
    public double[] rotateVector(int x, int y, double theta, boolean clockwise, double arrowhypotenuse) {
        double rotateX, rotateY;
        double[] point = {0, 0};
        rotateX = x * Math.cos(theta) - y * Math.sin(theta);
        rotateY = x * Math.sin(theta) + y * Math.cos(theta);
        if (clockwise) {
            point[0] = rotateX / Math.sqrt(rotateX * rotateX + rotateY * rotateY) * arrowhypotenuse;
            point[1] = rotateY / Math.sqrt(rotateX * rotateX + rotateY * rotateY) * arrowhypotenuse;
        }
        return point;
    }

    @Override
    public void update() {
        super.update();
        // Only the first two points count: index 0 is the shaft start and index 1 goes through
        // setEndPoint, which scales it. With fewer than two points the end keeps its previous
        // value.
        for (int i = 0; i < data.getPoints().size(); i++) {
            Point dataPoint = data.getPoints().get(i);
            if (i == 0) {
                startX = dataPoint.x * getScaleX();
                startY = dataPoint.y * getScaleY();
            } else if (i == 1) {
                setEndPoint(dataPoint.x, dataPoint.y);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        this.canvas = canvas;

        // Coordinates are truncated to int before the geometry runs.
        drawArrow((int) startX, (int) startY, (int) endX, (int) endY);
    }
}
