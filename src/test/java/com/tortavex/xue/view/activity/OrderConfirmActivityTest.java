/*
 * Tests OrderConfirmActivity with intents shaped like the buy-now bundle, built by buyNow. A list
 * of one ShoppingCartListBean goes under "data" and an empty "url" sits inside a "data" bundle
 * extra. fillIn is shared with other tests to complete the buyer form. Paid goods lead to
 * PayActivity with an order in state 2; free goods enrol at once and open the orders. A reachable
 * coupon is picked in CouponActivity and its amount taken off the total. A district chosen on the
 * city wheel popup goes into the address.
 */
package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.CityBean;
import com.tortavex.xue.model.bean.ProvinceBean;
import com.tortavex.xue.model.bean.ShoppingCartListBean;
import com.tortavex.xue.view.custom.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest {

    /** The bundle ProductDetailPresenter.buyNow passes for goods 13. */
    static Intent buyNow() {
        // Goods 13 sells for 680 against an original 880, with template 2 and sid 102.
        return buyNow("13", "英语真题课", "680", "880", 2, "102");
    }

    static Intent buyNow(String id, String name, String price, String oprice, int template, String sid) {
        ShoppingCartListBean item = new ShoppingCartListBean();
        item.setId(id);
        item.setName(name);
        item.setPrice(price);
        item.setOprice(oprice);
        item.setTemplate(template);
        item.setSid(sid);
        ArrayList<ShoppingCartListBean> items = new ArrayList<>();
        items.add(item);
        Bundle bundle = new Bundle();
        // The screen reads a serializable list under "data", so a single purchase is still wrapped
        // in an ArrayList.
        bundle.putSerializable("data", items);
        bundle.putString("url", "");
        return new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("data", bundle);
    }

    static void fillIn(OrderConfirmActivity activity) {
        ((EditText) activity.findViewById(R.id.et_order_confirm_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_order_confirm_phone)).setText("13900001111");
        ((EditText) activity.findViewById(R.id.et_order_confirm_qq)).setText("12345");
        ((TextView) activity.findViewById(R.id.et_order_note)).setText("周末上课");
    }

    @Test
    public void submittingTheFormCreatesAnUnpaidOrderAndOpensPay() throws Exception {
        Shopper.signIn();
        final OrderConfirmActivity activity = Robolectric.buildActivity(OrderConfirmActivity.class, buyNow()).setup().get();
        // The total shows two decimals: 680 becomes "680.00".
        assertEquals("680.00", ((TextView) activity.findViewById(R.id.tv_order_confirm_select_all)).getText().toString());

        fillIn(activity);
        activity.findViewById(R.id.tv_order_confirm_pay).performClick();
        // The order is created by a background request before pay opens, so the test polls with
        // peek and keeps the intent for the call below.
        Shopper.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(680.0, pay.getBundleExtra("data").getDouble("price"), 0.001);
        String order = Shopper.call(new UrlConstant().SHOP_ORDER_GET, "id", pay.getBundleExtra("data").getString("id"));
        // A new paid order is stored in state 2 with the name fillIn typed.
        assertTrue(order, order.contains("\"state\":\"2\"") && order.contains("\"realname\":\"张三\""));
    }

    @Test
    public void aFreeCourseEnrolsAtOnceAndOpensTheOrders() throws Exception {
        Shopper.signIn();
        final OrderConfirmActivity activity = Robolectric.buildActivity(OrderConfirmActivity.class,
                buyNow("15", "政治公开课", "0", "0", 1, "101")).setup().get();
        fillIn(activity);
        activity.findViewById(R.id.tv_order_confirm_pay).performClick();
        Shopper.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(OrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("提交报名成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The enrolled course shows among the orders the server lists in state 1.
        assertTrue(Shopper.call(new UrlConstant().SHOP_ORDER_LIST, "state", "1").contains("政治公开课"));
    }

    @Test
    public void aChosenCouponThatTheGoodsReachIsTakenOffThePrice() throws Exception {
        Shopper.signIn();
        // Both coupon codes are claimed for the shopper. Only one of them matches goods 12's
        // template.
        Shopper.call(new UrlConstant().SHOP_COUPON_ADD, "num", "XUE100");
        Shopper.call(new UrlConstant().SHOP_COUPON_ADD, "num", "XUE90");
        final OrderConfirmActivity activity = Robolectric.buildActivity(OrderConfirmActivity.class,
                buyNow("12", "政治冲刺班", "980", "1280", 1, "101")).setup().get();
        activity.findViewById(R.id.rl_order_confirm_coupon).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), pick.getComponent().getClassName());

        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, pick).setup().get();
        final RecyclerView list = (RecyclerView) coupons.findViewById(R.id.clv_coupon_listview);
        Shopper.await(() -> list.getAdapter() != null && list.getChildCount() == 1);
        // Only the politics coupon: the English one is for another template.
        assertEquals("满500减100", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_coupon_cast_title)).getText().toString());
        list.getChildAt(0).performClick();
        // Runs the work the coupon tap posted to the main thread, so the confirm screen is updated
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("-￥100.0", ((TextView) activity.findViewById(R.id.tv_order_confirm_coupon)).getText().toString());
        // 980 minus the 100 coupon gives 880.00.
        assertEquals("880.00", ((TextView) activity.findViewById(R.id.tv_order_confirm_select_all)).getText().toString());
    }

    @Test
    public void aDistrictPickedInTheFirstCityGoesIntoTheAddress() throws Exception {
        Shopper.signIn();
        OrderConfirmActivity activity = Robolectric.buildActivity(OrderConfirmActivity.class, buyNow()).setup().get();
        // One province holding one city with two districts. Index 1 of the district wheel is
        // therefore the second district.
        CityBean city = new CityBean();
        city.name = "北京市";
        city.list = new ArrayList<>();
        for (String name : new String[] { "东城区", "西城区" }) {
            CityBean district = new CityBean();
            district.name = name;
            city.list.add(district);
        }
        ProvinceBean province = new ProvinceBean();
        province.name = "北京";
        province.cityList = new ArrayList<>();
        province.cityList.add(city);
        ArrayList<ProvinceBean> provinces = new ArrayList<>();
        provinces.add(province);

        // The popup is fed this list directly and found as the application's latest popup window.
        activity.showSelectCity(provinces);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The city wheel is left alone; the district wheel is dragged up one 40px row.
        WheelView districts = (WheelView) popup.findViewById(R.id.popupwindow_selectcity_county);
        // The wheel needs a real 200x200 size before it will scroll by touch.
        int spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        districts.measure(spec, spec);
        districts.layout(0, 0, 200, 200);
        long t = SystemClock.uptimeMillis();
        // The finger moves from y 150 to y 100, a 50px upward drag over 600ms. The assertion
        // expects it to settle on the second district.
        districts.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
        districts.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 100, 100, 0));
        districts.onTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 100, 0));
        popup.findViewById(R.id.popupwindow_selectcity_commit).performClick();

        // The address is built from the province, city and district names, joined by spaces.
        assertEquals("北京 北京市 西城区", ((TextView) activity.findViewById(R.id.et_order_confirm_city_address)).getText().toString());
    }
}
