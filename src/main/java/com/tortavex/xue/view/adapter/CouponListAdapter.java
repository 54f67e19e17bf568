/*
 * Renders a user's coupons in one of three card layouts and forwards taps to a listener given at
 * construction. getItemViewType chooses the layout: the expired flag forces every row into the
 * expired card; otherwise bean type 1 gives the cash card and any other type gives the discount
 * card. onBindViewHolder fills the matching holder and hands the amount to showPrice, which
 * appends a unit and draws the integer part larger than the rest. setCoupons replaces the list and
 * redraws every row, while updateCouponAt swaps the list but redraws only one position.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CouponListBean;

import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<CouponListBean> coupons = null;
    private CouponClickListener listener = null;

    /**
     * Layout codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; they are
     * separate from the bean's own type values.
     */
    private final int castType = 0;
    private final int discountType = 1;
    private final int overType = 2;

    private boolean selectable = false;
    /**
     * Read only in getItemViewType, so setting it changes the layout of rows bound afterwards;
     * callers that change it on a list already on screen need to rebind the rows themselves.
     */
    private boolean expired = false;

    public CouponListAdapter(CouponClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case castType:
                View castView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_cast_main,parent,false);
                return new CastHolder(castView);
            case discountType:
                View discountView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_discount_main,parent,false);
                return new DiscountHolder(discountView);
            case overType:
                View overView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_over_main,parent,false);
                return new OverHolder(overView);
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the type so the flag wins over it; coupons is non-null here because
        // positions are only requested below getItemCount, which is zero for a null list.
        if (expired)return overType;
        if (coupons.get(position).getType() == 1)return castType;
        else return discountType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Switches on the holder's view type rather than recomputing it, so each cast matches the
        // holder class that onCreateViewHolder built for that code.
        switch (holder.getItemViewType()){
            case castType:
                CastHolder castHolder = (CastHolder) holder;
                castHolder.title.setText(coupons.get(position).getTname());
                // Type 2 amounts come from the discount multiplied by ten and get the 折 unit;
                // otherwise the cut price is shown, with the 元 unit only for type 1.
                if (coupons.get(position).getType()==2){
                    //折扣
                    showPrice(castHolder.value,String.valueOf(coupons.get(position).getDiscount()*10.0),coupons.get(position).getType()==1?true:false);
                }else {
                    showPrice(castHolder.value,String.valueOf(coupons.get(position).getCut_price()),coupons.get(position).getType()==1?true:false);
                }
                castHolder.time.setText("到期时间: " + coupons.get(position).getEday());
                castHolder.rule.setText(coupons.get(position).getInfo());
                // The check mark shows only when selection mode is on and the coupon is marked
                // selected; otherwise it is hidden explicitly because the holder may be recycled
                // from a selected row.
                if(selectable && coupons.get(position).isSelect()){
                    castHolder.selectView.setVisibility(View.VISIBLE);
                }else{
                    castHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case discountType: // 折扣
                DiscountHolder discountHolder = (DiscountHolder) holder;
                discountHolder.title.setText(coupons.get(position).getTname());
                if (coupons.get(position).getType()==2){
                    //折扣
                    showPrice(discountHolder.value,String.valueOf(coupons.get(position).getDiscount()*10.0),coupons.get(position).getType()==1?true:false);
                }else {
                    showPrice(discountHolder.value,String.valueOf(coupons.get(position).getCut_price()),coupons.get(position).getType()==1?true:false);
                }
                discountHolder.time.setText("到期时间: " + coupons.get(position).getEday());
                discountHolder.rule.setText(coupons.get(position).getInfo());
                if(selectable && coupons.get(position).isSelect()){
                    discountHolder.selectView.setVisibility(View.VISIBLE);
                }else{
                    discountHolder.selectView.setVisibility(View.GONE);
                }
                break;
            case overType:
                OverHolder overHolder = (OverHolder) holder;
                overHolder.title.setText(coupons.get(position).getTname());
                if (coupons.get(position).getType()==2){
                    //折扣
                    showPrice(overHolder.value,String.valueOf(coupons.get(position).getDiscount()*10.0),coupons.get(position).getType()==1?true:false);
                }else {
                    showPrice(overHolder.value,String.valueOf(coupons.get(position).getCut_price()),coupons.get(position).getType()==1?true:false);
                }

                // State 2 appends the used marker to the expiry date; any other state shows the
                // date alone.
                if (coupons.get(position).getState()==2){
                    overHolder.time.setText("到期时间: " + coupons.get(position).getEday()+"(已使用)");
                }else {
                    overHolder.time.setText("到期时间: " + coupons.get(position).getEday());
                }
                overHolder.rule.setText(coupons.get(position).getInfo());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return coupons == null?0:coupons.size();
    }

    public void setCoupons(List<CouponListBean> newItems) {
        coupons = newItems;
        notifyDataSetChanged();
    }

    /**
     * Only the given position is redrawn, so the new list must have the same size and differ from
     * the old one only at that index; e.g. toggling selection on coupon 3 passes the updated list
     * and 3.
     */
    public void updateCouponAt(List<CouponListBean> newItems,int position){
        coupons = newItems;
        notifyItemChanged(position);
    }


    /**
     * 代金券
     */
    class CastHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView value = null;
        private TextView title = null;
        private TextView time = null;
        private TextView rule = null;

        private TextView selectView = null;

        public CastHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_item_coupon_cast_title);
            value = (TextView) view.findViewById(R.id.tv_item_coupon_cast_value);
            time = (TextView) view.findViewById(R.id.tv_item_coupon_cast_time);
            rule = (TextView) view.findViewById(R.id.tv_item_coupon_cast_rule);

            selectView = (TextView) view.findViewById(R.id.tv_item_coupon_cast_select);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // All three holders report the layout position in the same way; the listener is called
            // without a null check, so the constructor argument must be a real one.
            listener.onItemClick(this.getLayoutPosition());
        }
    }

    /**
     * 折扣券
     */
    class DiscountHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView value = null;
        private TextView title = null;
        private TextView time = null;
        private TextView rule = null;
        private TextView selectView = null;

        public DiscountHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_item_coupon_discount_title);
            value = (TextView) view.findViewById(R.id.tv_item_coupon_discount_value);
            time = (TextView) view.findViewById(R.id.tv_item_coupon_discount_time);
            rule = (TextView) view.findViewById(R.id.tv_item_coupon_discount_rule);

            selectView = (TextView) view.findViewById(R.id.tv_item_coupon_discount_select);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onItemClick(this.getLayoutPosition());
        }
    }

    /**
     * 过期券
     */
    class OverHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView value = null;
        private TextView title = null;
        private TextView time = null;
        private TextView rule = null;

        public OverHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_item_coupon_over_title);
            value = (TextView) view.findViewById(R.id.tv_item_coupon_over_value);
            time = (TextView) view.findViewById(R.id.tv_item_coupon_over_time);
            rule = (TextView) view.findViewById(R.id.tv_item_coupon_over_rule);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onItemClick(this.getLayoutPosition());
        }
    }

    public interface CouponClickListener{
        void onItemClick(int position);
    }

    //显示价格
    private void showPrice(TextView textView,String price,boolean isTypeYuan){
        // Returns without touching the view on null or empty input, which leaves whatever text the
        // recycled view already had.
        if (price==null||price.equals(""))return;

        // Splits on a literal dot; for "8.0" this gives ["8", "0"], and for "20" a single element.
        String priceFormat[] = price.split("\\.");
        // Sizes are in dp because the second argument is true: 25 for the integer part and 12 for
        // the rest.
        AbsoluteSizeSpan oPriceSpan = new AbsoluteSizeSpan(25, true);
        AbsoluteSizeSpan dPriceSpan = new AbsoluteSizeSpan(12, true);//小数部分及单位的字号

        SpannableStringBuilder builder;
        if (isTypeYuan) builder = new SpannableStringBuilder(price + "元");
        else builder = new SpannableStringBuilder(price + "折");

        // Worked through for "8.0" with the 折 unit: the text is "8.0折", the large span covers 0..1
        // ("8") and the small span covers 1..3 (".0"), leaving the unit at index 3 outside both
        // spans.
        if (priceFormat.length>1){
            builder.setSpan(oPriceSpan, 0, priceFormat[0].length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(dPriceSpan, priceFormat[0].length(),  priceFormat[0].length()+priceFormat[1].length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            // A whole number such as "20" with the 元 unit gives "20元": the large span covers 0..2
            // and the small span covers 2..3, so here the unit is drawn in the small size.
            builder.setSpan(oPriceSpan, 0, price.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(dPriceSpan, price.length(),  price.length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(builder);
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }
}
