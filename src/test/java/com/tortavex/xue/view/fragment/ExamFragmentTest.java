/*
 * Signs a user in through SignedIn, hosts ExamFragment in a FragmentActivity and waits for two
 * subject pages. On the first page's module grid, the past-papers entry must start
 * SheetListActivity with sid 101 and type 2. The two header entries must start
 * ChapterSectionListActivity and ExamPagerActivity, the latter with stype 2 and sid 101.
 */
package com.tortavex.xue.view.fragment;

import static com.tortavex.xue.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.SignedIn;
import com.tortavex.xue.view.activity.ChapterSectionListActivity;
import com.tortavex.xue.view.activity.ExamPagerActivity;
import com.tortavex.xue.view.activity.SheetListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExamFragmentTest {

    /**
     * This runs after every test, pass or fail, so what SignedIn set up does not carry into the
     * next test.
     */
    @After
    public void end() {
        SignedIn.endAll();
    }

    @Test
    public void theQuestionBankTabShowsTheSubjectsAndAModuleOpensItsSheetList() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        FragmentActivity host = SignedIn.start(FragmentActivity.class, null);
        ExamFragment tab = new ExamFragment();
        // Unlike commit, commitNow adds the fragment at once, so getView below already has its
        // view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.vp_exam_pager);
        // The pages arrive later, so the test waits for exactly two before reading the first
        // title.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("政治", pager.getAdapter().getPageTitle(0).toString());

        RecyclerView modules = (RecyclerView) pager.getChildAt(0).findViewById(R.id.rv_indexed_modules);
        await(() -> modules.getAdapter() != null && modules.getChildCount() > 2);
        // Measuring and laying out the list at 1080 by 4000 gives RecyclerView the pass that
        // findViewHolderForAdapterPosition needs to return the holders at positions 2 and 0.
        modules.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        modules.layout(0, 0, 1080, 4000);
        // The second grid entry: past papers of the first subject.
        View pastPapers = modules.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("历年真题", ((TextView) pastPapers.findViewById(R.id.item_practice_recycler_name)).getText().toString());
        pastPapers.performClick();

        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // start that followed.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SheetListActivity.class.getName(), next.getComponent().getClassName());
        // Extras are read with a default of 0, so a missing sid or type fails instead of matching.
        assertEquals(101, next.getIntExtra("sid", 0));
        assertEquals(2, next.getIntExtra("type", 0));

        // The header's two entries: chapter practice and the smart test.
        View header = modules.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("章节练习", ((TextView) header.findViewById(R.id.tv_item_practice_header_everydayname)).getText().toString());
        assertEquals("智能练习", ((TextView) header.findViewById(R.id.tv_item_practice_header_smartname)).getText().toString());
        header.findViewById(R.id.ll_item_practice_header_everydaytest).performClick();
        assertEquals(ChapterSectionListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        header.findViewById(R.id.ll_item_practice_header_smarttest).performClick();
        next = shadowOf(host).getNextStartedActivity();
        assertEquals(ExamPagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("stype", 0));
        assertEquals(101, next.getIntExtra("sid", 0));
    }
}
