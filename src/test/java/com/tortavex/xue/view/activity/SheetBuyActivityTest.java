/*
 * Opens the purchase page for mock paper "5003" and waits for its goods list to load. It checks
 * the first row's title and price, then clicks that row's buy button and expects
 * ProductDetailActivity to be started with the goods id.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SheetBuyActivityTest {

    @After
    public void end() {
        SignedIn.endAll();
    }

    @Test
    public void anUnboughtMockPaperOffersItsGoodsAndBuyingOpensTheirDetail() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SheetBuyActivity.class).putExtra("sheetid", "5003");
        SheetBuyActivity activity = SignedIn.start(SheetBuyActivity.class, start);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_sheet_buy_list);
        // Rows arrive only after the network reply, so the test polls until the list has at least
        // one child before reading row 0.
        await(() -> list.getChildCount() > 0);
        assertEquals("政治模考卷", ((TextView) list.getChildAt(0).findViewById(R.id.item_sheet_buy_title)).getText().toString());
        assertEquals("￥99", ((TextView) list.getChildAt(0).findViewById(R.id.item_sheet_buy_info)).getText().toString());
        list.getChildAt(0).findViewById(R.id.item_sheet_buy_buy).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // The buy button passes the goods id as the int extra "id". For sheet 5003 this test
        // expects 14.
        assertEquals(14, next.getIntExtra("id", 0));
    }
}
