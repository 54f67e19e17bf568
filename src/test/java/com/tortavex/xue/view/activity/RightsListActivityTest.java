/*
 * Opens the rights list for two live ids with source 1. It checks that the rows come from the
 * server and that tapping the second row starts VideoLiveActivity with that row's id.
 */
package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tortavex.xue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RightsListActivityTest {

    @Test
    public void aLiveListRowOpensThatCoursesLive() throws Exception {
        Shopper.signIn();
        Bundle data = new Bundle();
        // The ids are given as 302,301, and the assertions expect row 1 to carry 301, so the rows
        // follow the order given.
        data.putString("ids", "302,301");
        data.putString("sid", "101");
        data.putInt("source", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsListActivity.class).putExtra("data", data);
        RightsListActivity activity = Robolectric.buildActivity(RightsListActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_rights_list);

        // The rows arrive asynchronously. Waiting for two children keeps getChildAt(1) from
        // returning null.
        Shopper.await(() -> list.getChildCount() == 2);
        assertEquals("英语真题精讲", ((TextView) list.getChildAt(0).findViewById(R.id.tv_service_course_title)).getText().toString());
        list.getChildAt(1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoLiveActivity.class.getName(), next.getComponent().getClassName());
        // The live screen receives the id as a string inside its "data" bundle.
        assertEquals("301", next.getBundleExtra("data").getString("id"));
    }
}
