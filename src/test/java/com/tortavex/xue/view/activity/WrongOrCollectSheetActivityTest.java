/*
 * Tests of the wrong-answer book and the favourites list of subject 101. One test answers exam
 * 5001, finds its book in the wrong list, opens the review and deletes the question there. The
 * other test collects and uncollects a question and checks the favourites list each time. list
 * opens either list and waits until it has loaded. row finds a shown tree row by its title, and
 * shows looks for visible text. Each test ends with SignedIn.endAll.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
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
public class WrongOrCollectSheetActivityTest {

    /**
     * This is the title of the tree row under which these questions are listed.
     */
    private static final String BOOK = "马克思主义基本原理";

    /** The wrong book (type 0) or favourites (type 1) of subject 101, once loaded. */
    static WrongOrCollectSheetActivity list(int type) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WrongOrCollectSheetActivity.class)
                .putExtra("type", type).putExtra("sid", 101);
        WrongOrCollectSheetActivity activity = SignedIn.start(WrongOrCollectSheetActivity.class, start);
        View status = activity.findViewById(R.id.status_view);
        View root = activity.findViewById(R.id.rl_list_container);
        // Since && binds tighter than ||, the list counts as loaded when the book row appears or
        // the status view is shown reading "是空的". Either outcome returns, so callers can also
        // assert that the row is absent.
        await(() -> row(root, BOOK) != null || status.isShown() && shows(status, "是空的"));
        return activity;
    }

    @After
    public void end() {
        SignedIn.endAll();
    }

    @Test
    public void aWrongAnswerIsInTheWrongBookAndDeletingItThereEmptiesIt() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        ExamPagerActivity exam = ExamPagerActivityTest.open(5001);
        ExamPagerActivityTest.pick(exam, 1);
        ExamPagerActivityTest.pick(exam, 0);
        ExamPagerActivityTest.pick(exam, 3);
        ExamPagerActivityTest.submit(exam);

        WrongOrCollectSheetActivity wrongBook = list(0);
        // The row's view button opens the review. It starts ExamPagerActivity in WRONG mode with
        // the book id as "bid".
        row(wrongBook.findViewById(R.id.rl_list_container), BOOK).findViewById(R.id.tv_item_treeview_view).performClick();
        Intent review = shadowOf(wrongBook).getNextStartedActivity();
        assertEquals(ExamPagerController.ComeType.WRONG, review.getSerializableExtra(ExamPagerController.pageTypeKey));
        assertEquals(801, review.getIntExtra("bid", 0));

        ExamPagerActivity wrong = SignedIn.start(ExamPagerActivity.class, review);
        ViewPager pager = (ViewPager) wrong.findViewById(R.id.vp_main_viewpager);
        await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // The review holds exactly one question, the one answered wrongly above.
        assertEquals(1, pager.getAdapter().getCount());
        wrong.findViewById(R.id.tv_exambottommenu_delete).performClick();
        // The wait ends on the empty-state text or on any toast. The next line then requires that
        // no toast text was shown.
        await(() -> shows(wrong.findViewById(R.id.status_view), "该分类暂无题目") || org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // A freshly opened wrong book no longer has the row once its only question is deleted.
        assertNull(row(list(0).findViewById(R.id.rl_list_container), BOOK));
    }

    @Test
    public void collectingAQuestionPutsItInTheFavouritesAndCollectingAgainTakesItOut() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        ExamPagerActivity exam = ExamPagerActivityTest.open(5001);
        TextView collect = (TextView) exam.findViewById(R.id.tv_exambottommenu_collect);

        collect.performClick();
        // Collecting answers asynchronously, so the test waits for the icon to change before
        // opening favourites.
        await(() -> collected(collect));
        WrongOrCollectSheetActivity favourites = list(1);
        assertEquals(BOOK, ((TextView) row(favourites.findViewById(R.id.rl_list_container), BOOK)
                .findViewById(R.id.tv_item_treeview_title)).getText().toString());

        collect.performClick();
        await(() -> !collected(collect));
        assertNull(row(list(1).findViewById(R.id.rl_list_container), BOOK));
    }

    /** Whether the collect entry shows the collected mark. */
    static boolean collected(TextView collect) {
        // getCompoundDrawables returns left, top, right and bottom, so index 1 is the top icon.
        // The test matches it by the resource it was created from.
        return collect.getCompoundDrawables()[1] != null
                && shadowOf(collect.getCompoundDrawables()[1]).getCreatedFromResId() == R.mipmap.xuetang_exambottom_collected;
    }

    static boolean shows(View root, String part) {
        // Unlike the search in SheetCommentMoreActivityTest, text counts only when isShown is
        // true, which needs the view and every ancestor to be visible.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(part)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The shown tree row whose title reads text, or null. */
    static View row(View root, String text) {
        // A match needs the title id, the exact text and a shown view, so a hidden or partly
        // matching title is skipped.
        if (root instanceof TextView && root.getId() == R.id.tv_item_treeview_title && text.equals(((TextView) root).getText().toString())
                && root.isShown()) {
            View row = root;
            // Walks up from the title until reaching a view whose subtree holds the row's view
            // button. findViewById also checks the view itself.
            while (row.findViewById(R.id.tv_item_treeview_view) == null) {
                row = (View) row.getParent();
            }
            return row;
        }
        // The search is depth-first and returns the first match found in child order.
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
