package com.cytato.liveclass.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * Area over which praises float: each addImageView sends one mark up from the bottom centre to
 * the top, drifting sideways and fading out, and removes it when it arrives.
 */
public class LikeLayout extends FrameLayout {

    private static final int LIKE_COLOR = 0xFFE91E63;
    private static final long FLOAT_DURATION = 2000;

    private final Random random = new Random();

    public LikeLayout(Context context) {
        this(context, null);
    }

    public LikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds one view, and that view is removed when its float ends, so repeated calls do
     * not pile up children.
     */
    public void addImageView() {
        // 24 dp in pixels, e.g. 72 px at density 3.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        ShapeDrawable mark = new ShapeDrawable(new OvalShape());
        mark.getPaint().setColor(LIKE_COLOR);
        mark.setIntrinsicWidth(size);
        mark.setIntrinsicHeight(size);

        final ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(mark);
        addView(imageView, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        // Drifts at most a third of the width to either side, so the mark stays inside the area.
        float drift = (random.nextFloat() - 0.5f) * 2 * (getWidth() - size) / 3f;
        // Moves up by the height less the mark's own size, so a mark starting at the bottom edge
        // stops at the top edge.
        imageView.animate()
                .translationY(-(getHeight() - size))
                .translationX(drift)
                .alpha(0f)
                .setDuration(FLOAT_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread after the animation ends.
                        removeView(imageView);
                    }
                })
                .start();
    }
}
