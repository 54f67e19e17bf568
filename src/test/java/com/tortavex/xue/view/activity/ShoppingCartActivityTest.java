/*
 * Drives ShoppingCartActivity for a signed-in Shopper whose server cart holds goods 11 and 13, the
 * state openCart builds at the start of each test. Rows are picked by clicking their select
 * control through select. The tests then check the total, the checkout intent, deletion in edit
 * mode and the total after leaving edit mode. Server effects are read as raw text from
 * SHOP_CART_GET.
 */
package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.ShoppingCartListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {

    /** A signed-in user with goods 11 and 13 in the cart, on the cart screen with both rows shown. */
    static ShoppingCartActivity openCart() throws Exception {
        Shopper.signIn();
        Shopper.call(new UrlConstant().SHOP_CART_ADD, "gids", "11");
        Shopper.call(new UrlConstant().SHOP_CART_ADD, "gids", "13");
        final ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_shopping_cart_list);
        // Both the adapter count and the child count must be 2, so the rows are bound views that
        // select can reach with getChildAt.
        Shopper.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        return activity;
    }

    /**
     * row is a child index of the list, so it reaches only rows that are currently laid out.
     */
    static void select(ShoppingCartActivity activity, int row) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_shopping_cart_list);
        list.getChildAt(row).findViewById(R.id.item_shopping_cart_select).performClick();
    }

    @Test
    public void selectingARowShowsItsPriceAndCheckoutOpensOrderConfirmWithIt() throws Exception {
        ShoppingCartActivity activity = openCart();
        // Row 0 is good 11, 政治全程班, and row 1 is good 13.
        assertEquals("政治全程班", ((TextView) ((RecyclerView) activity.findViewById(R.id.rv_shopping_cart_list))
                .getChildAt(0).findViewById(R.id.item_shopping_cart_title)).getText().toString());

        select(activity, 0);
        select(activity, 1);
        // Both rows together total 2660.00; row 0 alone is 1980.00 in the last test, so row 1
        // costs 680.00.
        assertEquals("2660.00", ((TextView) activity.findViewById(R.id.tv_shopping_cart_price)).getText().toString());

        activity.findViewById(R.id.tv_shopping_cart_pay).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        Bundle data = next.getBundleExtra("data");
        // The checkout bundle "data" holds the picked rows in row order as a serializable list
        // under "data", so item 1 is good 13.
        @SuppressWarnings("unchecked")
        ArrayList<ShoppingCartListBean> items = (ArrayList<ShoppingCartListBean>) data.getSerializable("data");
        assertEquals(2, items.size());
        assertEquals("13", items.get(1).getId());
    }

    @Test
    public void deletingASelectedRowInEditModeRemovesItFromTheServersCart() throws Exception {
        final ShoppingCartActivity activity = openCart();
        // The title bar's function text switches to edit mode, where the pay button deletes the
        // picked rows instead of checking out.
        activity.findViewById(R.id.title_bar_function_text).performClick();
        select(activity, 0);
        activity.findViewById(R.id.tv_shopping_cart_pay).performClick();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_shopping_cart_list);
        // The list drops to one row once the good has been removed.
        Shopper.await(() -> list.getAdapter().getItemCount() == 1);

        String cart = Shopper.call(new UrlConstant().SHOP_CART_GET);
        // Row 0, good 11, is gone from the server cart, and good 13 stays.
        assertFalse(cart.contains("\"id\":\"11\""));
        assertTrue(cart.contains("\"id\":\"13\""));
    }

    /** Editing clears the picks; back from editing, the total shows nothing picked. */
    @Test
    public void leavingEditModeShowsTheTotalOfNoRows() throws Exception {
        ShoppingCartActivity activity = openCart();
        select(activity, 0);
        assertEquals("1980.00", ((TextView) activity.findViewById(R.id.tv_shopping_cart_price)).getText().toString());

        // Two clicks enter and then leave edit mode, and the total goes from 1980.00 to 0.00.
        activity.findViewById(R.id.title_bar_function_text).performClick();
        activity.findViewById(R.id.title_bar_function_text).performClick();
        assertEquals("0.00", ((TextView) activity.findViewById(R.id.tv_shopping_cart_price)).getText().toString());
    }
}
