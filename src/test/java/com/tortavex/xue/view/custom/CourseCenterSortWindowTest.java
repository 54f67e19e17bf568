/*
 * Checks the sort list in CourseCenterSortWindow. A tap on a row's container hands that row's Sort
 * to sortGoods, and a second quick tap on the same row before any new layout still leaves that
 * first choice reported. laidOutList builds the window on two Sort objects, then measures and lays
 * out its content at 400 by 400 pixels so the RecyclerView creates child rows, and returns that
 * list.
 */
package com.tortavex.xue.view.custom;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseCenterResponseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseCenterSortWindowTest {

    @Test
    public void choosingASortHandsItToTheListener() {
        // The caller creates the list so it can later compare the reported Sort by identity with
        // the one laidOutList put in it.
        ArrayList<CourseCenterResponseBean.Sort> sorts = new ArrayList<CourseCenterResponseBean.Sort>();
        final CourseCenterResponseBean.Sort[] chosen = new CourseCenterResponseBean.Sort[1];
        RecyclerView list = laidOutList(sorts, chosen);

        // Child 1 is the second Sort, so sorts.get(1) is the expected choice.
        list.getChildAt(1).findViewById(R.id.container).performClick();

        assertSame(sorts.get(1), chosen[0]);
    }

    @Test
    public void aSecondQuickTapBeforeTheListIsLaidOutAgainKeepsTheFirstChoice() {
        ArrayList<CourseCenterResponseBean.Sort> sorts = new ArrayList<CourseCenterResponseBean.Sort>();
        final CourseCenterResponseBean.Sort[] chosen = new CourseCenterResponseBean.Sort[1];
        RecyclerView list = laidOutList(sorts, chosen);
        View row = list.getChildAt(1).findViewById(R.id.container);

        // Both taps hit row 1 with no layout pass between them, and the listener must end with
        // sorts.get(1).
        row.performClick();
        row.performClick();

        assertSame(sorts.get(1), chosen[0]);
    }

    /** A sort window on two sorts, laid out, whose choice lands in chosen[0]; returns its list. */
    private static RecyclerView laidOutList(ArrayList<CourseCenterResponseBean.Sort> sorts,
                                            final CourseCenterResponseBean.Sort[] chosen) {
        CourseCenterResponseBean response = new CourseCenterResponseBean();
        // Sort is an inner class, so each instance needs an enclosing CourseCenterResponseBean.
        sorts.add(response.new Sort());
        sorts.add(response.new Sort());
        CourseCenterSortWindow window = new CourseCenterSortWindow(RuntimeEnvironment.getApplication(),
                new CourseCenterSortWindow.CourseSortListener() {
                    @Override
                    public void sortGoods(CourseCenterResponseBean.Sort sort) {
                        chosen[0] = sort;
                    }
                }, sorts);
        View content = window.getContentView();
        // Uses an EXACTLY spec of 400 for both sides. Without measure and layout the RecyclerView
        // has no children, and getChildAt(1) would return null.
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        content.measure(spec, spec);
        content.layout(0, 0, 400, 400);
        return (RecyclerView) content.findViewById(R.id.rv_selectcourse_list);
    }
}
