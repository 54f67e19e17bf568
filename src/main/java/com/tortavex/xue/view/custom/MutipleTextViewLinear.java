/*
 * Appends one rounded, outlined TextView per CidsEntity, colored by the entity's state and by
 * ThemeManager's night-mode flag. Nothing is removed first, so calling setTextLine twice shows
 * both lists one after the other. Colors are chosen once, when each label is built. A later theme
 * switch does not repaint existing labels.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ProductDetailBean_;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.NetworkUtil;

import java.util.List;

public class MutipleTextViewLinear extends LinearLayout {

    private Context context;

    public MutipleTextViewLinear(Context context) {
        this(context, null);
    }

    public MutipleTextViewLinear(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MutipleTextViewLinear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Each label gets MATCH_PARENT width, a 10dp left margin and 3dp horizontal and 2dp vertical
     * padding, converted through NetworkUtil.dpToPx.
     */
    public void setTextLine(List<ProductDetailBean_.ResEntity.InfoEntity.CidsEntity> cids)
    {
        for (ProductDetailBean_.ResEntity.InfoEntity.CidsEntity cidsEntity : cids) {
            TextView textView = new TextView(context);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = NetworkUtil.dpToPx(10f,context);
            textView.setPadding(NetworkUtil.dpToPx(3f,context),NetworkUtil.dpToPx(2f,context),NetworkUtil.dpToPx(3f,context),NetworkUtil.dpToPx(2f,context));
            GradientDrawable gd = new GradientDrawable();
            // In day mode, state 0 gets the light gray cccccc outline and text, and any other
            // state gets the darker 333333. In night mode both branches pick the same colors, so
            // the state makes no visible difference there.
            if (cidsEntity.getState() == 0){
                if (ThemeManager.getInstance().isNightMode()){
                    // The stroke width of 1 is in pixels, not dp.
                    gd.setStroke(1, ContextCompat.getColor(context,R.color.white_1Affffff));
                    textView.setTextColor(ContextCompat.getColor(context,R.color.white_b2ffffff));
                    gd.setColor(getResources().getColor(R.color.black_191a1e));
                }else {
                    gd.setStroke(1, ContextCompat.getColor(context,R.color.rules_gray_cccccc));
                    gd.setColor(getResources().getColor(R.color.rules_white_ffffff));
                    textView.setTextColor(ContextCompat.getColor(context,R.color.rules_gray_cccccc));
                }
                gd.setCornerRadius(NetworkUtil.dpToPx(3f, context));
            }else {
                if (ThemeManager.getInstance().isNightMode()){
                    textView.setTextColor(ContextCompat.getColor(context,R.color.white_b2ffffff));
                    gd.setColor(getResources().getColor(R.color.black_191a1e));
                    gd.setStroke(1, ContextCompat.getColor(context,R.color.white_1Affffff));
                }else {
                    textView.setTextColor(ContextCompat.getColor(context,R.color.rules_gray_333333));
                    gd.setColor(getResources().getColor(R.color.rules_white_ffffff));
                    gd.setStroke(1, ContextCompat.getColor(context,R.color.rules_gray_333333));
                }
                gd.setCornerRadius(NetworkUtil.dpToPx(3f, context));
            }
            textView.setLayoutParams(lp);
            textView.setText(cidsEntity.getName());
            // setTextSize with a bare number uses sp, so labels are 12sp.
            textView.setTextSize(12);
            // A new GradientDrawable is created on each pass, so no two labels share a background
            // instance.
            textView.setBackgroundDrawable(gd);
            addView(textView);
        }
    }

}
