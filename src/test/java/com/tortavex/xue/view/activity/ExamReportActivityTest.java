/*
 * Tests the exam report and provides two helpers for other classes. report starts the report from
 * the exam's final intent and waits for the first list row with its score view; text reads a view
 * in that first row by id. The tests check the marks after answering sheet 5001, the counts when
 * questions are skipped, and the national rank and rate on timed sheet 5002 after another user's
 * zero-score run.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.SignedIn;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.controller.ExamPagerController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExamReportActivityTest {

    static ExamReportActivity report(Intent fromExam) {
        ExamReportActivity report = SignedIn.start(ExamReportActivity.class, fromExam);
        RecyclerView list = (RecyclerView) report.findViewById(R.id.rv_exam_report_list);
        // The header figures live in the first row of the report list, so the wait requires that
        // row and its score view, not just any child.
        await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_exam_report_myscore) != null);
        return report;
    }

    static String text(ExamReportActivity report, int id) {
        RecyclerView list = (RecyclerView) report.findViewById(R.id.rv_exam_report_list);
        // Reads only the first child, so callers must have waited through report first.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @After
    public void end() {
        SignedIn.endAll();
    }

    @Test
    public void theReportShowsTheServersMarksAndOpensTheWrongAnswersExplained() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        ExamPagerActivity exam = ExamPagerActivityTest.open(5001);
        ExamPagerActivityTest.pick(exam, 1);
        ExamPagerActivityTest.pick(exam, 0);
        ExamPagerActivityTest.pick(exam, 3);
        ExamReportActivity report = report(ExamPagerActivityTest.submit(exam));

        // Picks 1, 0 and 3 get two of three right, and 2/3 shows as 66%: the fraction is dropped
        // rather than rounded up to 67%.
        assertEquals("66%", text(report, R.id.tv_exam_report_myscore));
        assertEquals("总题目数3", text(report, R.id.tv_exam_report_myrate));
        assertEquals("正确题目数2", text(report, R.id.tv_exam_report_myrank));

        // The wrong-answers entry opens the pager again on sheet 5001 with the wrong-explain flag.
        report.findViewById(R.id.ll_exam_report_wrong).performClick();
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(ExamPagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(ExamPagerController.wrongExplainKey, false));
        assertEquals(5001, next.getIntExtra(ExamPagerController.sheetIdKey, 0));
    }

    @Test
    public void anUnansweredQuestionIsCountedAsNotRight() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        ExamPagerActivity exam = ExamPagerActivityTest.open(5001);
        ExamPagerActivityTest.pick(exam, 1);
        ViewPager pager = (ViewPager) exam.findViewById(R.id.vp_main_viewpager);
        // Jumps from the second question straight to the answer card, leaving questions two and
        // three unanswered; submit then confirms the prompt about them.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        await(() -> ExamPagerActivityTest.shown(exam).getView() != null);
        ExamReportActivity report = report(ExamPagerActivityTest.submit(exam));

        // One of three right gives 33%, and the total stays 3, so unanswered questions count as
        // not right rather than being dropped.
        assertEquals("33%", text(report, R.id.tv_exam_report_myscore));
        assertEquals("总题目数3", text(report, R.id.tv_exam_report_myrate));
        assertEquals("正确题目数1", text(report, R.id.tv_exam_report_myrank));
    }

    @Test
    public void aTimedPaperRanksTheAttemptAmongEveryonesResults() throws Exception {
        // Someone else ran out of time on the past paper with nothing answered.
        SignedIn.user(RuntimeEnvironment.getApplication());
        // One second left makes the countdown end almost at once, giving the first result with a
        // score of zero.
        DBManager.setExamTime("5002", 1);
        ExamPagerActivity other = ExamPagerActivityTest.open(5002);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_submit) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_submit).performClick();
        await(() -> shadowOf(other).peekNextStartedActivity() != null);
        SignedIn.end(other);

        // This user gets the first question right and submits from the answer card.
        SignedIn.user(RuntimeEnvironment.getApplication());
        // Six hundred seconds leave ample time to pick and submit before the countdown ends.
        DBManager.setExamTime("5002", 600);
        ExamPagerActivity exam = ExamPagerActivityTest.open(5002);
        ExamPagerActivityTest.pick(exam, 1);
        ViewPager pager = (ViewPager) exam.findViewById(R.id.vp_main_viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        await(() -> ExamPagerActivityTest.shown(exam).getView() != null);
        ExamReportActivity report = report(ExamPagerActivityTest.submit(exam));

        assertEquals("全国排名第1", text(report, R.id.tv_exam_report_myrank));
        // Against the single earlier zero result, one right answer ranks first and beats 100% of
        // the other results.
        assertEquals("击败100%考生", text(report, R.id.tv_exam_report_myrate));
    }
}
