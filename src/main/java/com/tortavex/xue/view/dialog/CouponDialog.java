/*
 * Shows a full-screen, bottom-anchored dialog that lists the coupons passed to the two-argument
 * constructor and reports opening and closing as Umeng analytics events. onCreate builds
 * everything in one pass. It colours the count in the title, sizes the scroll area from the coupon
 * count, inflates one fixed-height row per coupon into the list and hides the last row's divider.
 * It sends the open event and registers a dismiss listener that sends the close event. Tapping the
 * background layout dismisses the dialog.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.GiveCouponBean;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponDialog extends Dialog {

    private LinearLayout couponList = null;
    private Context context = null;
    private List<GiveCouponBean> coupons = null;
    private RelativeLayout bgLayout = null;
    private ScrollView scrollView = null;
    private TextView titleText = null;

    public CouponDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor fills context and coupons, and onCreate reads both of them.
     */
    public CouponDialog(Context context, List<GiveCouponBean> couponList) {
        super(context, R.style.Dialog_FullScreen);
        this.context = context;
        this.coupons = couponList;
    }

    protected CouponDialog(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_give_coupon);
        getWindow().setGravity(Gravity.BOTTOM);
        couponList = (LinearLayout) findViewById(R.id.dialog_give_coupon_list);
        bgLayout = (RelativeLayout) findViewById(R.id.dialog_give_coupon_bg);
        titleText = (TextView) findViewById(R.id.dialog_give_coupon_text);
        // The first argument is the number of digits in the count, so the highlight covers the
        // whole number. For example, 12 coupons gives a length of 2.
        setColoredText(titleText, (coupons.size() + "").length(), "恭喜获得" + coupons.size() + "张新用户优惠劵");
        scrollView = (ScrollView) findViewById(R.id.dialog_give_coupon_scroll);
        // The background layout fills the window, so tapping outside the coupon rows closes the
        // dialog. That also triggers the close event registered below.
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Sizes the scroll area so that one or two rows fit exactly: 1 coupon gives 90dp and 2
        // coupons give 180dp. Every other count, including 0, gets 300dp. Rows are also 90dp tall,
        // so from three coupons on the list scrolls.
        if (coupons.size() == 1) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NetworkUtil.dpToPx(90, context));
            scrollView.setLayoutParams(lp);
        } else if (coupons.size() == 2) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NetworkUtil.dpToPx(180, context));
            scrollView.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NetworkUtil.dpToPx(300, context));
            scrollView.setLayoutParams(lp);
        }
        // Each row shows the coupon's name, a threshold line built from the full and cut prices,
        // the end day and the cut price as the amount.
        for (int i = 0; i < coupons.size(); i++) {
            RelativeLayout item = (RelativeLayout) View.inflate(context, R.layout.item_give_coupon, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NetworkUtil.dpToPx(90, context));
            item.setLayoutParams(params);
            ((TextView)item.findViewById(R.id.item_give_coupon_title)).setText(coupons.get(i).getTname());
            ((TextView) item.findViewById(R.id.item_give_coupon_intro)).setText("满" + coupons.get(i).getFull_price() + "减" + coupons.get(i).getCut_price());
            ((TextView) item.findViewById(R.id.item_give_coupon_dead_time)).setText(coupons.get(i).getEday());
            ((TextView) item.findViewById(R.id.item_give_coupon_money)).setText(coupons.get(i).getCut_price());
            // The last row has no divider beneath it. With an empty list the loop adds no rows.
            if (i == coupons.size() - 1) {
                item.findViewById(R.id.item_give_coupon_line).setVisibility(View.GONE);
            }
            couponList.addView(item);
        }
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = context.getResources().getDisplayMetrics().widthPixels;
        p.height = context.getResources().getDisplayMetrics().heightPixels - 1;
        // Records that the new-user coupon dialog was opened. The dismiss listener below records
        // the matching close action under the same event key.
        Map map = new HashMap<>();
        map.put("action", "newcomercoupon");
        trackEvent("newcomercoupon", map);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Map map = new HashMap<>();
                map.put("action", "close");
                trackEvent("newcomercoupon", map);
            }
        });
    }

    /**
     * Splits the text into three colour spans. Characters 0 to 4 (the fixed prefix) and everything
     * after the digits are white, while characters 4 to 4 + moneyLength are #ffe536. For 3
     * coupons, the span from 4 to 5 is yellow. The text must be at least moneyLength + 4
     * characters long.
     */
    private void setColoredText(TextView tv, int moneyLength, String xueWindow) {
        ForegroundColorSpan purple = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        ForegroundColorSpan yellow = new ForegroundColorSpan(Color.parseColor("#ffe536"));
        ForegroundColorSpan red = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        SpannableStringBuilder builder = new SpannableStringBuilder(xueWindow);
        builder.setSpan(purple, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(yellow, 4, moneyLength + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(red, moneyLength + 4, xueWindow.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
    }

    /**
     * A non-empty map is sent as event attributes. A null or empty map sends the bare event. Any
     * exception from the analytics call is printed and swallowed, so tracking never interrupts the
     * dialog.
     */
    public void trackEvent(String key, Map map) {
        try {
            if (map != null && map.size() > 0) {
                MobclickAgent.onEvent(getContext(), key, map);
            } else {
                MobclickAgent.onEvent(getContext(), key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
