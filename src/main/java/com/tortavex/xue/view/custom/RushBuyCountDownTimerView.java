package com.tortavex.xue.view.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tortavex.xue.presenter.util.TimeUtil;

/**
 * 抢购倒计时: shows the time left as X天X时X分X秒 and counts it down once a second until it
 * reaches zero. Calling start again restarts from the time last set, so there is only ever one
 * countdown running.
 */
public class RushBuyCountDownTimerView extends TextView {

    private long leftSeconds = 0; // 剩余秒数
    private Handler handler = new Handler();

    public RushBuyCountDownTimerView(Context context) {
        super(context);
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param seconds seconds left; a negative value counts as zero
     */
    public void setTime(long seconds) {
        leftSeconds = Math.max(0, seconds);
    }

    public void start() {
        // Clears any pending tick first, so repeated calls never leave two ticks posted that would
        // count down twice a second.
        handler.removeCallbacks(tickTask);
        showTime();
        if (leftSeconds > 0) {
            handler.postDelayed(tickTask, 1000);
        }
    }

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            leftSeconds--;
            showTime();
            // Ticks are posted only while time is left, so leftSeconds stops at zero and never
            // shows a negative value.
            if (leftSeconds > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void showTime() {
        // Seconds are passed as milliseconds, e.g. 90 left gives 90000.
        setText(TimeUtil.formatDaysHoursMinutesSeconds(leftSeconds * 1000));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick so the handler stops updating a detached view; calling start
        // again resumes from leftSeconds.
        handler.removeCallbacks(tickTask);
        super.onDetachedFromWindow();
    }
}
