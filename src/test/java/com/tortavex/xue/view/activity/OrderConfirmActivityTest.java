package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.ShoppingCartListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest {

    /** The bundle ProductDetailPresenter.buyNow passes for goods 13. */
    static Intent buyNow() {
        ShoppingCartListBean item = new ShoppingCartListBean();
        item.setId("13");
        item.setName("英语真题课");
        item.setPrice("680");
        item.setOprice("880");
        item.setTemplate(2);
        item.setSid("102");
        ArrayList<ShoppingCartListBean> items = new ArrayList<>();
        items.add(item);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", items);
        bundle.putString("url", "");
        return new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("data", bundle);
    }

    @Test
    public void submittingTheFormCreatesAnUnpaidOrderAndOpensPay() throws Exception {
        Shopper.signIn();
        final OrderConfirmActivity activity = Robolectric.buildActivity(OrderConfirmActivity.class, buyNow()).setup().get();
        assertEquals("680.00", ((TextView) activity.findViewById(R.id.tv_order_confirm_select_all)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_order_confirm_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_order_confirm_phone)).setText("13900001111");
        ((EditText) activity.findViewById(R.id.et_order_confirm_qq)).setText("12345");
        ((TextView) activity.findViewById(R.id.et_order_note)).setText("周末上课");
        activity.findViewById(R.id.tv_order_confirm_pay).performClick();
        Shopper.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(680.0, pay.getBundleExtra("data").getDouble("price"), 0.001);
        String order = Shopper.call(new UrlConstant().SHOP_ORDER_GET, "id", pay.getBundleExtra("data").getString("id"));
        assertTrue(order, order.contains("\"state\":\"2\"") && order.contains("\"realname\":\"张三\""));
    }
}
