/*
 * Checks that CommentDialog passes the text typed into its input to CommentDialogListener.onSubmit
 * when the submit view is tapped. The dialog is built on an activity that Robolectric has created
 * and set up, and it is shown before its views are looked up.
 */
package com.tortavex.xue.view.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.tortavex.xue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentDialogTest {

    @Test
    public void submitHandsTheTypedTextToTheListener() {
        // setup() drives the activity through its creation and resume steps, so it can host a
        // dialog window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] submitted = new String[1];
        CommentDialog dialog = new CommentDialog(activity);
        dialog.setListener(new CommentDialog.CommentDialogListener() {
            @Override
            public void onSubmit(String content) {
                submitted[0] = content;
            }
        });
        dialog.show();

        ((EditText) dialog.findViewById(R.id.et_comment_dialog_input)).setText("nice lesson");
        // The submit view is tapped after the text is set, so onSubmit is expected to get the text
        // exactly as typed.
        dialog.findViewById(R.id.tv_comment_dialog_submit).performClick();

        assertEquals("nice lesson", submitted[0]);
    }
}
