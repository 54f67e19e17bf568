package com.tortavex.xue.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ShoppingCartListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JointSelectActivityTest {

    @Test
    public void choosingAJointDealTakesItsSavingToTheOrderBeingConfirmed() throws Exception {
        Shopper.signIn();
        Intent buy = OrderConfirmActivityTest.buyNow("11", "政治全程班", "1980", "2580", 1, "101");
        final OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, buy).setup().get();
        ArrayList<ShoppingCartListBean> cart = (ArrayList<ShoppingCartListBean>) buy.getBundleExtra("data").getSerializable("data");
        Bundle data = new Bundle();
        data.putSerializable("activity", cart);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JointSelectActivity.class).putExtra("data", data);
        final JointSelectActivity activity = Robolectric.buildActivity(JointSelectActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_joint_select_list);

        Shopper.await(() -> list.getChildCount() == 1);
        assertEquals("政治英语联报", ((TextView) list.getChildAt(0).findViewById(R.id.item_joint_select_title)).getText().toString());
        list.getChildAt(0).performClick();
        activity.findViewById(R.id.tv_joint_select_ok).performClick();

        final TextView discount = (TextView) confirm.findViewById(R.id.tv_order_confirm_discount);
        Shopper.await(() -> discount.getText().length() > 0);
        assertTrue(activity.isFinishing());
        assertEquals("-￥2360.0", discount.getText().toString());
    }
}
