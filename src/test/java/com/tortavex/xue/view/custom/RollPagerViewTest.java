/*
 * Checks the auto-play of RollPagerView. With five pages it starts on page 1, and after
 * setPlayDelay(3000) it stays there for 2999 ms, then moves to page 2 once the full 3000 ms have
 * passed. PagesAdapter is a minimal PagerAdapter whose pages are blank views that are added to and
 * removed from the container.
 */
package com.tortavex.xue.view.custom;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RollPagerViewTest {

    @Test
    public void turnsToTheNextPageEveryPlayDelay() {
        RollPagerView rollPager = new RollPagerView(RuntimeEnvironment.getApplication());
        // Three ads, carried as [C, A, B, C, A] the way AdsPagerAdapter loops them.
        rollPager.setAdapter(new PagesAdapter(5));
        // The ViewPager is expected to be the first child of RollPagerView.
        ViewPager viewPager = (ViewPager) rollPager.getChildAt(0);
        // With five pages the pager starts at 1, not 0.
        assertEquals(1, viewPager.getCurrentItem());

        rollPager.setPlayDelay(3000);
        // Worked example: 2999 ms is one short of the delay, so the page must not change yet. The
        // next 1 ms reaches 3000 ms and the page must become 2.
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertEquals(1, viewPager.getCurrentItem());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(2, viewPager.getCurrentItem());
    }

    private static class PagesAdapter extends PagerAdapter {
        private final int count;

        PagesAdapter(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the view is its own key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
