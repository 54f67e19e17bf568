/*
 * Checks under Robolectric, on a bare Activity, that clicking the submit view of
 * ConfirmSubmitDialog dismisses the dialog and calls the listener's onSubmit exactly once.
 */
package com.tortavex.xue.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.tortavex.xue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric creates this plain Application for the test instead of the app's own application
 * class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmSubmitDialogTest {

    @Test
    public void submitClosesTheDialogAndHandsInOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This is a one-element array because the anonymous listener can only capture effectively
        // final locals, and the later count of 1 also catches a doubled onSubmit.
        final int[] submits = new int[1];
        ConfirmSubmitDialog dialog = new ConfirmSubmitDialog(activity);
        dialog.setListener(new ConfirmSubmitDialog.OnConfirmSubmitListener() {
            @Override
            public void onSubmit() {
                submits[0]++;
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();

        dialog.findViewById(R.id.tv_confirm_submit_submit).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(1, submits[0]);
    }
}
