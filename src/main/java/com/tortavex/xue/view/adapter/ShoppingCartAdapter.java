/*
 * Shopping cart list adapter. Each row shows the name, price and optional market price, plus a
 * selection circle or an unavailable label. In edit mode every row shows the circle; otherwise
 * only items in state "1" do, and the rest show the unavailable label. Taps on the product area
 * and on the select area send the position to ItemClick. setItems rebinds all rows, updateItem
 * only one.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ShoppingCartListBean;

import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ShoppingCartListBean> items = null;

    /**
     * Read only in onBindViewHolder; setEditMode stores it without notifying, so rows show a new
     * mode on their next bind, such as after setItems.
     */
    private boolean editMode = false;

    private ItemClick listener = null;

    public ShoppingCartAdapter(ItemClick callBack) {
        listener = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_cart,
                parent, false);
        return new CartHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CartHolder cartHolder = (CartHolder) holder;

        cartHolder.titleView.setText(items.get(position).getName());
        cartHolder.infoView.setText("￥" + items.get(position).getPrice());
        ((CartHolder) holder).productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position);
            }
        });
        ((CartHolder) holder).selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect(position);
            }
        });

        // A non-empty market price switches the label to activity price; otherwise the old-price
        // text is cleared so a recycled row does not keep another item's price.
        if (items.get(position).getOprice() != null && !items.get(position).getOprice().equals("")) {
            cartHolder.oldPriceView.setText("市场价:￥" + items.get(position).getOprice());
            cartHolder.priceLabelView.setText("活动价:");
        } else {
            cartHolder.oldPriceView.setText("");
            cartHolder.priceLabelView.setText("现价:");
        }

        // Edit mode ignores the item state, so rows in any state show a selection circle here.
        if (editMode) {
            if (items.get(position).isSelect())
                cartHolder.statusView.setBackgroundResource(R.mipmap.xuetang_right_circle);
            else
                cartHolder.statusView.setBackgroundResource(R.mipmap.xuetang_empty_circle);
            cartHolder.statusView.setVisibility(View.VISIBLE);
            cartHolder.uselessView.setVisibility(View.GONE);
        } else {
            //查看商品是否下架
            if (items.get(position).getState().equals("1")) { //正常状态
                // The circle image shows the item's isSelect flag: filled when selected, empty
                // when not.
                if (items.get(position).isSelect())
                    cartHolder.statusView.setBackgroundResource(R.mipmap.xuetang_right_circle);
                else
                    cartHolder.statusView.setBackgroundResource(R.mipmap.xuetang_empty_circle);
                cartHolder.uselessView.setVisibility(View.GONE);
                cartHolder.statusView.setVisibility(View.VISIBLE);
            } else {
                // Items in any state other than "1" hide the selection circle and show the
                // unavailable label in its place.
                cartHolder.statusView.setVisibility(View.GONE);
                cartHolder.uselessView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class CartHolder extends RecyclerView.ViewHolder{
        private TextView titleView = null;
        private TextView infoView = null;
        private ImageView statusView = null;
        private TextView uselessView = null;
        private TextView oldPriceView = null;
        private RelativeLayout productLayout = null;
        private RelativeLayout selectLayout = null;
        private TextView priceLabelView = null;

        public CartHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_shopping_cart_title);
            infoView = (TextView) itemView.findViewById(R.id.item_shopping_cart_info);
            statusView = (ImageView) itemView.findViewById(R.id.item_shopping_cart_status);
            uselessView = (TextView) itemView.findViewById(R.id.item_shopping_cart_status_useless);
            oldPriceView = (TextView) itemView.findViewById(R.id.item_shopping_cart_old_price);
            productLayout = (RelativeLayout) itemView.findViewById(R.id.item_shopping_cart_product);
            selectLayout = (RelativeLayout) itemView.findViewById(R.id.item_shopping_cart_select);

            priceLabelView = (TextView) itemView.findViewById(R.id.item_shopping_cart_price_text);
        }
    }

    public void setEditMode(boolean edit) {
        // Returns early when the mode is unchanged; otherwise only the field is updated.
        if (editMode == edit)
            return;
        editMode = edit;
    }

    public void setItems(List<ShoppingCartListBean> list) {
        items = list;
        notifyDataSetChanged();
    }

    /**
     * The list reference is swapped, but only the row at position is rebound; other visible rows
     * keep what they last showed.
     */
    public void updateItem(List<ShoppingCartListBean> list, int position) {
        items = list;
        notifyItemChanged(position);
    }

    /**
     * onSelect comes from the select area and onClick from the product area, and both receive the
     * position captured at bind time.
     */
    public interface ItemClick {
        void onSelect(int pos);

        void onClick(int pos);
    }
}
