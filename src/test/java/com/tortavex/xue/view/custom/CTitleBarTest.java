/*
 * Checks that CTitleBar passes its button taps to the right callbacks. After setup with a text
 * function, the back button and the function text call back() and onFunctionClick() in the order
 * they are tapped. After setupTitleWithIcon, the more icon calls onRightClick on a
 * TitleBarCallback. Titles are empty strings because only the click routing is checked.
 */
package com.tortavex.xue.view.custom;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tortavex.xue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CTitleBarTest {

    @Test
    public void backAndFunctionClicksReachTheListener() {
        CTitleBar titleBar = new CTitleBar(RuntimeEnvironment.getApplication());
        // Records the calls in order, so the expected result is "back function " with a trailing
        // space after each entry.
        final StringBuilder calls = new StringBuilder();
        titleBar.setup(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_TEXT, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                calls.append("back ");
            }

            @Override
            public void onFunctionClick() {
                calls.append("function ");
            }
        });

        // Back is tapped before the function text, so the order in the result shows each tap
        // reached its own callback.
        titleBar.findViewById(R.id.title_bar_back).performClick();
        titleBar.findViewById(R.id.title_bar_function_text).performClick();

        assertEquals("back function ", calls.toString());
    }

    @Test
    public void functionClickReachesAListenerThatNamesItOnRightClick() {
        CTitleBar titleBar = new CTitleBar(RuntimeEnvironment.getApplication());
        final int[] rightClicks = {0};
        titleBar.setupTitleWithIcon(true, "", R.mipmap.xuetang_search, new CTitleBar.TitleBarCallback() {
            @Override
            public void back() {
            }

            @Override
            public void onRightClick() {
                rightClicks[0]++;
            }
        });

        // With the icon setup, the tap goes to title_bar_function_more rather than to the function
        // text view.
        titleBar.findViewById(R.id.title_bar_function_more).performClick();

        assertEquals(1, rightClicks[0]);
    }
}
