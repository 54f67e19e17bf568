package com.tortavex.xue.view.activity;

import static com.tortavex.xue.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.SignedIn;
import com.tortavex.xue.presenter.controller.ExamPagerController;
import com.tortavex.xue.presenter.manager.EventBusManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SheetListActivityTest {

    @After
    public void end() {
        SignedIn.endAll();
    }

    @Test
    public void aPastPaperInTheListOpensTheExam() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SheetListActivity.class)
                .putExtra("sid", 101).putExtra("type", 2);
        SheetListActivity activity = SignedIn.start(SheetListActivity.class, start);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_sheetlist_list);
        await(() -> list.getChildCount() > 0);
        assertEquals("2016年政治真题", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_sheetlist_title)).getText().toString());
        list.getChildAt(0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamPagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5002, next.getIntExtra(ExamPagerController.sheetIdKey, 0));
    }

    @Test
    public void aThemeChangeBeforeTheListArrivesLeavesTheListToShow() throws Exception {
        Backend backend = SignedIn.user(RuntimeEnvironment.getApplication());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SheetListActivity.class)
                .putExtra("sid", 101).putExtra("type", 2);
        SheetListActivity activity;
        synchronized (backend) { // the stand-in answers no request while this is held
            activity = SignedIn.start(SheetListActivity.class, start);
            Message theme = new Message();
            theme.what = 63;
            EventBusManager.getInstance().post(theme);
        }

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_sheetlist_list);
        await(() -> list.getChildCount() > 0);
        assertEquals("2016年政治真题", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_sheetlist_title)).getText().toString());
    }
}
