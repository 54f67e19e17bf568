/*
 * One end-to-end test of the question flow runs against a backend started by SignedIn.user, beside
 * a check that MyQAMoreActivity closes without extras. The main test posts a question for subject
 * 101 and opens MyQAActivity. It finds the pager fragment whose "sid" argument is 101 and opens
 * the thread from that fragment's first row. backend.answer replies, and then a follow-up with a
 * photo is sent from MyQADetailActivity. The photo goes through faked camera and crop results.
 * Lists are measured and laid out by hand after each data change so rows can be read by adapter
 * position.
 */
package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager.RequestParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyQAActivityTest {

    /** Ask → my list shows it unsolved → a teacher answers → the thread shows it solved with the answer → a follow-up with a photo goes under it. */
    @Test
    public void answeredQuestionTakesAFollowUpUnderTheAnswer() throws Exception {
        Backend backend = SignedIn.user(RuntimeEnvironment.getApplication());
        // The user is enrolled before asking, and the ask call must return state 1 for the list
        // below to have a row.
        SignedIn.enrolFree();
        assertEquals(1, SignedIn.post(new UrlConstant().ASK_ADD, new RequestParam("sid", "101"),
                new RequestParam("title", "矛盾的同一性"), new RequestParam("content", "同一性和斗争性怎么区分？")).state);

        MyQAActivity activity = Robolectric.buildActivity(MyQAActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_myqa_viewpager);
        SignedIn.waitFor(() -> pager.getAdapter() != null);
        Fragment page = null;
        // The last fragment whose "sid" argument is 101 is kept, skipping null entries in the
        // fragment list. If none matches, page stays null and the next line throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getArguments().getInt("sid") == 101) {
                page = f;
            }
        }
        final RecyclerView rows = (RecyclerView) page.getView().findViewById(R.id.rv_myqalist);
        SignedIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // A measure spec of 0 is UNSPECIFIED. The layout at 1080 by 1920 then binds the first row
        // so its view holder can be fetched.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("未解决", ((TextView) row.findViewById(R.id.tv_myqalist_state)).getText().toString());
        row.performClick();
        Intent thread = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyQADetailActivity.class.getName(), thread.getComponent().getClassName());
        // The thread intent's "aid" extra identifies the question, so the server-side answer lands
        // on the question that was just posted.
        assertTrue(backend.answer(thread.getIntExtra("aid", 0), 1, "同一性是相互依存，斗争性是相互排斥。"));

        MyQADetailActivity detail = Robolectric.buildActivity(MyQADetailActivity.class, thread).setup().get();
        final RecyclerView replies = (RecyclerView) detail.findViewById(R.id.rv_myqadetail_list);
        SignedIn.waitFor(() -> replies.getAdapter() != null);
        replies.measure(0, 0);
        replies.layout(0, 0, 1080, 1920);
        // Position 0 is the question, now showing the solved state, and position 1 is the
        // teacher's answer with its name and content.
        assertEquals("已解决", text(replies, 0, R.id.tv_myqadetail_state));
        assertEquals("王老师", text(replies, 1, R.id.iv_myqadetailitem_name));
        assertEquals("同一性是相互依存，斗争性是相互排斥。", text(replies, 1, R.id.iv_myqadetailitem_content));

        // External storage is marked mounted before the photo popup's take-photo item is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        detail.findViewById(R.id.iv_dialog_photo).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_select_photo_take).performClick();
        byte[] photo = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, 1, 2, 3};
        // The camera result carries no data. What follows is the crop intent, whose output path
        // the test fills with the photo bytes.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
        Files.write(new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath(), photo);
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The latest dialog after the crop result is taken as the upload's. The text is typed only
        // once it has closed.
        final Dialog uploading = ShadowDialog.getLatestDialog();
        SignedIn.waitFor(() -> !uploading.isShowing());
        ((EditText) detail.findViewById(R.id.et_dialog_edit)).setText("还是不太懂");
        detail.findViewById(R.id.bt_dialog_send).performClick();
        // Three items means question, answer and follow-up. The list is laid out again so the new
        // row at position 2 is bound before it is read.
        SignedIn.waitFor(() -> replies.getAdapter().getItemCount() == 3);
        replies.measure(0, 0);
        replies.layout(0, 0, 1080, 1920);
        assertEquals("还是不太懂", text(replies, 2, R.id.iv_myqadetailitem_content));
        assertEquals(View.VISIBLE, replies.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_myqadetailitem_photo).getVisibility());
    }

    /** The more-questions screen opened without extras has nothing to show and closes. */
    @Test
    public void theMoreScreenWithoutExtrasCloses() {
        assertTrue(Robolectric.buildActivity(MyQAMoreActivity.class).setup().get().isFinishing());
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
