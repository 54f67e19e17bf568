package com.tortavex.xue.view.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;

import com.tortavex.xue.R;
import com.tortavex.xue.view.activity.Shopper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
@RunWith(RobolectricTestRunner.class)
public class CourseCenterHomeFragmentTest {

    @Test
    public void showsTheCourseCentreTabsTheServerRecommends() throws Exception {
        Shopper.signIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CourseCenterHomeFragment fragment = new CourseCenterHomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final TabLayout tabs = (TabLayout) fragment.getView().findViewById(R.id.tl_coursecenter_subject);
        Shopper.await(() -> tabs.getTabCount() == 2);
        assertEquals(2, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("公开课", tabs.getTabAt(1).getText().toString());
    }
}
