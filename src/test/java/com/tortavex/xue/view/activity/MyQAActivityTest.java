package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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

@RunWith(RobolectricTestRunner.class)
public class MyQAActivityTest {

    /** My questions, a page a subject → the question's thread → a follow-up is sent and the thread shows it. */
    @Test
    public void followUpShowsInTheThread() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        SignedIn.enrolFree();
        assertEquals(1, SignedIn.post(new UrlConstant().ASK_ADD, new RequestParam("sid", "101"),
                new RequestParam("title", "矛盾的同一性"), new RequestParam("content", "同一性和斗争性怎么区分？")).state);

        MyQAActivity activity = Robolectric.buildActivity(MyQAActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_myqa_viewpager);
        SignedIn.waitFor(() -> pager.getAdapter() != null);
        assertEquals("政治", pager.getAdapter().getPageTitle(0).toString());
        Fragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getArguments().getInt("sid") == 101) {
                page = f;
            }
        }
        final RecyclerView rows = (RecyclerView) page.getView().findViewById(R.id.rv_myqalist);
        SignedIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent thread = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyQADetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(101, thread.getIntExtra("sid", 0));

        MyQADetailActivity detail = Robolectric.buildActivity(MyQADetailActivity.class, thread).setup().get();
        final RecyclerView replies = (RecyclerView) detail.findViewById(R.id.rv_myqadetail_list);
        SignedIn.waitFor(() -> replies.getAdapter() != null);
        final int before = replies.getAdapter().getItemCount();
        ((EditText) detail.findViewById(R.id.et_dialog_edit)).setText("还是不太懂");
        detail.findViewById(R.id.bt_dialog_send).performClick();
        SignedIn.waitFor(() -> replies.getAdapter().getItemCount() == before + 1);
        assertEquals("", ((EditText) detail.findViewById(R.id.et_dialog_edit)).getText().toString());
        replies.measure(0, 0);
        replies.layout(0, 0, 1080, 1920);
        TextView last = (TextView) replies.findViewHolderForAdapterPosition(before).itemView.findViewById(R.id.iv_myqadetailitem_content);
        assertEquals("还是不太懂", last.getText().toString());
    }
}
