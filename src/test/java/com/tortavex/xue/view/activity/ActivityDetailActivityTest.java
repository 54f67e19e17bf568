/*
 * Drives the deal detail page against the backend. The page loads deal 21, passed in the "data"
 * bundle, and shows its title. Its add-to-cart button must then do two things: open the cart page,
 * and leave the deal's goods in the server-side cart, which a separate call reads back.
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailActivityTest {

    @Test
    public void addingTheDealToTheCartPutsItsGoodsInTheServersCart() throws Exception {
        Shopper.signIn();
        Bundle data = new Bundle();
        data.putString("id", "21");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("data", data);
        ActivityDetailActivity activity = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.tv_activity_detail_name);
        // The title is filled only after the deal's reply arrives, so the assertion waits for
        // non-empty text.
        Shopper.await(() -> title.getText().length() > 0);
        assertEquals("政治英语联报", title.getText().toString());

        activity.findViewById(R.id.tv_activity_detail_add_to_cart).performClick();
        Shopper.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String cart = Shopper.call(new UrlConstant().SHOP_CART_GET);
        // Deal 21 is expected to put goods 11 and 13 into the cart; the check searches the raw
        // reply text for both ids.
        assertTrue(cart.contains("\"id\":\"11\"") && cart.contains("\"id\":\"13\""));
    }
}
