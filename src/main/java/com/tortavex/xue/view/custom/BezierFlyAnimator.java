/*
 * Flies a snapshot of a view, or a given bitmap, across the window along a curved path. Each
 * constructor copies or draws the image into a bitmap and adds a new plain View carrying it to the
 * Activity's decor view. It then builds a ValueAnimator whose evaluator computes the point for
 * each frame, and the update listener moves the added View to that point. start runs the
 * animation, the end listener fires when the evaluator reaches fraction 1, and detach removes the
 * added View from the window.
 */
package com.tortavex.xue.view.custom;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * 贝塞尔曲线飞入动画
 */

public class BezierFlyAnimator
{
    private Context context;
    private PointF startPoint;
    private PointF endPoint;
    private PointF controlPoint;
    /**
     * Milliseconds; the short constructors pass 1000.
     */
    private int duration = 1000;
    private int repeatCount = 0;
    private ValueAnimator animator;
    private OnAnimEndListener endListener;
    /**
     * Image shown by the flying view; it is recycled and nulled once the path reaches its end.
     */
    private Bitmap bitmap;

    private View animView;
    private int animWidth;
    private int animHeight;

    public interface OnAnimEndListener
    {
        void onAnimationEnd();
    }

    public BezierFlyAnimator(Context context, Bitmap bitmap, PointF startPointF, PointF endPointF)
    {
        // The control point is derived from the end point: a third of its x, and 50 pixels above
        // the top edge. For example, end (900, 1600) gives control (300, -50).
        this(context, bitmap, startPointF, new PointF(endPointF.x / 3, -50), endPointF, 1000, null);
    }

    public BezierFlyAnimator(Context context, View view, PointF startPointF, PointF endPointF)
    {
        this(context, view, startPointF, new PointF(endPointF.x / 3, -50), endPointF, 1000, null);
    }

    /**
     * 贝塞尔曲线飞入动画
     *
     * @param context      The context
     * @param object       目标对象View or Bitmap
     * @param startPointF  起始位置
     * @param controlPoint 控制点位置
     * @param endPointF    结束位置
     * @param duration     持续时间
     * @param listener     动画结束监听事件
     */
    public BezierFlyAnimator(Context context, Object object, PointF startPointF, PointF controlPoint, PointF endPointF, int duration, OnAnimEndListener listener)
    {
        this.context = context;
        this.startPoint = startPointF;
        this.endPoint = endPointF;
        this.controlPoint = controlPoint;
        this.duration = duration;
        this.endListener = listener;
        if (object instanceof View)
            attachView((View) object);
        if (object instanceof Bitmap)
        {
            // Copying means the recycle at the end of the run frees only this copy, not the
            // caller's bitmap.
            this.bitmap = ((Bitmap) object).copy(Bitmap.Config.ARGB_8888, false);
            // With the bitmap already set, attachView skips drawing and only sizes and adds the
            // overlay.
            attachView(null);
        }
        setupAnimator();
    }

    /**
     * 设置动画结束监听事件
     *
     * @param listener 监听事件
     * @return 链式调用
     */
    public BezierFlyAnimator setOnEndListener(OnAnimEndListener listener)
    {
        this.endListener = listener;
        return this;
    }

    private void attachView(View targetView)
    {
        // Thrown for any non-Activity context, because only an Activity gives the window whose
        // decor view hosts the overlay.
        if (!(context instanceof Activity))
            throw new NullPointerException("context must be activity");
        ViewGroup root = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        if (bitmap == null && targetView != null)
        {
            // Snapshot of the target as it draws now; the target must already be laid out, since a
            // zero width or height makes createBitmap throw.
            bitmap = Bitmap.createBitmap(targetView.getWidth(), targetView.getHeight(), Bitmap.Config.ARGB_8888);
            animWidth = targetView.getWidth();
            animHeight = targetView.getHeight();
            Log.d("BesselCircle", targetView.getWidth() + " , " + targetView.getHeight());
            Canvas canvas = new Canvas(bitmap);
            targetView.draw(canvas);
        }
        if (bitmap != null)
        {
            animWidth = bitmap.getWidth();
            animHeight = bitmap.getHeight();
        }
        // A fresh View sized to the bitmap; the original target stays in place and only this copy
        // moves.
        animView = new View(context);
        animView.setLayoutParams(new ViewGroup.LayoutParams(animWidth, animHeight));
        animView.setBackgroundDrawable(new BitmapDrawable(null, bitmap));
        // Added last to the decor view, so it draws above the Activity content.
        root.addView(animView);
    }

    /**
     * 设置动画重复次数
     *
     * @param repeatCount 重复次数
     * @return 链式调用
     */
    public BezierFlyAnimator setRepeatCount(int repeatCount)
    {
        this.repeatCount = repeatCount;
        return this;
    }

    public void detach()
    {
        if (!(context instanceof Activity))
            throw new NullPointerException("context must be activity");
        ViewGroup root = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        // Reverses attachView; call it once the animation is done to drop the overlay from the
        // window.
        root.removeView(animView);
    }

    public void setupAnimator()
    {
        animator = new ValueAnimator();
        // Fresh point copies are passed as the animated start and end values rather than the field
        // objects themselves.
        animator.setObjectValues(new PointF(startPoint.x, startPoint.y), new PointF(endPoint.x, endPoint.y));
        animator.setEvaluator(new BezierEvaluator(startPoint, endPoint));
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // setX and setY place the overlay's top-left corner, not its centre, at the
                // computed point.
                PointF point = (PointF) animation.getAnimatedValue();
                animView.setX(point.x);
                animView.setY(point.y);
            }
        });
        animator.setRepeatCount(repeatCount);
        animator.setDuration(duration);
    }

    /**
     * 启动动画
     */
    public void start()
    {
        // setupAnimator already ran in the constructor, so start can be called right after
        // construction.
        animator.start();
    }

    public void release()
    {

    }

    /**
     * Path evaluator for the animator; it reads the outer instance's controlPoint, endListener,
     * bitmap and animView, so it is an inner class rather than a static one.
     */
    class BezierEvaluator implements TypeEvaluator
    {
        PointF controlPoint1, controlPoint2;

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue)
        {
            PointF point1 = (PointF) startValue;
            PointF point2 = (PointF) endValue;
            return interpolate(fraction, point1, point2);
        }

        public BezierEvaluator(PointF controlPoint1, PointF controlPoint2)
        {
            this.controlPoint1 = controlPoint1;
            this.controlPoint2 = controlPoint2;
        }

        public PointF interpolate(float t, PointF startValue, PointF endValue)
        {
            float oneMinusT = 1 - t;
            PointF point = new PointF();
            point.x = oneMinusT * oneMinusT * oneMinusT * (startValue.x) + 3 * oneMinusT * oneMinusT * t * (controlPoint1.x) + 3 * oneMinusT * t * t * (controlPoint2.x) + t * t * t * (endValue.x);
            point.y = oneMinusT * oneMinusT * startValue.y + 2 * oneMinusT * t * controlPoint.y + t * t * endValue.y;
            // Fraction 1 is the final frame, so the end listener fires here, before the update
            // listener applies the last position.
            if (t == 1)
            {
                if (endListener != null)
                    endListener.onAnimationEnd();
                if (bitmap != null && !bitmap.isRecycled())
                {
                    // The background is cleared before recycling so the view never draws a
                    // recycled bitmap.
                    animView.setBackgroundDrawable(null);
                    bitmap.recycle();
                    bitmap = null;
                }
            }
            return point;
        }
    }
}
