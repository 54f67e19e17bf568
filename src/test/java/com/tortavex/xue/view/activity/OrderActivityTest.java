/*
 * Tests the order list against the test backend with an unpaid order made by
 * PayActivityTest.order. Its helpers find the fragment whose "type" argument is 0 among the
 * pager's fragments, and read its list, first row and status view. They return null until that
 * fragment has a view, which the tests poll on. One test cancels and deletes an order, checking
 * the server state after each step. The other points requests at a closed port so the first load
 * fails, then retries from the error image once the backend is back.
 */
package com.tortavex.xue.view.activity;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.TestServers;
import com.tortavex.xue.model.UrlConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /** The all-orders tab's list (the pager's first page). */
    private static RecyclerView allOrders(OrderActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // -1 as the default skips fragments without a "type" argument. Requiring a view skips
            // pages the pager has not yet created.
            if (f != null && f.getArguments() != null && f.getArguments().getInt("type", -1) == 0 && f.getView() != null) {
                return (RecyclerView) f.getView().findViewById(R.id.rv_order_list);
            }
        }
        return null;
    }

    private static View row(OrderActivity activity) {
        RecyclerView list = allOrders(activity);
        // Null both before the list exists and once it is empty; the delete test relies on the
        // second case.
        return list == null || list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    private static String status(OrderActivity activity) {
        return ((TextView) row(activity).findViewById(R.id.item_order_sattus)).getText().toString();
    }

    @Test
    public void cancelThenDeleteAnUnpaidOrder() throws Exception {
        Shopper.signIn();
        // Creates one unpaid order for the signed-in shopper and returns its id for the server
        // checks below.
        final String id = PayActivityTest.order();
        final OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        Shopper.await(() -> row(activity) != null);
        assertEquals("待付款", status(activity));
        assertEquals("￥680", ((TextView) row(activity).findViewById(R.id.item_order_price)).getText().toString());

        row(activity).findViewById(R.id.item_order_cancel).performClick();
        Shopper.await(() -> "已关闭".equals(status(activity)));
        // After the cancel, the server reports state 9 for the order.
        assertTrue(Shopper.call(new UrlConstant().SHOP_ORDER_GET, "id", id).contains("\"state\":\"9\""));

        row(activity).findViewById(R.id.item_order_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Deleting asks for confirmation first, so the test submits the latest dialog.
        confirm.findViewById(R.id.common_dialog_submit).performClick();
        // The list may still hold a non-order row, so an item count of at most one together with
        // no child row means the order is gone.
        Shopper.await(() -> allOrders(activity).getAdapter().getItemCount() <= 1 && row(activity) == null);
        // The server keeps the deleted order with state 4 rather than dropping it.
        assertTrue(Shopper.call(new UrlConstant().SHOP_ORDER_GET, "id", id).contains("\"state\":\"4\""));
    }

    /** A part of the all-orders tab's status view. */
    private static View allOrdersStatus(OrderActivity activity, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getArguments() != null && f.getArguments().getInt("type", -1) == 0 && f.getView() != null) {
                return f.getView().findViewById(R.id.csv_order_status).findViewById(id);
            }
        }
        return null;
    }

    /** The first load fails (no network): the error screen shows, and tapping it loads the list. */
    @Test
    public void aFailedFirstLoadShowsTheErrorScreenToRetryFrom() throws Exception {
        Shopper.signIn();
        PayActivityTest.order();
        // Binding port 0 takes a free port. Closing the socket leaves nothing listening there, so
        // requests to it are refused at once.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        UrlConstant.DOMAIM = "http://127.0.0.1:" + closed.getLocalPort();
        final OrderActivity activity;
        try {
            activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
            Shopper.await(() -> allOrdersStatus(activity, R.id.list_status_image) != null
                    && allOrdersStatus(activity, R.id.list_status_image).isShown());
        } finally {
            // The retry below expects the list to load, so this call must point requests back at
            // the test backend. The finally block keeps the address from staying broken if the
            // wait fails.
            TestServers.backend(RuntimeEnvironment.getApplication());
        }
        // The error screen has replaced the progress indicator, not joined it.
        assertEquals(View.GONE, allOrdersStatus(activity, R.id.status_progress).getVisibility());

        // Tapping the error image retries the load, which now reaches the backend.
        allOrdersStatus(activity, R.id.list_status_image).performClick();
        Shopper.await(() -> row(activity) != null);
        assertEquals("待付款", status(activity));
    }
}
