/*
 * Fills this linear layout with one inflated row per service entry, showing its name, its price
 * and, when present, its market price. Taps on a row are reported to the given listener with the
 * row's index and entry.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ProductDetailBean_;

import java.util.List;

/**
 * 多种服务
 * Packages: com.tortavex.xue.view.custom
 */
public class MutipleActivityLinear extends LinearLayout{
    private Context context = null;

    /**
     * 多种服务信息选中的监听
     */
    public interface OnItemClickListener {
        /**
         * 条目选中
         *
         * @param position 选中条目的位置
         * @param info     选中条目的信息
         */
        public void onItemClick(int position, ProductDetailBean_.ResEntity.ListEntity.ListInfoEntity info);
    }

    private LayoutInflater inflater;

    public MutipleActivityLinear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MutipleActivityLinear(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MutipleActivityLinear(Context context) {
        this(context, null);
    }

    public void setItems(List<ProductDetailBean_.ResEntity.ListEntity.ListInfoEntity> items, final OnItemClickListener listener) {
        // Old rows are removed first, so each call replaces the whole list; an empty list leaves
        // the layout empty.
        removeAllViews();

        for (int i = 0; i < items.size(); i++) {
            // Copied to a final local so each click handler reports its own row's position.
            final int index =i;
            final ProductDetailBean_.ResEntity.ListEntity.ListInfoEntity info= items.get(i);
            View itemView = inflater.inflate(R.layout.mutiple_activity_list_item, null);
            TextView name = (TextView) itemView.findViewById(R.id.tv_mutiple_activity_name);
            TextView value = (TextView) itemView.findViewById(R.id.tv_mutiple_activity_value);
            TextView highValue = (TextView) itemView.findViewById(R.id.tv_mutiple_activity_high_value);
            name.setText(info.getName()+"");
            value.setText(info.getPrice());

            // A missing original price leaves the market-price line blank instead of showing a
            // label with no value.
            if(info.getOprice() ==null){
                highValue.setText("");
            }else{
                highValue.setText("市场价:￥" + info.getOprice());
            }

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The listener is called without a null check, so callers must pass one
                   // whenever items is non-empty.
                   listener.onItemClick(index,info);
                }
            });

            // The last row hides its divider so no line trails below the list.
            if (i == items.size() - 1) {
                itemView.findViewById(R.id.v_mutiple_teacher_divider).setVisibility(View.GONE);
            }

            addView(itemView);
        }
    }
}
