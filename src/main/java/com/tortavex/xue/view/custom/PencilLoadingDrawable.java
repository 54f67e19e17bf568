/*
 * Animated drawable that paints a pencil bitmap, an optional caption and, while running, a trail
 * line, all shifted down by the header height less the current offset. setProgress and setOffset
 * set the state from outside. start plays an endlessly reversing 500 ms Animation on the container
 * view, and its callback feeds rotationProgress, distance and swing back through setters that
 * invalidate both the view and this drawable. draw only reads these shared fields.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.tortavex.xue.R;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class PencilLoadingDrawable extends Drawable implements Animatable {
    public static final int ANIMATION_DURATION = 500;
    private static final float SCALE_LOW = 0.30f;
    private static final float SCALE_MID = 0.65f;
    private static final float SCALE_HIGH = 1.05f;
    private static final float SCALE_SMALL = 0.22f;
    private static final float SCALE_BIG = 1.2f;
    private static final float SCALE_LARGE = 1.3f;
    private static final float SCALE_MIN = 0.75f;
    private static final float SCALE_MAX = 1.5f;
    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    private int maxDistance = 60;
    private int headerHeight;
    private Bitmap pencilBitmap;
    private int pencilWidth = 0;
    private int pencilHeight = 0;
    private Animation animation;
    private float halfHeight;
    private float startX;
    private float progress = 0;
    private float rotationProgress = 0;
    private float distance = 0;
    private float swing = 0;
    private Matrix matrix;
    private Context context;
    private boolean running = false;
    private boolean forward = true;
    private boolean inMiddle = true;
    private int offset;
    private View view;
    private int screenWidth;
    private boolean textHidden = false;
    private String text = "";

    public PencilLoadingDrawable(Context context, View container) {
        this.context = context;
        this.view = container;
        matrix = new Matrix();
        loadBitmap();
        // loadBitmap must run first, because initSizes centres startX using pencilWidth.
        initSizes();
        initAnimation();
    }

    private Context getContext() {
        return context;
    }

    private void initSizes() {
        PtrLocalDisplay.init(context);
        headerHeight = PtrLocalDisplay.dp2px(80);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // For example, a 1080 px screen and a 60 px pencil give startX 510.
        startX = screenWidth * 0.5f - pencilWidth / 2;
        halfHeight = headerHeight * 0.5f;
        offset = 0;
    }

    private void loadBitmap() {
        pencilBitmap = BitmapFactory.decodeResource(getContext().getResources(),R.mipmap.xuetang_pencil);
        pencilHeight = pencilBitmap.getHeight();
        pencilWidth = pencilBitmap.getWidth();
    }

    public void setOffset(int offset) {
        this.offset = offset;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        final int saveCount = canvas.save();
        // Offset 0 pushes the content down a full header height; an offset equal to headerHeight
        // leaves it unshifted.
        canvas.translate(0, headerHeight - offset);
        drawPencil(canvas);
        if (!textHidden) {
            drawText(canvas);
        }
        canvas.restoreToCount(saveCount);
    }

    private void drawText(Canvas canvas) {
        float scale = progress;
        // Up to 1 the scale tracks progress; beyond that it grows a tenth as fast, e.g. progress 2
        // gives 1.1.
        if (progress > 1) {
            scale = (progress + 9) / 10;
        }
        float textX = screenWidth / 2;
        float textY = headerHeight * scale ;
        Paint paint = new Paint();
        // text
        paint.setColor(context.getResources().getColor(R.color.rules_gray_aaaaa));
        paint.setTextSize(36.0f);
        float textWidth = paint.measureText(text);
        // The negated half width centres the text on textX; it sits one pencil height below the
        // scaled header line.
        textWidth = -(textWidth / 2.0f);
        canvas.drawText(text, textX + textWidth, textY + (float)pencilHeight, paint);
    }

    private void drawPencil(Canvas canvas) {
        Matrix matrix = this.matrix;
        matrix.reset();
        float scale = progress;
        if (progress > 1) {
            scale = (progress + 9) / 10;
        }
        float drawX;
        // On the backward leg the pencil shifts left by maxDistance / 3, which is 20 px with the
        // default 60.
        if (forward) {
            drawX = startX + distance;
        } else {
            drawX = startX + distance - maxDistance / 3;
        }
        float drawY = headerHeight * scale - 50f;
        Log.e("offsetx", "" + drawX);
        Log.e("mDistance", "" + distance);
        matrix.postTranslate(drawX, drawY);
        // rotate
        float pivotX = drawX + pencilWidth / 2;
        float pivotY = +drawY + pencilHeight / 2;
        // When idle, the angle runs from -90° at rotation progress 0 to 40° at 1 and is capped at
        // 40°, so 1.5 would give 105° but draws at 40°; while running the angle is fixed at 40°.
        float degrees = running ? 40f : -90f + rotationProgress * 130f;
        matrix.postRotate(degrees > 40f ? 40f : degrees, pivotX, pivotY);
        canvas.drawBitmap(pencilBitmap, matrix, null);
        // The trail sits 16 px above the unrotated pencil's bottom edge, is 5 px tall and runs
        // from startX to startX + distance; it is drawn only while running.
        int truth_baseline = (int)pivotY + pencilHeight / 2 - 16;
        Rect r = new Rect((int)startX , truth_baseline,
                (int)(startX + distance), truth_baseline + 5);
        if (running) {
            Paint p = new Paint();
            p.setColor(Color.parseColor("#ffd4d4d4"));
            canvas.drawRect(r, p);
        }
    }

    /**
     * This also sets rotationProgress, so the pencil angle follows progress.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        setRotationProgress(progress);
    }

    public void setRotationProgress(float progress) {
        this.rotationProgress = progress;
        view.invalidate();
        invalidateSelf();
    }

    public void setDistance(float distance) {
        this.distance = distance;
        view.invalidate();
        invalidateSelf();
    }

    public void setSwing(float swing) {
        this.swing = swing;
        view.invalidate();
        invalidateSelf();
    }

    /**
     * Leaves distance unchanged; stop clears it before calling this.
     */
    public void reset() {
        setProgress(0f);
        setRotationProgress(0f);
        forward = true;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The bottom is forced to 300 px below top, whatever the caller passes.
        super.setBounds(left, top, right, 300 + top);
    }


    @Override
    public void start() {
        // Resetting first makes a restarted animation begin from time 0.
        animation.reset();
        running = true;
        view.startAnimation(animation);
    }

    @Override
    public void stop() {
        view.clearAnimation();
        running = false;
        distance = 0;
        reset();
    }

    @Override
    public boolean isRunning() {
        return false;
    }


    private void initAnimation() {
        animation = new Animation() {
            private float lastProgress = 0f;

            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {

                // Under REVERSE repeat, a falling interpolated time means the backward leg; the
                // first frame compares with 0 and so counts as forward.
                if (interpolatedTime >= lastProgress) {
                    forward = true;
                    if (interpolatedTime > 0.8) {
                        inMiddle = false;
                    } else {
                        inMiddle = true;
                    }
                } else {
                    forward = false;
                    if (interpolatedTime < 0.2) {
                        inMiddle = false;
                    } else {
                        inMiddle = true;
                    }
                }
                setRotationProgress(interpolatedTime);
                // Distance follows time up to 0.8 on the forward leg and down to 0.2 on the
                // backward leg, e.g. 0.5 gives 30 px. Past those points distance freezes and swing
                // changes instead: forward 0.9 gives (0.9 − 0.8) × 5 × 60 = 30, and backward 0.1
                // gives 5 × 0.1 × 60 = 30.
                if (inMiddle) {
                    setDistance(maxDistance * interpolatedTime);
                } else {
                    if (forward) {
                        setSwing((interpolatedTime - 0.8f) * 5 * maxDistance);
                    } else {
                        setSwing(5 * interpolatedTime * maxDistance);
                    }
                }
                lastProgress = interpolatedTime;
            }
        };
        // Each leg lasts 500 ms at a constant rate, going 0 to 1 and then 1 to 0, with no end
        // until stop clears it.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(LINEAR_INTERPOLATOR);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(ANIMATION_DURATION);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextHidden(boolean textHidden) {
        this.textHidden = textHidden;
    }
}
