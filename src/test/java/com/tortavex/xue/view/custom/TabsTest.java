/*
 * Runs the Tabs view under Robolectric and checks that, after the same titles are set twice, a tap
 * selects only the tapped child.
 */
package com.tortavex.xue.view.custom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabsTest {

    /** Tabs set again (a reloaded course list) still follow the tab the user taps. */
    @Test
    public void tabsSetASecondTimeSelectTheTappedTab() {
        Tabs tabs = new Tabs(RuntimeEnvironment.getApplication());
        // An empty listener, because the test checks only the children's selected state.
        tabs.setOnTabsClickListener(new Tabs.OnTabClickListener() {
            @Override
            public void onTabSelected(int position) {
            }
        });
        tabs.setTabs(new String[]{"一", "二"});
        // Repeating the call is the case under test.
        tabs.setTabs(new String[]{"一", "二"});

        tabs.getChildAt(1).performClick();

        // Child 1 is selected and child 0 is not, so one tab alone holds the selection.
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }
}
