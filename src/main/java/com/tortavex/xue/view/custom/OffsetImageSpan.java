/*
 * ImageSpan that centres its drawable on the text line: getSize stretches the line's font metrics
 * to the drawable's height, and draw translates the canvas to centre it, raised by half of
 * verticalOffset.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class OffsetImageSpan extends ImageSpan{
	private float verticalOffset;
	private Context context;
	
	private WeakReference<Drawable> cachedDrawable;
	
	/**
	 * Only the constructors taking a float set verticalOffset; an int third argument selects the
	 * alignment overloads, leaving the offset at 0.
	 */
	public OffsetImageSpan(Context context, int resourceId, float verticalOffset) {
		super(context, resourceId);
		this.context = context;
		this.verticalOffset = verticalOffset;
	}

	public OffsetImageSpan(Context context, int resourceId, int verticalAlignment) {
		super(context, resourceId, verticalAlignment);
		this.context = context;
	}
	
	public OffsetImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
		super(context, bitmap, verticalAlignment);
		this.context = context;
	}
	
	public OffsetImageSpan(Context context, Bitmap bitmap, float verticalOffset) {
		super(context, bitmap);
		this.context = context;
		this.verticalOffset = verticalOffset;
	}

	@Override  
	public int getSize(Paint paint, CharSequence text, int start, int end,  
			Paint.FontMetricsInt fm) {  
		Drawable d = getDrawable();  
		Rect rect = d.getBounds();  
		
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;
			
			int halfDrHeight = drHeight / 2;
			// Example: font height 40 and drawable height 60 give half 40 and bottom 20, so the
			// line reaches 40 px above the baseline and 20 below, exactly the drawable's 60 px.
			int weight = fontHeight / 4;

			int bottom = drHeight / 2 - fontHeight / 4;
			int half = halfDrHeight + weight;
			
			fm.ascent = -half;
			fm.top = fm.ascent;
			fm.bottom = bottom;
			fm.descent = bottom;
		}

		return rect.right;  
	} 
	
	@Override 
	public void draw(Canvas canvas, CharSequence text, int start,  
		int end, float x, int top, int y, int bottom, Paint paint) {  
		Drawable b = getDrawable();  
		canvas.save();  
		
		// This centres the bounds' height within top to bottom, e.g. top 0, bottom 60 and drawable
		// bottom 40 give 10; the cast binds before the division, so an offset of 5.5 becomes 5 and
		// raises it by 2.
		int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top - (int)verticalOffset / 2;  
		
		canvas.translate(x, transY);  
		b.draw(canvas);  
		canvas.restore();  
	} 
	
	/**
	 * Returns the drawable held through a weak reference, fetching and caching it again when there
	 * is no reference or it has been cleared.
	 */
	private Drawable getCachedDrawable() {  
		WeakReference<Drawable> wr = cachedDrawable;  
		Drawable d = null;  
		if (wr != null) {  
			d = wr.get();  
		}  
		
		if (d == null) {  
			d = getDrawable();  
			cachedDrawable = new WeakReference<Drawable>(d);  
		}  
		
		return d;  
	} 
}
