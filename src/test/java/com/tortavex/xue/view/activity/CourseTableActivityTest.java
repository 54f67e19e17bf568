/*
 * Checks the course table for goods 11 and table 301, after the course has been bought. Tapping a
 * paid lesson must open the video page with the lesson's node id and the bought flag set in its
 * "data" bundle.
 */
package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.tortavex.xue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseTableActivityTest {

    @Test
    public void aPaidLessonOfABoughtCourseOpensItsVideoAsBought() throws Exception {
        Backend backend = Shopper.signIn();
        Shopper.buyPaid(backend, "11");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseTableActivity.class)
                .putExtra("gid", "11").putExtra("id", "301");
        CourseTableActivity activity = Robolectric.buildActivity(CourseTableActivity.class, intent).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.elv_course_table_list);

        // At least three rows must be laid out because the click uses the third child; flat
        // position 2 is expected to be lesson 30112.
        Shopper.await(() -> list.getChildCount() >= 3);
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("30112", next.getBundleExtra("data").getString("nid"));
        // isbuy reflects the purchase made by buyPaid before the page opened.
        assertTrue(next.getBundleExtra("data").getBoolean("isbuy"));
    }
}
