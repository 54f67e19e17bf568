/*
 * Checks that the payment result screen shows order details only when the server reports the order
 * paid, whatever status the Intent carries. The same success bundle is opened twice: once while
 * the order is unpaid, and once after the backend marks it paid.
 */
package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortavex.xue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PaySuccessActivityTest {

    /** The result screen as PayPresenter opens it when WeChat reports success (25). */
    private static PaySuccessActivity open(String id) {
        Bundle data = new Bundle();
        data.putInt("status", 25);
        data.putString("price", "680.0");
        data.putString("number", "sn");
        data.putString("way", "微信");
        data.putString("oid", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class).putExtra("data", data);
        return Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
    }

    @Test
    public void aReportedSuccessCountsOnlyOnceTheServerHasTheOrderPaid() throws Exception {
        Backend backend = Shopper.signIn();
        String id = PayActivityTest.order();

        final PaySuccessActivity unpaid = open(id);
        // With the order still unpaid, the details block ends GONE even though the bundle reports
        // success.
        Shopper.await(() -> unpaid.findViewById(R.id.ll_pay_success_order_info).getVisibility() == View.GONE);

        // markPaid takes the numeric id, so the string from PayActivityTest.order() is parsed
        // first. A second activity is then opened so the screen loads again against the changed
        // record.
        backend.markPaid(Integer.parseInt(id));
        final PaySuccessActivity paid = open(id);
        // The price is filled only after the server answers, so the test waits for it before
        // asserting on visibility and text.
        Shopper.await(() -> ((TextView) paid.findViewById(R.id.tv_pay_success_order_price)).getText().length() > 0);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.ll_pay_success_order_info).getVisibility());
        assertEquals("680.0", ((TextView) paid.findViewById(R.id.tv_pay_success_order_price)).getText().toString());
    }
}
