/*
 * Opens the course page, ProductDetailActivity, for a course id with a signed-in Shopper, then
 * checks cart, joint-deal and countdown behaviour against the test server. Both helpers build the
 * activity from an intent with the int extra "id" and block until the course name is shown, so the
 * page's data has arrived before a test reads or clicks anything. shown hands back the controller
 * so a test can drive the lifecycle, while open returns just the activity. Cart contents are
 * checked as raw text from SHOP_CART_GET, where ids appear as quoted strings.
 */
package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    private ProductDetailActivity open(int id) throws Exception {
        return shown(id).get();
    }

    private ActivityController<ProductDetailActivity> shown(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("id", id);
        final ActivityController<ProductDetailActivity> screen = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        // A non-empty name text is the sign that the course details have loaded; the price and
        // counts are read only after it.
        Shopper.await(() -> ((TextView) screen.get().findViewById(R.id.tv_product_detail_name)).getText().length() > 0);
        return screen;
    }

    @Test
    public void addToCartPutsTheCourseInTheServersCart() throws Exception {
        Shopper.signIn();
        ProductDetailActivity activity = open(12);
        assertEquals("政治冲刺班", ((TextView) activity.findViewById(R.id.tv_product_detail_name)).getText().toString());
        assertEquals("￥980", ((TextView) activity.findViewById(R.id.tv_product_detail_price)).getText().toString());

        activity.findViewById(R.id.tv_product_detail_cart_add).performClick();
        // Any toast ends the wait, and its text is checked next.
        Shopper.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // The page's cart count reads 1 after the single add.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_product_detail_mount)).getText().toString());
        assertTrue(Shopper.call(new UrlConstant().SHOP_CART_GET).contains("\"id\":\"12\""));
    }

    @Test
    public void aCourseInAJointDealOpensItsDealsAndADealOpensItsPage() throws Exception {
        Shopper.signIn();
        ProductDetailActivity activity = open(11);
        // Course 11 belongs to one joint deal, so the count text reads 共1种联报组合.
        assertEquals("共1种联报组合", ((TextView) activity.findViewById(R.id.tv_product_detail_joint_mount)).getText().toString());

        activity.findViewById(R.id.rl_product_detail_combination).performClick();
        Intent deals = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseCombinationActivity.class.getName(), deals.getComponent().getClassName());
        CourseCombinationActivity combination = Robolectric.buildActivity(CourseCombinationActivity.class, deals).setup().get();
        final RecyclerView list = (RecyclerView) combination.findViewById(R.id.rv_course_combination_list);
        // The deal list loads asynchronously, and exactly one row is expected.
        Shopper.await(() -> list.getChildCount() == 1);
        assertEquals("政治英语联报", ((TextView) list.getChildAt(0).findViewById(R.id.tv_course_combination_name)).getText().toString());

        list.getChildAt(0).performClick();
        Intent deal = shadowOf(combination).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), deal.getComponent().getClassName());
        // The deal page receives the deal's id as the string "21" inside the bundle extra "data".
        assertEquals("21", deal.getBundleExtra("data").getString("id"));
    }

    @Test
    public void aCourseThatConflictsWithTheCartOpensJointConflictWithBoth() throws Exception {
        Shopper.signIn();
        // Course 11 is put in the cart first so that adding course 12 conflicts with it.
        Shopper.call(new UrlConstant().SHOP_CART_ADD, "gids", "11");
        final ProductDetailActivity activity = open(12);

        activity.findViewById(R.id.tv_product_detail_cart_add).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        Shopper.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JointConflictActivity.class.getName(), next.getComponent().getClassName());
        java.util.List<?> replace = (java.util.List<?>) next.getBundleExtra("data").getSerializable("replace");
        // The "replace" list carries two entries, one for each conflicting course named in the
        // test.
        assertEquals(2, replace.size());
        // Until the conflict is confirmed, the server cart still holds course 11.
        assertTrue(Shopper.call(new UrlConstant().SHOP_CART_GET).contains("\"id\":\"11\""));

        // Replacing: the cart then holds the new course alone.
        final JointConflictActivity conflict = Robolectric.buildActivity(JointConflictActivity.class, next).setup().get();
        conflict.findViewById(R.id.tv_joint_conflict_ok).performClick();
        Shopper.await(() -> conflict.isFinishing());
        String cart = Shopper.call(new UrlConstant().SHOP_CART_GET);
        // The cart text is the assert message, so a failure shows what the cart held.
        assertTrue(cart, cart.contains("\"id\":\"12\"") && !cart.contains("\"id\":\"11\""));
    }

    /** A course with stock counts down on its page; closing the page stops the count. */
    @Test
    public void closingTheCoursePageStopsItsCountdown() throws Exception {
        Shopper.signIn();
        ActivityController<ProductDetailActivity> screen = shown(12);
        final TextView countdown = (TextView) screen.get().findViewById(R.id.tv_product_detail_down_sale);
        // The countdown text is filled only once the course's sale data has arrived.
        Shopper.await(() -> countdown.getText().length() > 0);

        // The page goes through pause, stop and destroy in order, as when a user closes it.
        screen.pause().stop().destroy();
        String shown = countdown.getText().toString();
        Thread.sleep(2500); // the countdown ticks each second
        // Idling the main looper runs any tick posted during the sleep, so an unchanged text shows
        // that none of them updated the view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, countdown.getText().toString());
    }
}
