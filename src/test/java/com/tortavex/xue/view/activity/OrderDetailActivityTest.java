/*
 * Robolectric tests of OrderDetailActivity on an order made by PayActivityTest.order for a user
 * signed in through Shopper. The first test checks the loaded fields, and that the pay button
 * starts PayActivity with the order id and price in its "data" bundle. The second test runs the
 * detail screen's lifecycle as a user would. It stops the detail screen, picks WeChat on the pay
 * screen, and waits until the server records that pay type. It then marks the order paid on the
 * backend and brings the detail back, expecting it to show the order as paid.
 */
package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Test
    public void showsTheOrderAndPayOpensThePayScreenForIt() throws Exception {
        Shopper.signIn();
        String id = PayActivityTest.order();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("id", Integer.parseInt(id));
        final OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The order loads asynchronously, so the name is awaited before any field is asserted.
        Shopper.await(() -> ((TextView) activity.findViewById(R.id.tv_order_detail_name)).getText().length() > 0);
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tv_order_detail_name)).getText().toString());
        assertEquals("680", ((TextView) activity.findViewById(R.id.tv_order_detail_all_price)).getText().toString());

        activity.findViewById(R.id.tv_order_detail_pay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(id, pay.getBundleExtra("data").getString("id"));
        // The price travels as a double; 680.0 within 0.001 matches the total label "680".
        assertEquals(680.0, pay.getBundleExtra("data").getDouble("price"), 0.001);
    }

    @Test
    public void comingBackFromPayingShowsTheOrderPaid() throws Exception {
        Backend backend = Shopper.signIn();
        String id = PayActivityTest.order();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("id", Integer.parseInt(id));
        ActivityController<OrderDetailActivity> screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        final OrderDetailActivity activity = screen.get();
        Shopper.await(() -> activity.findViewById(R.id.tv_order_detail_pay).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.sv_order_detail_status).getVisibility() == View.GONE);

        activity.findViewById(R.id.tv_order_detail_pay).performClick();
        // The detail screen is paused and stopped as it would be when the pay screen covers it.
        // Its later restart and resume is what must refresh it.
        screen.pause().stop();
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        pay.get().findViewById(R.id.rl_pay_weixin).performClick();
        // The wait ends once the server's order JSON shows paytype "4", set by choosing WeChat,
        // while the status panel is still hidden.
        Shopper.await(() -> Shopper.call(new UrlConstant().SHOP_ORDER_GET, "id", id).contains("\"paytype\":\"4\"")
                && activity.findViewById(R.id.sv_order_detail_status).getVisibility() == View.GONE);
        // The order is marked paid directly on the backend. Only the detail screen's return has to
        // notice it.
        backend.markPaid(Integer.parseInt(id));
        pay.pause().stop().destroy();
        // Restart then resume is the lifecycle of coming back to the screen. The pay button must
        // then go, and the order-number container must show.
        screen.restart().resume();

        Shopper.await(() -> activity.findViewById(R.id.tv_order_detail_pay).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_order_detail_ordersn_container).getVisibility());
    }
}
