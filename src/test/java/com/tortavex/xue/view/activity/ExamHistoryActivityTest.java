/*
 * Tests the exam history list of subject 101, after an exam on sheet 5001 is run through
 * ExamPagerActivityTest's helpers. A submitted sheet's row shows its title and a count line, and
 * its button opens the report. A sheet left midway shows an unfinished line, and its button
 * continues the exam. In both cases the intent carries sheet id 5001.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.SignedIn;
import com.tortavex.xue.presenter.controller.ExamPagerController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExamHistoryActivityTest {

    @After
    public void end() {
        SignedIn.endAll();
    }

    @Test
    public void aSubmittedSheetIsInTheHistoryWithItsCountsAndOpensItsReport() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        // Picks 1, 0 and 3 on the three questions, two of which are right, which gives the
        // 3-question, 2-right subtitle checked below.
        ExamPagerActivity exam = ExamPagerActivityTest.open(5001);
        ExamPagerActivityTest.pick(exam, 1);
        ExamPagerActivityTest.pick(exam, 0);
        ExamPagerActivityTest.pick(exam, 3);
        ExamPagerActivityTest.submit(exam);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), ExamHistoryActivity.class).putExtra("sid", 101);
        ExamHistoryActivity history = SignedIn.start(ExamHistoryActivity.class, start);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.rv_examhistory_list);
        // The list fills after the history reply, so the first row is read only once a child
        // exists.
        await(() -> list.getChildCount() > 0);
        assertEquals("政治每日一练", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_examhistory_title)).getText().toString());
        assertEquals("每日一练,共3题,答对2题", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_examhistory_subtitle)).getText().toString());
        list.getChildAt(0).findViewById(R.id.bt_item_examhistory_op).performClick();

        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(ExamReportActivity.class.getName(), next.getComponent().getClassName());
        // The report is opened for the same sheet, keyed by sheetIdKey.
        assertEquals(5001, next.getIntExtra(ExamPagerController.sheetIdKey, 0));
    }

    @Test
    public void aSheetLeftUnfinishedIsInTheHistoryToContinue() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        ExamPagerActivity exam = ExamPagerActivityTest.open(5001);
        ExamPagerActivityTest.pick(exam, 1);
        // Backing out brings up a dialog, and its submit button confirms leaving. Waiting for
        // finishing ensures the exam page has closed before the history page is started.
        exam.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_submit).performClick();
        await(() -> exam.isFinishing());

        Intent start = new Intent(RuntimeEnvironment.getApplication(), ExamHistoryActivity.class).putExtra("sid", 101);
        ExamHistoryActivity history = SignedIn.start(ExamHistoryActivity.class, start);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.rv_examhistory_list);
        await(() -> list.getChildCount() > 0);
        assertEquals("每日一练,未做完", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_examhistory_subtitle)).getText().toString());
        Button op = (Button) list.getChildAt(0).findViewById(R.id.bt_item_examhistory_op);
        // Both the button's text and its target differ from the submitted case: it resumes the
        // exam rather than opening the report.
        assertEquals("继续做题", op.getText().toString());
        op.performClick();

        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(ExamPagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5001, next.getIntExtra(ExamPagerController.sheetIdKey, 0));
    }
}
