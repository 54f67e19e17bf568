/*
 * Opens the comment page for question 770001 and types a comment into the input dialog. It submits
 * the comment, then waits until the first row of the list shows that text.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.SignedIn.await;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SheetCommentActivityTest {

    @After
    public void end() {
        SignedIn.endAll();
    }

    @Test
    public void aCommentOnAQuestionReachesTheServerAndIsListed() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SheetCommentActivity.class).putExtra("qid", 770001);
        SheetCommentActivity activity = SignedIn.start(SheetCommentActivity.class, start);

        // Tapping the edit container opens a dialog rather than an inline field, so the input is
        // reached through ShadowDialog's latest dialog.
        activity.findViewById(R.id.dialog_edit_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment_dialog_input)).setText("第三题的解析很清楚");
        dialog.findViewById(R.id.tv_comment_dialog_submit).performClick();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_sheetcomment_list);
        // Before the reply lands, the first child may lack item_ask_content, so the wait requires
        // both a child and that view before reading its text.
        await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.item_ask_content) != null);
        assertEquals("第三题的解析很清楚", ((TextView) list.getChildAt(0).findViewById(R.id.item_ask_content)).getText().toString());
    }
}
