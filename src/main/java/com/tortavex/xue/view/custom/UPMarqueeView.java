/*
 * ViewFlipper that cycles through supplied child views every 2 seconds, sliding them with the
 * marquee in and out animations. setViews replaces the children, and startMarquee then begins the
 * cycle.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.tortavex.xue.R;

import java.util.List;

/**
 * 向上滚动轮播View（类似跑马灯）
 */
public class UPMarqueeView extends ViewFlipper
{
    private Context context;

    /**
     * Stays false here, so both animations keep the durations from their resource files and
     * animDuration is not applied.
     */
    private boolean durationEnabled = false;           //动画持续时间是否启动
    private int flipInterval = 2000;                   //轮播间隔时间
    private int animDuration = 500;                    //动画持续时间

    public UPMarqueeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle)
    {
        this.context = context;

        this.setFlipInterval(flipInterval);
        Animation in = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_in);
        if (durationEnabled)
        {
            in.setDuration(animDuration);
        }
        this.setInAnimation(in);
        Animation out = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_out);
        if (durationEnabled)
        {
            out.setDuration(animDuration);
        }
        this.setOutAnimation(out);
    }

    public void setViews(List<View> views)
    {
        // Null or empty input returns early, leaving the current children and the running cycle in
        // place.
        if (views == null || views.size() == 0)
            return;
        removeAllViews();
        for (int i = 0; i < views.size(); i++)
        {
            addView(views.get(i));
        }
    }

    public void startMarquee()
    {
        startFlipping();
    }
}
