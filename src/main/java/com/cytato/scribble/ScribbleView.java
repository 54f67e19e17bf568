/*
 * Transparent surface view on top of the window that repaints a list of Shape objects onto its
 * canvas. Shapes live in actions; back moves the last one onto redoActions and forward moves one
 * back, and each then clears the surface and redraws the shapes that pass the show-flag test.
 * surfaceChanged updates every shape and repaints, and surfaceCreated empties the redo list.
 * getBitmap renders all shapes, unfiltered, into an offscreen bitmap the size of the view.
 */
package com.cytato.scribble;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.cytato.scribble.shape.Shape;
import com.cytato.scribble.utils.eBrushDataShowFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Scribble View
 * 
 * 涂鸦控件
 */
public class ScribbleView extends GLSurfaceView implements SurfaceHolder.Callback {
	
	private SurfaceHolder surfaceHolder = null;
	/**
	 * Redo stack: back appends to the end and forward takes from the end, so the last shape undone
	 * is the first restored.
	 */
	private List<Shape> redoActions = new ArrayList<Shape>();
	private int color = Color.BLACK;
	private int brushSize = 5;
	/**
	 * Drawn with only in drawActions, where it paints the bitmap field onto the canvas.
	 */
	private Paint paint;
	private Bitmap bitmap;
	private ShapeType shapeType = ShapeType.Path;

	/**
	 * 回放的行为集合
	 */
	private List<Shape> actions = new CopyOnWriteArrayList<Shape>();

	public ScribbleView(Context context) {
		super(context);
		initView();
	}

	public ScribbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Registers the view as its own holder callback so the surface callbacks below fire; top
	 * z-order plus a transparent format let content beneath show through cleared pixels.
	 */
	private void initView() {
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		this.setFocusable(true);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(brushSize);

		this.setZOrderOnTop(true); // 使surfaceview放到最顶层
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);// 使窗口支持透明度
	}

	/**
	 * Clears the surface with CLEAR mode, then draws only shapes that pass the same test as
	 * isShown. When lockCanvas returns null the view is still made visible but nothing is drawn.
	 */
	public void redraw() {
        this.setVisibility(View.VISIBLE);
		Canvas c = surfaceHolder.lockCanvas();
		if (c == null) {
			Logger.e("drawAction: canvas is NULL");
			return;
		}
		c.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		for (Shape shape : actions) {
			if(!shape.hasData() || (!shape.getData().hasFlag(eBrushDataShowFlag.BD_SHOWFLAG_DELETE)
                    && !shape.getData().hasFlag(eBrushDataShowFlag.BD_SHOWFLAG_CLEERSCREEN)
                    && shape.getData().hasFlag(eBrushDataShowFlag.BD_SHOWFLAG_DRAW))) {
                shape.draw(c);
            }
		}
		surfaceHolder.unlockCanvasAndPost(c);
	}

	/**
	 * Draws every shape with no flag filtering, then the bitmap field at the origin. drawColor
	 * without a mode blends transparent over the canvas, so existing pixels stay as they are.
	 */
	public void drawActions(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		for (Shape shape : actions) {
			shape.draw(canvas);
		}
		canvas.drawBitmap(bitmap, 0, 0, paint);
	}

	/**
	 * Example: a shape with no data gives true; data with DRAW and DELETE both set gives false.
	 */
	private boolean isShown(Shape shape) {
		return !shape.hasData() || (!shape.getData().hasFlag(eBrushDataShowFlag.BD_SHOWFLAG_DELETE)
				&& !shape.getData().hasFlag(eBrushDataShowFlag.BD_SHOWFLAG_CLEERSCREEN)
				&& shape.getData().hasFlag(eBrushDataShowFlag.BD_SHOWFLAG_DRAW));
	}

	/**
	 * Returns false only when there is nothing to undo; a skipped repaint still returns true.
	 */
	public boolean back() {
		if (actions == null || actions.size() <= 0)
			return false;
		// Undo moves the last shape onto the redo stack; the repaint is skipped when
		// lockCanvas returns null.
		redoActions.add(actions.remove(actions.size() - 1));
		Canvas canvas = surfaceHolder.lockCanvas();
		if (canvas == null) {
			Logger.e("back: canvas is NULL");
			return true;
		}
		canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		for (Shape shape : actions) {
			if (isShown(shape)) {
				shape.draw(canvas);
			}
		}

		surfaceHolder.unlockCanvasAndPost(canvas);
		return true;
	}

	/**
	 * Restores at most one shape; with an empty redo list it still repaints. Returns false only
	 * when actions is empty afterwards.
	 */
	public boolean forward() {
		if (redoActions.size() > 0) {
			actions.add(redoActions.remove(redoActions.size() - 1));
		}
		if (actions == null || actions.size() <= 0) {
			return false;
		}
		Canvas canvas = surfaceHolder.lockCanvas();
		if (canvas == null) {
			Logger.e("forward: canvas is NULL");
			return true;
		}
		canvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		for (Shape shape : actions) {
			if (isShown(shape)) {
				shape.draw(canvas);
			}
		}
		surfaceHolder.unlockCanvasAndPost(canvas);
		return true;
	}

	/**
	 * Allocates a new ARGB_8888 bitmap on each call and keeps it in the bitmap field; createBitmap
	 * throws if the view's width or height is zero.
	 */
	public Bitmap getBitmap() {
		bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawActions(canvas);
		return bitmap;
	}

	public SurfaceHolder getmSurfaceHolder() {
		return surfaceHolder;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * @param color
	 *            the color to set
	 */
	public void setColor(String color) {
		// Color.parseColor throws IllegalArgumentException for strings it cannot parse.
		this.color = Color.parseColor(color);
	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(int size) {
		this.brushSize = size;
	}

	/**
	 * @param shapeType
	 *            the shapeType to set
	 */
	public void setType(ShapeType shapeType) {
		this.shapeType = shapeType;
	}

	/**
	 * @param actions
	 *            the actions to set
	 */
	public void setmActions(List<Shape> actions) {
		// Replaces the list reference used by every later repaint; the redo list is left as it is.
		this.actions = actions;
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Each shape's update runs before the repaint, so the redraw uses the updated shapes.
		for (Shape shape : actions) {
			shape.update();
		}
		redraw();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new surface starts with empty redo history.
		redoActions = new ArrayList<Shape>();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	public enum ShapeType {
		Point, 
		Path, 
		Line, 
		Rect, 
		Circle, 
		FillecRect, 
		FilledCircle, 
		Eraser, 
		Triangle, 
		Line_Arrow
	}
}
