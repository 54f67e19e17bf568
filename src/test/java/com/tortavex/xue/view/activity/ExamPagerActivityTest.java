/*
 * Tests the exam pager and holds the helpers other test classes use to run an exam. open starts
 * the pager on a sheet and dismisses any info dialog, pick answers the shown question and waits
 * for the pager to move on, shown returns the current page's fragment, and submit commits from the
 * answer card and returns the next started intent. Calls must follow the pager's order: open, then
 * pick once per question until the answer card is shown, then submit. The tests cover a fully
 * answered sheet, a question's text, and a countdown that runs out and is ranked on the report.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.SignedIn;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.controller.ExamPagerController;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.view.fragment.AnswerCardFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExamPagerActivityTest {

    static ExamPagerActivity open(int sheetId) {
        // Common page type, one unsplit sheet and no explanations: the plain answering mode for
        // sheetId.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ExamPagerActivity.class)
                .putExtra(ExamPagerController.pageTypeKey, ExamPagerController.ComeType.COMMON)
                .putExtra(ExamPagerController.sheetSplitKey, false)
                .putExtra(ExamPagerController.explainKey, false)
                .putExtra(ExamPagerController.sheetIdKey, sheetId);
        ExamPagerActivity activity = SignedIn.start(ExamPagerActivity.class, start);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_main_viewpager);
        // The pager is usable only once it has an adapter and at least one page child, so open
        // waits for both.
        await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // A sheet others have done first shows its info; its start button starts the timer.
        Dialog info = ShadowDialog.getLatestDialog();
        if (info != null && info.isShowing() && info.findViewById(R.id.bt_sheetinfo_start) != null) {
            info.findViewById(R.id.bt_sheetinfo_start).performClick();
        }
        return activity;
    }

    /** Picks the option at index on the question page shown now. */
    static void pick(ExamPagerActivity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_main_viewpager);
        int page = pager.getCurrentItem();
        // Options are matched by their tag, an Integer index, not by child position; a click on
        // the match is expected to advance the pager.
        View options = shown(activity).getView().findViewById(R.id.ov_question_options);
        for (int i = 0; i < ((ViewGroup) options).getChildCount(); i++) {
            View option = ((ViewGroup) options).getChildAt(i);
            if (Integer.valueOf(index).equals(option.getTag())) {
                option.performClick();
            }
        }
        // The page is captured before the click, so the wait ends only when the pager has moved
        // exactly one page forward; a pick that does not advance leaves the wait running.
        await(() -> pager.getCurrentItem() == page + 1);
    }

    static Fragment shown(ExamPagerActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_main_viewpager);
        // Asks the adapter for the item at the current position and casts it to a Fragment. Its
        // view is non-null only once that page exists, which callers wait for after moving the
        // pager.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** On the answer card: submit, confirm when asked (questions left), wait for the next screen; the exam closes. */
    static Intent submit(ExamPagerActivity activity) {
        Fragment card = shown(activity);
        card.getView().findViewById(R.id.ll_answercard_commitresult).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm != null && confirm.isShowing() && confirm.findViewById(R.id.tv_confirm_submit_submit) != null) {
            confirm.findViewById(R.id.tv_confirm_submit_submit).performClick();
        }
        // Waits for both the start of the next screen and the exam's finishing. SignedIn.end is
        // then called before the intent is taken, and taking it removes it from the shadow's
        // queue.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null && activity.isFinishing());
        SignedIn.end(activity);
        return shadowOf(activity).getNextStartedActivity();
    }

    @After
    public void end() {
        SignedIn.endAll();
    }

    @Test
    public void answeringEveryQuestionAndSubmittingOpensTheReport() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        ExamPagerActivity exam = open(5001);

        pick(exam, 1);
        pick(exam, 0);
        pick(exam, 3);
        // After three picks on sheet 5001 the pager stands on the answer card.
        assertEquals(AnswerCardFragment.class, shown(exam).getClass());
        Intent next = submit(exam);

        assertEquals(ExamReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5001, next.getIntExtra(ExamPagerController.sheetIdKey, 0));
    }

    @Test
    public void aQuestionShowsItsText() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        ExamPagerActivity exam = open(5001);

        TextView text = (TextView) shown(exam).getView().findViewById(R.id.ptv_question_content);
        assertEquals("物质的唯一特性是", text.getText().toString());
    }

    @Test
    public void whenACountdownRunsOutTheExamAsksAndSubmitsAndTheReportRanksIt() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        // Left earlier with two seconds of the past paper's countdown to go.
        DBManager.setExamTime("5002", 2);
        ExamPagerActivity exam = open(5002);
        TextView time = (TextView) exam.findViewById(R.id.tv_exambottommenu_time);

        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_submit) != null);
        // By the time the dialog shows, the two seconds have run out and the clock reads the
        // formatted zero duration.
        assertEquals(TimeUtil.formatDuration(0), time.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_submit).performClick();
        await(() -> shadowOf(exam).peekNextStartedActivity() != null);
        Intent next = shadowOf(exam).getNextStartedActivity();
        assertEquals(ExamReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));

        ExamReportActivity report = ExamReportActivityTest.report(next);
        assertEquals("0%", ExamReportActivityTest.text(report, R.id.tv_exam_report_myscore));
        // With nothing answered the score is 0%, yet the attempt still ranks first.
        assertEquals("全国排名第1", ExamReportActivityTest.text(report, R.id.tv_exam_report_myrank));
    }
}
