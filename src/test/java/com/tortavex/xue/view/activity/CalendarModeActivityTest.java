/*
 * Tests the week view of a bought course's calendar, opened with gid 11 and sid 101 after
 * Shopper.buyPaid on goods 11. One test finds a lesson row by its title in the day container,
 * checks its status label, and checks that a click starts the live-or-playback page. The other
 * checks that tapping the month label shows a popup window.
 */
package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarModeActivityTest {

    @Test
    public void todaysOnAirLessonShowsInTheWeekAndOpensItsLive() throws Exception {
        Backend backend = Shopper.signIn();
        Shopper.buyPaid(backend, "11");
        // Runs before the activity is built, so whatever it changes on the backend for lesson
        // 30113 is already in place when the page first loads.
        backend.startNow(30113);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarModeActivity.class)
                .putExtra("gid", "11").putExtra("sid", "101");
        CalendarModeActivity activity = Robolectric.buildActivity(CalendarModeActivity.class, intent).setup().get();

        final AtomicReference<View> row = new AtomicReference<>();
        // Rows appear only after the schedule reply, so the scan repeats inside the wait. The
        // container may still be null early on, and a later row with the same title replaces an
        // earlier one in row.
        Shopper.await(() -> {
            LinearLayout days = (LinearLayout) activity.findViewById(R.id.ll_coursedate_container);
            for (int i = 0; days != null && i < days.getChildCount(); i++) {
                TextView title = (TextView) days.getChildAt(i).findViewById(R.id.item_holder_course_title);
                if (title != null && "马原直播答疑".equals(title.getText().toString())) {
                    row.set(days.getChildAt(i));
                }
            }
            return row.get() != null;
        });
        assertEquals("直播中", ((TextView) row.get().findViewById(R.id.item_holder_course_scan)).getText().toString());
        row.get().performClick();

        // Read right after the click with no wait, so the click itself must start the next page.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveOrPlayBackActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tappingTheMonthOpensTheMonthCalendar() throws Exception {
        Backend backend = Shopper.signIn();
        Shopper.buyPaid(backend, "11");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarModeActivity.class)
                .putExtra("gid", "11").putExtra("sid", "101");
        CalendarModeActivity activity = Robolectric.buildActivity(CalendarModeActivity.class, intent).setup().get();
        Shopper.await(() -> activity.findViewById(R.id.tv_coursedate_month) != null);

        activity.findViewById(R.id.tv_coursedate_month).performClick();
        // The popup is looked up on the application's shadow, and it must be showing, not just
        // created.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
