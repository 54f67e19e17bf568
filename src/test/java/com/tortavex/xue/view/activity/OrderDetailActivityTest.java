package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.widget.TextView;

import com.tortavex.xue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Test
    public void showsTheOrderAndPayOpensThePayScreenForIt() throws Exception {
        Shopper.signIn();
        // The detail screen takes the id as an int, while order() returns it as a string.
        String id = PayActivityTest.order();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("id", Integer.parseInt(id));
        final OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        Shopper.await(() -> ((TextView) activity.findViewById(R.id.tv_order_detail_name)).getText().length() > 0);
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tv_order_detail_name)).getText().toString());
        // The total shows as "680" here, unlike "680.00" on the confirm screen.
        assertEquals("680", ((TextView) activity.findViewById(R.id.tv_order_detail_all_price)).getText().toString());

        activity.findViewById(R.id.tv_order_detail_pay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // Pay must receive the same order id and price as the order shown.
        assertEquals(id, pay.getBundleExtra("data").getString("id"));
        assertEquals(680.0, pay.getBundleExtra("data").getDouble("price"), 0.001);
    }
}
