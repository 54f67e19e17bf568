/*
 * Draws a remote image scaled into a box centered on the stroke's first point. update computes the
 * box in view coordinates and triggers loadBitmap through setEndPoint. The bitmap is fetched with
 * Glide on a background thread; once it arrives the view is asked to redraw, and draw then paints
 * it into the box.
 */
package com.cytato.scribble.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.cytato.scribble.utils.ScribbleManager;

import java.util.concurrent.ExecutionException;

public class ImageShape extends Shape {

    private float left = 0;
    private float top = 0;
    private float right = 0;
    private float bottom = 0;
    private Point point;
    private final Paint paint = new Paint();
    /**
     * Written on the background thread and read by draw on the UI thread; it stays null until the
     * first load finishes.
     */
    Bitmap bitmap;

    public ImageShape(BrushData data) {
        super(data);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
    }

    @Override
    public void setEndPoint(float x, float y) {
        // The arguments are ignored: every call starts a new download of data.getImageUrl().
        loadBitmap();
    }

    @Override
    public void update() {
        super.update();
        point = data.getPoints().get(0);

        // The box is centered on point 0. Example: point (100,50) with width 40, height 20 and
        // scale 1 gives left 80, top 40, right 120 and bottom 60.
        left = (point.x - data.getWidth() / 2) * getScaleX();
        top = (point.y - data.getHeight() / 2) * getScaleY();
        right = (point.x + data.getWidth() / 2) * getScaleX();
        bottom = (point.y + data.getHeight() / 2) * getScaleY();
        setEndPoint(left, top);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
        // Before the load finishes, or if it failed, nothing is drawn.
        if (null != bitmap) {
            canvas.drawBitmap(bitmap, null, rect, paint);
        }
    }



    public void loadBitmap() {
        new AsyncTask<Void, Integer, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    if (null != data.getImageUrl()) {
                        // get() blocks until Glide finishes, which is why the call runs inside
                        // doInBackground; a null URL skips the load.
                        bitmap = Glide.with(ScribbleManager.getsInstance().getContext())
                                .load(data.getImageUrl()).asBitmap().into(-1, -1).get();
                    }
                } catch (InterruptedException | ExecutionException e) {
                    // A failed or interrupted load only logs, leaving the previous bitmap in
                    // place.
                    e.printStackTrace();
                }
                return null;
            }


            protected void onBitmapLoaded(Void result) {
                super.onPostExecute(result);
                scribbleView.redraw();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the UI thread, so the redraw requested through
                // onBitmapLoaded can touch the view; scribbleView must be set by then.
                onBitmapLoaded(aVoid);
            }
        }.execute();
    }
}
