package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    private ProductDetailActivity open(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("id", id);
        final ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        Shopper.await(() -> ((TextView) activity.findViewById(R.id.tv_product_detail_name)).getText().length() > 0);
        return activity;
    }

    @Test
    public void addToCartPutsTheCourseInTheServersCart() throws Exception {
        Shopper.signIn();
        ProductDetailActivity activity = open(11);
        assertEquals("政治全程班", ((TextView) activity.findViewById(R.id.tv_product_detail_name)).getText().toString());
        assertEquals("￥1980", ((TextView) activity.findViewById(R.id.tv_product_detail_price)).getText().toString());

        activity.findViewById(R.id.tv_product_detail_cart_add).performClick();
        Shopper.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_product_detail_mount)).getText().toString());
        assertTrue(Shopper.call(new UrlConstant().SHOP_CART_GET).contains("\"id\":\"11\""));
    }

    @Test
    public void aCourseThatConflictsWithTheCartOpensJointConflictWithBoth() throws Exception {
        Shopper.signIn();
        Shopper.call(new UrlConstant().SHOP_CART_ADD, "gids", "11");
        final ProductDetailActivity activity = open(12);

        activity.findViewById(R.id.tv_product_detail_cart_add).performClick();
        Shopper.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JointConflictActivity.class.getName(), next.getComponent().getClassName());
        java.util.List<?> replace = (java.util.List<?>) next.getBundleExtra("data").getSerializable("replace");
        assertEquals(2, replace.size());
        assertTrue(Shopper.call(new UrlConstant().SHOP_CART_GET).contains("\"id\":\"11\""));

        // Replacing: the cart then holds the new course alone.
        final JointConflictActivity conflict = Robolectric.buildActivity(JointConflictActivity.class, next).setup().get();
        conflict.findViewById(R.id.tv_joint_conflict_ok).performClick();
        Shopper.await(() -> conflict.isFinishing());
        String cart = Shopper.call(new UrlConstant().SHOP_CART_GET);
        assertTrue(cart, cart.contains("\"id\":\"12\"") && !cart.contains("\"id\":\"11\""));
    }
}
