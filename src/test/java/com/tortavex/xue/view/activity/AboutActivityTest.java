/*
 * Robolectric test of the about page's update check: after a sign-in, a click on the check-update
 * view must end in the no-new-version toast, read from the page's own string resource.
 */
package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;

import com.tortavex.xue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** Check for updates: the server has none, the page says the version is the latest. */
    @Test
    public void versionCheckSaysNoUpdate() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Cleared after setup, so the wait below can only end on a toast raised by the click.
        ShadowToast.reset();
        page.findViewById(R.id.tv_about_checkupdate).performClick();
        SignedIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.no_new_version), ShadowToast.getTextOfLatestToast());
    }
}
