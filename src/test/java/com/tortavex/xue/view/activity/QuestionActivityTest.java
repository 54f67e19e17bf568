/*
 * Drives the question screens: QuestionActivity, whose tabbed fragments list my questions and a
 * hall of everyone's questions; the ask form, ErrorCollectionActivity; and QuestionDetailActivity.
 * Each test signs in through SignedIn and starts QuestionActivity with a null "id" extra, and the
 * first two also enrol the user for free courses. Pages reached by clicks are built from the
 * intents the previous page started. Camera and crop results are fed back by hand, with image
 * bytes written where those intents point. Asynchronous loads are awaited through
 * SignedIn.waitFor.
 */
package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager.RequestParam;
import com.tortavex.xue.view.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    /** My questions → add → pick a subject, type, take a photo (camera, crop) → send → back in my list the question shows with it. */
    @Test
    public void askedQuestionShowsInMyList() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        SignedIn.enrolFree();
        // The "id" extra is present but holds null.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("id", (String) null);
        ActivityController<QuestionActivity> list = Robolectric.buildActivity(QuestionActivity.class, start).setup();
        final QuestionActivity activity = list.get();
        for (int unused : new int[]{R.id.titlebar, R.id.tl_myqa_tab, R.id.ll_myqa_add_container}) {
            assertEquals(View.GONE, activity.findViewById(unused).getVisibility()); // MyQAActivity's parts
        }
        final RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rv_myqalist);
        SignedIn.waitFor(() -> rows.getAdapter() != null);
        // A new user starts with no questions of their own.
        assertEquals(0, rows.getAdapter().getItemCount());

        activity.findViewById(R.id.tv_questionlist_add).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        // The add button opens ErrorCollectionActivity as the ask form.
        assertEquals(ErrorCollectionActivity.class.getName(), ask.getComponent().getClassName());
        final ErrorCollectionActivity askPage = Robolectric.buildActivity(ErrorCollectionActivity.class, ask).setup().get();
        SignedIn.waitFor(() -> true);
        ((EditText) askPage.findViewById(R.id.et_error_collection_title)).setText("极限怎么求");
        ((EditText) askPage.findViewById(R.id.et_error_collection_content)).setText("洛必达法则什么时候能用？");
        askPage.findViewById(R.id.rl_error_collection_type).performClick();
        // Clicking the type row opens a dialog whose ListView holds the subjects.
        Dialog subjects = ShadowDialog.getLatestDialog();
        ListView options = (ListView) subjects.findViewById(R.id.lv_selectyear);
        shadowOf(options).performItemClick(1); // 政治, free: the user owns its course
        assertEquals("政治", ((TextView) askPage.findViewById(R.id.tv_error_collection_sort)).getText().toString());
        // Storage is mounted and the camera and storage permissions are granted before the photo
        // button is clicked, so the take-photo path can start the camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        askPage.findViewById(R.id.iv_error_takephoto).performClick();
        // The photo button opens a popup window, and its take-photo entry starts the camera for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_select_photo_take).performClick();
        // These few bytes are written as both the camera photo and the cropped image.
        byte[] photo = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, 1, 2, 3};
        Intent camera = shadowOf(askPage).getNextStartedActivityForResult().intent;
        // The camera intent must carry EXTRA_OUTPUT, the place it is told to write the photo.
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Files.write(new File(ActivityNavigator.appDirectory, "userhead.jpg").toPath(), photo); // where the camera was asked to write
        // The camera result carries no data intent, since the photo is read from the file written
        // above.
        shadowOf(askPage).receiveResult(camera, Activity.RESULT_OK, null);
        // An accepted photo starts a crop for a result, and the path of its "output" Uri receives
        // the cropped bytes.
        Intent crop = shadowOf(askPage).getNextStartedActivityForResult().intent;
        Files.write(new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath(), photo);
        // The crop result carries an empty intent rather than null.
        shadowOf(askPage).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The latest dialog is the upload progress, and the question is sent only after it has
        // closed.
        final Dialog uploading = ShadowDialog.getLatestDialog();
        SignedIn.waitFor(() -> !uploading.isShowing());
        // The title bar's function text sends the question and finishes the form.
        askPage.findViewById(R.id.title_bar_function_text).performClick();
        SignedIn.waitFor(askPage::isFinishing);

        // Back on the list, the adapter grows to hold the one new question.
        SignedIn.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        // Rows are bound only after layout, so if position 0 has no holder yet, the list is
        // measured unspecified (spec 0), laid out at 1080 by 1920 and asked again.
        if (row == null) {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            row = rows.findViewHolderForAdapterPosition(0);
        }
        assertNotNull(row);
        assertEquals("极限怎么求", ((TextView) row.itemView.findViewById(R.id.tv_myqalist_title)).getText().toString());
        // The picture view is visible because the question was sent with an image.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.iv_myqalist_picture).getVisibility());
    }

    /** The hall lists everyone's questions; a tap opens the question detail with its thread. */
    @Test
    public void hallQuestionOpensItsDetail() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        SignedIn.enrolFree();
        // The question is posted straight to the server under subject 101, and a state of 1 is
        // required before the screen opens.
        assertEquals(1, SignedIn.post(new UrlConstant().ASK_ADD, new RequestParam("sid", "101"),
                new RequestParam("title", "大厅里的问题"), new RequestParam("content", "什么是实践？")).state);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("id", (String) null);
        QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class, start).setup().get();
        ((RadioButton) activity.findViewById(R.id.rb_myqa_hall)).setChecked(true);
        SignedIn.waitFor(() -> true);
        Fragment hall = null;
        // With the hall button checked, the hall fragment is found by its "type" argument of "0";
        // null entries are skipped, and if several match, the last one is kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && "0".equals(f.getArguments().getString("type"))) {
                hall = f;
            }
        }
        final RecyclerView rows = (RecyclerView) hall.getView().findViewById(R.id.rv_myqalist);
        SignedIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // An unspecified measure and a 1080 by 1920 layout bind the first row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        assertEquals("大厅里的问题", ((TextView) row.itemView.findViewById(R.id.tv_myqalist_title)).getText().toString());
        row.itemView.performClick();
        // Tapping a hall row starts QuestionDetailActivity.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());

        QuestionDetailActivity page = Robolectric.buildActivity(QuestionDetailActivity.class, detail).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.tv_questiondetail_add).getVisibility()); // before the thread loads
        final RecyclerView thread = (RecyclerView) page.findViewById(R.id.rv_myqadetail_list);
        // The thread's adapter is set once its data has loaded.
        SignedIn.waitFor(() -> thread.getAdapter() != null);
        thread.measure(0, 0);
        thread.layout(0, 0, 1080, 1920);
        // Position 0 of the thread is the question itself, with its title and content.
        View top = thread.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("大厅里的问题", ((TextView) top.findViewById(R.id.tv_myqadetail_title)).getText().toString());
        assertEquals("什么是实践？", ((TextView) top.findViewById(R.id.tv_myqadetail_content)).getText().toString());
        // The add control stays hidden even after the thread has loaded.
        assertEquals(View.GONE, page.findViewById(R.id.tv_questiondetail_add).getVisibility());
    }

    /** Turned (recreated), the screen opens on my questions again, and a tab switch shows the hall alone. */
    @Test
    public void recreatedScreenShowsOneListAfterATabSwitch() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("id", (String) null);
        ActivityController<QuestionActivity> screen = Robolectric.buildActivity(QuestionActivity.class, start).setup();
        // recreate() replaces the activity with a new instance, which screen.get() then returns.
        screen.recreate();
        QuestionActivity activity = screen.get();
        // After recreation, the my-questions button is checked again.
        assertEquals(R.id.rb_myqa_my, ((RadioGroup) activity.findViewById(R.id.rg_myqa_group)).getCheckedRadioButtonId());
        ((RadioButton) activity.findViewById(R.id.rb_myqa_hall)).setChecked(true);
        SignedIn.waitFor(() -> true);
        int shown = 0;
        // Every fragment that is not hidden is counted and must be the hall (type "0"), so any
        // other fragment left after recreation must be hidden once the tab switches.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && !f.isHidden()) {
                shown++;
                assertEquals("0", f.getArguments().getString("type"));
            }
        }
        assertEquals(1, shown);
    }
}
