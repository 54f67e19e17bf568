/*
 * Tests the coupon page, opened with a "data" bundle holding isover and isuse flags. One test
 * redeems a code through the input and add button, then checks the coupon both on the server's
 * list and on a freshly opened page. The other adds the coupon straight through the shop API,
 * opens the page in use mode, and expects a tap on the row to finish the page.
 */
package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Test
    public void redeemingACodeAddsTheCouponToTheList() throws Exception {
        Shopper.signIn();
        Bundle data = new Bundle();
        data.putBoolean("isover", false);
        data.putBoolean("isuse", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("data", data);
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.et_coupon_input)).setText("XUE100");
        activity.findViewById(R.id.tv_coupon_add).performClick();
        // Success is judged on the server: the list call with over 0, page size 50 and skip 0 is
        // repeated until its reply contains the coupon's title.
        Shopper.await(() -> Shopper.call(new UrlConstant().SHOP_COUPON_LIST, "over", "0", "psize", "50", "skip", "0").contains("满500减100"));
        // The page opened again lists it (the in-place refresh timed out now and then in full runs).
        activity = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.clv_coupon_listview);
        // Waits for both one adapter item and one laid-out child, since the title is read from the
        // child view.
        Shopper.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);

        assertEquals("满500减100", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_coupon_cast_title)).getText().toString());
        assertTrue(Shopper.call(new UrlConstant().SHOP_COUPON_LIST, "over", "0", "psize", "50", "skip", "0").contains("满500减100"));
    }

    @Test
    public void aCouponTappedInUseModeWithoutProductsIsChosen() throws Exception {
        Shopper.signIn();
        // Adds the coupon by its code through the API, so this test does not depend on the page's
        // input field.
        Shopper.call(new UrlConstant().SHOP_COUPON_ADD, "num", "XUE100");
        Bundle data = new Bundle();
        data.putBoolean("isover", false);
        data.putBoolean("isuse", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("data", data);
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.clv_coupon_listview);
        Shopper.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);

        list.getChildAt(0).performClick();

        assertTrue(activity.isFinishing());
    }
}
