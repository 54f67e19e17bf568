package com.cytato.liveclass.wrapper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewDragWrapperTest {

    private final int[] clicks = new int[1];

    @Test
    public void dragMovesTheVideoWithinTheScreenAndATapStaysAClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View video = new View(activity);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        parent.addView(video, new FrameLayout.LayoutParams(200, 150));
        activity.setContentView(parent);
        parent.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 800, 600);

        ViewDragWrapper drag = new ViewDragWrapper();
        drag.init(activity, video, 800, 600);

        touch(video, 10, 10, 10, 10);
        assertEquals(1, clicks[0]);

        touch(video, 10, 10, 2000, 110);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) video.getLayoutParams();
        assertEquals(600, params.leftMargin);
        assertEquals(100, params.topMargin);
        assertEquals(1, clicks[0]);

        drag.setDragEnable(false);
        touch(video, 10, 10, 300, 300);
        assertEquals(600, ((FrameLayout.LayoutParams) video.getLayoutParams()).leftMargin);
    }

    private static void touch(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        dispatch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        if (fromX != toX || fromY != toY) {
            dispatch(view, MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        dispatch(view, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dispatch(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
