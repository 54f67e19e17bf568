/*
 * Drives the payment screen under Robolectric for a signed-in shopper. Each test places a fresh
 * order through the shop order-add call and opens PayActivity with the order id and a price of
 * 680.0 in a "data" bundle. It then taps one pay method and reads the order back from the server.
 * Shopper supplies the sign-in, the server calls and the polling, and order() is also used by
 * PaySuccessActivityTest.
 */
package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.os.Bundle;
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
public class PayActivityTest {

    /** Orders goods 13 at the stand-in as OrderConfirm does; the new order's id. */
    static String order() throws Exception {
        String body = Shopper.call(new UrlConstant().SHOP_ORDER_ADD, "gids", "13", "aids", "", "phone", "13900001111",
                "qq", "1", "realname", "张三", "address", "", "intro", "周末上课");
        // The greedy leading .* makes the capture take the digits of the last "id":"…" field in
        // the reply, so a body ending in "id":"57"} becomes "57". If nothing matches, the whole
        // body comes back unchanged.
        return body.replaceAll("(?s).*\"id\":\"(\\d+)\".*", "$1");
    }

    @Test
    public void weChatPayAsksTheBillingServiceAndTheOrderStaysUnpaid() throws Exception {
        Shopper.signIn();
        final String id = order();
        Bundle data = new Bundle();
        data.putDouble("price", 680.0);
        data.putString("id", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("data", data);
        // setup() runs the activity up to resumed, so the price view is already filled from the
        // bundle's double, which prints as 680.0.
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals("680.0", ((TextView) activity.findViewById(R.id.tv_pay_price)).getText().toString());

        activity.findViewById(R.id.rl_pay_weixin).performClick();
        // The click's work finishes asynchronously, so the test polls the order until its paytype
        // reads 4. A read straight after the click could still see the old record.
        Shopper.await(() -> Shopper.call(new UrlConstant().SHOP_ORDER_GET, "id", id).contains("\"paytype\":\"4\""));

        String order = Shopper.call(new UrlConstant().SHOP_ORDER_GET, "id", id);
        // The order itself is passed as the assertion message, so a failure prints the whole
        // reply.
        assertTrue(order, order.contains("\"state\":\"2\""));
    }

    @Test
    public void alipayEndsOnTheResultScreenAndTheOrderStaysUnpaid() throws Exception {
        Shopper.signIn();
        final String id = order();
        Bundle data = new Bundle();
        data.putDouble("price", 680.0);
        data.putString("id", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("data", data);
        final PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();

        activity.findViewById(R.id.rl_pay_zhifubao).performClick();
        // Polls until the activity has queued its next screen. Peeking leaves the Intent queued,
        // so the get below still returns it.
        Shopper.await(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);

        Intent result = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(id, result.getBundleExtra("data").getString("oid"));
        assertEquals(26, result.getBundleExtra("data").getInt("status"));
        String order = Shopper.call(new UrlConstant().SHOP_ORDER_GET, "id", id);
        // Besides the Intent's contents, the server record must still show state 2 and carry
        // paytype 1 after the Alipay tap.
        assertTrue(order, order.contains("\"state\":\"2\"") && order.contains("\"paytype\":\"1\""));
    }
}
