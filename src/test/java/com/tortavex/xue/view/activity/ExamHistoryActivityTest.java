package com.tortavex.xue.view.activity;

import static com.tortavex.xue.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.SignedIn;
import com.tortavex.xue.presenter.controller.ExamPagerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExamHistoryActivityTest {

    @Test
    public void aSubmittedSheetIsInTheHistoryWithItsCountsAndOpensItsReport() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        ExamPagerActivity exam = ExamPagerActivityTest.open(5001);
        ExamPagerActivityTest.pick(exam, 1);
        ExamPagerActivityTest.pick(exam, 0);
        ExamPagerActivityTest.pick(exam, 3);
        ExamPagerActivityTest.submit(exam);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), ExamHistoryActivity.class).putExtra("sid", 101);
        ExamHistoryActivity history = Robolectric.buildActivity(ExamHistoryActivity.class, start).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.rv_examhistory_list);
        await(() -> list.getChildCount() > 0);
        assertEquals("政治每日一练", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_examhistory_title)).getText().toString());
        assertEquals("每日一练,共3题,答对2题", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_examhistory_subtitle)).getText().toString());
        list.getChildAt(0).findViewById(R.id.bt_item_examhistory_op).performClick();

        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(ExamReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5001, next.getIntExtra(ExamPagerController.sheetIdKey, 0));
    }
}
