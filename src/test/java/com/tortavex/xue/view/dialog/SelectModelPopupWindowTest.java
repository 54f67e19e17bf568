/*
 * Clicks the night, day and cancel views of SelectModelPopupWindow through its content view,
 * without ever showing the window. It then checks that the listener's callbacks came in click
 * order, so each view is wired to its own callback.
 */
package com.tortavex.xue.view.dialog;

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
public class SelectModelPopupWindowTest {

    @Test
    public void eachItemReportsItsOwnChoice() {
        // Every word but the last ends in a space, so three correct calls give "night day cancel".
        // Because night is clicked before day, swapped day and night wiring would give "day night
        // cancel" and fail.
        final StringBuilder choices = new StringBuilder();
        SelectModelPopupWindow window = new SelectModelPopupWindow(RuntimeEnvironment.getApplication(),
                new SelectModelPopupWindow.ModelSelectListener() {
                    @Override
                    public void onDayMode() {
                        choices.append("day ");
                    }

                    @Override
                    public void onNightMode() {
                        choices.append("night ");
                    }

                    @Override
                    public void onCancel() {
                        choices.append("cancel");
                    }
                });

        window.getContentView().findViewById(R.id.tv_selectmodel_night).performClick();
        window.getContentView().findViewById(R.id.tv_selectmodel_day).performClick();
        window.getContentView().findViewById(R.id.tv_selectmodel_cancel).performClick();

        assertEquals("night day cancel", choices.toString());
    }
}
