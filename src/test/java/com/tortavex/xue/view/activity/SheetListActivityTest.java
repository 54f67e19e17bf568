/*
 * Opens SheetListActivity, a list of papers, through SignedIn.start with the extras that choose
 * which papers load. It checks the rows, the exam a row opens, and how the list copes with an
 * event-bus message and a pull to refresh. The list comes from the backend that SignedIn.user
 * returns, and rows are read from the RecyclerView's children once the await sees them.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.SignedIn;
import com.tortavex.xue.presenter.controller.ExamPagerController;
import com.tortavex.xue.presenter.manager.EventBusManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SheetListActivityTest {

    @After
    public void end() {
        // SignedIn.endAll runs after each test, whether it passed or failed.
        SignedIn.endAll();
    }

    @Test
    public void aPastPaperInTheListOpensTheExam() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        // Papers are chosen by subject id 101 and type 2.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SheetListActivity.class)
                .putExtra("sid", 101).putExtra("type", 2);
        SheetListActivity activity = SignedIn.start(SheetListActivity.class, start);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_sheetlist_list);
        await(() -> list.getChildCount() > 0);
        // The first row of subject 101's list is the 2016 politics paper.
        assertEquals("2016年政治真题", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_sheetlist_title)).getText().toString());
        list.getChildAt(0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamPagerActivity.class.getName(), next.getComponent().getClassName());
        // The click passes the paper's sheet id, 5002, under ExamPagerController.sheetIdKey; a
        // missing extra reads as 0.
        assertEquals(5002, next.getIntExtra(ExamPagerController.sheetIdKey, 0));
    }

    @Test
    public void aThemeChangeBeforeTheListArrivesLeavesTheListToShow() throws Exception {
        Backend backend = SignedIn.user(RuntimeEnvironment.getApplication());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SheetListActivity.class)
                .putExtra("sid", 101).putExtra("type", 2);
        SheetListActivity activity;
        synchronized (backend) { // the stand-in answers no request while this is held
            // The activity starts and the message is posted while the list request cannot yet be
            // answered, so the message reaches the screen before the list does.
            activity = SignedIn.start(SheetListActivity.class, start);
            Message theme = new Message();
            theme.what = 63;
            EventBusManager.getInstance().post(theme);
        }

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_sheetlist_list);
        // Once the lock is released the list arrives, and it must still be shown after the
        // message.
        await(() -> list.getChildCount() > 0);
        assertEquals("2016年政治真题", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_sheetlist_title)).getText().toString());
    }

    /** A list of a product's papers, pulled to refresh, shows that product's papers again. */
    @Test
    public void pullingAProductsPapersReloadsThem() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        // With isFromProduct set, the list is loaded from the ids "5002,5004" rather than from a
        // subject id.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SheetListActivity.class)
                .putExtra("isFromProduct", true).putExtra("ids", "5002,5004").putExtra("type", 2);
        SheetListActivity activity = SignedIn.start(SheetListActivity.class, start);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_sheetlist_list);
        // Two rows must show before the refresh, so both papers have loaded once.
        await(() -> list.getChildCount() > 1);

        PtrFrameLayout pull = (PtrFrameLayout) activity.findViewById(R.id.ptr_sheetlist_layout);
        // autoRefresh(true, 0) starts a refresh at once, as a pull would.
        pull.autoRefresh(true, 0);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the header's least showing time
            return !pull.isRefreshing();
        });
        // After the refresh, the status view is gone and the list shows again, with the second
        // paper at row 1.
        assertEquals(View.GONE, activity.findViewById(R.id.status_view).getVisibility());
        assertEquals("2016年数学一真题", ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_sheetlist_title)).getText().toString());
    }
}
