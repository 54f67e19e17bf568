/*
 * Walks the chapter tree of subject 101 from book to chapter to node. Each level is found by its
 * title once the previous tap has loaded it. The test then taps the node's view button and checks
 * the extras of the practice intent. It also runs that practice: it moves to the question page,
 * picks option 1, submits, and expects a full score on the report. The static row helper searches
 * the whole view hierarchy, so a row is found whatever list holds it. SignedIn.endAll runs after
 * each test.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.SignedIn;
import com.tortavex.xue.presenter.controller.ExamPagerController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChapterSectionListActivityTest {

    @After
    public void end() {
        SignedIn.endAll();
    }

    @Test
    public void openingABookAndChapterThenANodesViewStartsItsChapterPractice() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChapterSectionListActivity.class).putExtra("sid", 101);
        ChapterSectionListActivity activity = SignedIn.start(ChapterSectionListActivity.class, start);
        View root = activity.findViewById(R.id.rl_chaptersection_list_container);

        await(() -> row(root, "马克思主义基本原理") != null);
        row(root, "马克思主义基本原理").performClick();
        await(() -> row(root, "物质世界") != null);
        row(root, "物质世界").performClick();
        await(() -> row(root, "物质与意识") != null);
        // The node's view button, not the row itself, is what starts the practice.
        row(root, "物质与意识").findViewById(R.id.tv_chaptertree_view).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamPagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(ExamPagerController.createSheetKey, false));
        assertEquals(3, next.getIntExtra("stype", 0));
        assertEquals(101, next.getIntExtra("sid", 0));
        // The practice intent must carry the create-sheet flag, stype 3, the subject id 101 and
        // the node's id 821.
        assertEquals(821, next.getIntExtra("nid", 0));

        // The practice made for the node: its type's title page, its one question, then the answer card; submitted, it is reported.
        ExamPagerActivity practice = SignedIn.start(ExamPagerActivity.class, next);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) practice.findViewById(R.id.vp_main_viewpager);
        await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(3, pager.getAdapter().getCount());
        // Page 0 is the title page, so moving to 1 reaches the single question. Picking it
        // advances the pager to the answer card, where submit runs.
        pager.setCurrentItem(1);
        await(() -> ExamPagerActivityTest.shown(practice).getView() != null);
        ExamPagerActivityTest.pick(practice, 1);
        ExamReportActivity report = ExamReportActivityTest.report(ExamPagerActivityTest.submit(practice));
        assertEquals("100%", ExamReportActivityTest.text(report, R.id.tv_exam_report_myscore));
    }

    /** The shown tree row (the tree's wrapper of a node) whose title reads text, or null. */
    static View row(View root, String text) {
        if (root instanceof TextView && root.getId() == R.id.tv_chaptertree_title && text.equals(((TextView) root).getText().toString())
                && root.isShown()) {
            View row = root;
            while (!row.getClass().getSimpleName().equals("TreeNodeWrapperView")) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
