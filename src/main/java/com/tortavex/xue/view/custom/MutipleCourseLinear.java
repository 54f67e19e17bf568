/*
 * Fills a vertical list with one inflated row per ShoppingCartListBean and reports taps through
 * CourseActionListener. Each bindCourses call clears the previous rows first, so the container
 * shows only the last list passed in. A tap on a row reports the row's position in the list. A tap
 * on its go-study button reports the course's id string.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ShoppingCartListBean;

import java.util.List;

public class MutipleCourseLinear extends LinearLayout {

    private Context context = null;
    private LayoutInflater inflater;

    public MutipleCourseLinear(Context context) {
        this(context, null);
    }

    public MutipleCourseLinear(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MutipleCourseLinear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * An activeStatus of "1" shows the go-study button on every row; any other value, including
     * null, hides it. The last row hides its divider, so n courses give n-1 visible dividers.
     */
    public void bindCourses(List<ShoppingCartListBean> courses, final CourseActionListener listener, String activeStatus) {
        this.removeAllViews();
        for (int i=0;i<courses.size();i++){
            // index and course are final copies, so the click listeners below capture this
            // iteration's values rather than the loop variable.
            final int index = i;
            final ShoppingCartListBean course = courses.get(i);
            // Passing this as parent with attachToRoot false lets the row's layout params be built
            // for this LinearLayout; addView at the end of the loop attaches it.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_confirm_order_shopping_cart, this, false);
            TextView item_shopping_cart_title = (TextView) view.findViewById(R.id.item_shopping_cart_title);
            TextView item_shopping_cart_info = (TextView) view.findViewById(R.id.item_shopping_cart_info);
            TextView item_shopping_cart_price_text = (TextView) view.findViewById(R.id.item_shopping_cart_price_text);
            TextView item_shopping_cart_old_price = (TextView) view.findViewById(R.id.item_shopping_cart_old_price);
            View iv_gostudy = view.findViewById(R.id.iv_gostudy);

            // Concatenating with an empty string turns a null name into the text "null" instead of
            // throwing.
            item_shopping_cart_title.setText("" + course.getName());
            item_shopping_cart_info.setText("￥"+ course.getPrice());

            // A null original price means there is no discount, so the old-price text is emptied
            // and the label reads 现价. Otherwise the original price is shown with the 活动价 label.
            if (course.getOprice() == null) {
                item_shopping_cart_old_price.setText("");
                item_shopping_cart_price_text.setText("现价");
            } else {
                String text = "市场价:￥" + course.getOprice();
                item_shopping_cart_old_price.setText(text);
                item_shopping_cart_price_text.setText("活动价");
            }
            if("1".equals(activeStatus))
                iv_gostudy.setVisibility(VISIBLE);
            else
                iv_gostudy.setVisibility(GONE);
            if (i == courses.size() - 1){
                view.findViewById(R.id.item_shopping_cart_info_divider).setVisibility(GONE);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCourseClick(index);
                }
            });
            iv_gostudy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCourseButtonClick(course.getId());
                }
            });
            addView(view);
        }
    }


    public interface CourseActionListener{
        /**
         * Receives the row's position in the bound list, not a course id.
         */
        void onCourseClick(int courseId);
        void onCourseButtonClick(String courseId);
    }
}
