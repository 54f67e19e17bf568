/*
 * Tests a joint deal on the order confirmation of two cart goods, opened from the cart's pay
 * button by confirmOfTheCartsTwoGoods. A deal is picked in JointSelectActivity, built from the
 * intent the discount row started. The test then reads the saving and total back from the
 * confirmation screen and submits the order. The server's stored order is fetched through
 * Shopper.call to check that the price it keeps matches the price passed on to payment.
 */
package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JointSelectActivityTest {

    @Test
    public void aDealChosenOnTheOrderOfACartTakesItsSavingOffTheOrder() throws Exception {
        // The discount row is visible only because the cart's two goods form a deal.
        final OrderConfirmActivity confirm = confirmOfTheCartsTwoGoods();
        View jointRow = confirm.findViewById(R.id.rl_order_confirm_discount);
        assertEquals(View.VISIBLE, jointRow.getVisibility());

        jointRow.performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        assertEquals(JointSelectActivity.class.getName(), pick.getComponent().getClassName());
        final JointSelectActivity activity = Robolectric.buildActivity(JointSelectActivity.class, pick).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_joint_select_list);
        // Exactly one deal is offered for these two goods. The wait polls because the deal list
        // arrives asynchronously.
        Shopper.await(() -> list.getChildCount() == 1);
        assertEquals("政治英语联报", ((TextView) list.getChildAt(0).findViewById(R.id.item_joint_select_title)).getText().toString());
        list.getChildAt(0).performClick();
        activity.findViewById(R.id.tv_joint_select_ok).performClick();
        // The test delivers no activity result itself; the confirm screen is read straight after
        // the picker closes.
        assertTrue(activity.isFinishing());

        // 1980 + 680 in the cart; the deal sells them for 1780 + 580.
        assertEquals("-￥300.0", ((TextView) confirm.findViewById(R.id.tv_order_confirm_discount)).getText().toString());
        // 2660 minus the 300 saving gives the 2360.00 total, shown with two decimals.
        assertEquals("2360.00", ((TextView) confirm.findViewById(R.id.tv_order_confirm_select_all)).getText().toString());
        // Shared with OrderConfirmActivityTest; it fills in the buyer's name, phone, QQ and order
        // note.
        OrderConfirmActivityTest.fillIn(confirm);
        // Goods 11 is sent by post under its service agreement.
        ((CheckBox) confirm.findViewById(R.id.custom_product_protocol_select)).setChecked(true);
        ((TextView) confirm.findViewById(R.id.et_order_confirm_city_address)).setText("北京 北京 海淀区");
        ((TextView) confirm.findViewById(R.id.et_order_confirm_address)).setText("学院路1号院");
        confirm.findViewById(R.id.tv_order_confirm_pay).performClick();
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call
        // below still receives it once order creation has finished.
        Shopper.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(2360.0, pay.getBundleExtra("data").getDouble("price"), 0.001);
        String order = Shopper.call(new UrlConstant().SHOP_ORDER_GET, "id", pay.getBundleExtra("data").getString("id"));
        // The server keeps the discounted 2360 as a string field, the same amount that was passed
        // to pay as a double.
        assertTrue(order, order.contains("\"price\":\"2360\""));
    }

    @Test
    public void choosingTheSameDealTwiceTakesItsSavingOffOnce() throws Exception {
        final OrderConfirmActivity confirm = confirmOfTheCartsTwoGoods();
        // The loop picks the same deal twice through the full discount-row-to-picker path.
        for (int i = 0; i < 2; i++) {
            confirm.findViewById(R.id.rl_order_confirm_discount).performClick();
            final JointSelectActivity activity = Robolectric.buildActivity(JointSelectActivity.class,
                    shadowOf(confirm).getNextStartedActivity()).setup().get();
            final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_joint_select_list);
            Shopper.await(() -> list.getChildCount() == 1);
            list.getChildAt(0).performClick();
            activity.findViewById(R.id.tv_joint_select_ok).performClick();
        }

        // If the saving were taken twice, the total would read 2660 - 300 - 300 = 2060.00; it must
        // stay 2360.00.
        assertEquals("2360.00", ((TextView) confirm.findViewById(R.id.tv_order_confirm_select_all)).getText().toString());
    }

    /** The order confirmation of the cart's first two goods, opened from the cart's pay button. */
    private static OrderConfirmActivity confirmOfTheCartsTwoGoods() throws Exception {
        // Cart positions 0 and 1 hold the two goods the deal covers, the ones priced 1980 and 680.
        ShoppingCartActivity cart = ShoppingCartActivityTest.openCart();
        ShoppingCartActivityTest.select(cart, 0);
        ShoppingCartActivityTest.select(cart, 1);
        cart.findViewById(R.id.tv_shopping_cart_pay).performClick();
        return Robolectric.buildActivity(OrderConfirmActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
    }
}
