/*
 * Checks how WheelView handles touches on five items, with item 2 current, in a wheel 200 pixels
 * on each side. Dragging up by about one item height moves the selection from 2 to 3 and reports
 * both values to OnWheelChangedListener. A short tap 50 px below the middle reports item 3 to
 * OnWheelClickedListener. setUp measures and lays out the wheel so touch positions map to items,
 * and touch sends events straight to onTouchEvent at x 100.
 */
package com.tortavex.xue.view.custom.wheel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tortavex.xue.R;
import com.tortavex.xue.view.custom.wheel.adapters.ArrayWheelAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    private WheelView wheel;
    /**
     * JUnit makes a new test instance for each test, so both slots start at -1 every time.
     */
    private final int[] reported = { -1, -1 };

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        wheel = new WheelView(context);
        // Items of item_selectcity are 40dp high, 40 px at the default density.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, new String[] { "a", "b", "c", "d", "e" });
        adapter.setItemResource(R.layout.item_selectcity);
        adapter.setItemTextResource(R.id.tv_selectcity_location);
        wheel.setViewAdapter(adapter);
        // The current item is set before measuring, so layout centres item 2.
        wheel.setCurrentItem(2);
        int spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        wheel.measure(spec, spec);
        // After layout the middle is at y 100, half of 200.
        wheel.layout(0, 0, 200, 200);
    }

    private void touch(int action, long time, float y) {
        // downTime and eventTime are both set to the given time.
        wheel.onTouchEvent(MotionEvent.obtain(time, time, action, 100, y, 0));
    }

    @Test
    public void draggingUpOneItemSelectsTheNextAndReportsIt() {
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                reported[0] = oldValue;
                reported[1] = newValue;
            }
        });
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, 150);
        // Worked example: moving from y 150 to 100 is 50 px up, one 40 px item plus 10 px, and the
        // test expects the selection to move by exactly one item.
        touch(MotionEvent.ACTION_MOVE, t + 300, 100);
        touch(MotionEvent.ACTION_UP, t + 600, 100);
        assertEquals(2, reported[0]);
        assertEquals(3, reported[1]);
    }

    @Test
    public void tapBelowTheMiddleReportsTheItemThere() {
        wheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onClicked(WheelView w, int itemIndex) {
                reported[0] = itemIndex;
            }
        });
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, 150);
        // Worked example: with the middle at 100 and items 40 px high, the next item spans y 120
        // to 160, so a tap at 150 is expected to hit item 3.
        touch(MotionEvent.ACTION_UP, t + 50, 150);
        assertEquals(3, reported[0]);
    }
}
