/*
 * Lists items for purchase, each with a name, a market price, a current price and a buy button.
 * The list arrives through setBuyList, which redraws everything. Buy taps report the row position
 * to the OnBuyClickListener given at construction.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SheetBuyListBean;

import java.util.List;

public class SheetBuyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until setBuyList is called, and getItemCount reports zero rows until then.
     */
    private List<SheetBuyListBean> buyList = null;
    private OnBuyClickListener listener = null;

    public SheetBuyAdapter(OnBuyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sheet_buy, parent, false);
        return new SheetBuyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SheetBuyViewHolder viewHolder = (SheetBuyViewHolder)holder;
        viewHolder.titleView.setText(buyList.get(position).getName());
        // A null or empty oprice clears the text, so a recycled row shows no old price. Otherwise
        // the value gets the market-price prefix and the yuan sign.
        if (buyList.get(position).getOprice()!= null && !buyList.get(position).getOprice().equals(""))
            viewHolder.oldPriceView.setText("市场价:￥" + buyList.get(position).getOprice());
        else
            viewHolder.oldPriceView.setText("");
        // Price follows the same rule but is prefixed with the yuan sign only, so "9.9" shows as
        // "￥9.9".
        if (buyList.get(position).getPrice() != null && !buyList.get(position).getPrice().equals(""))
            viewHolder.infoView.setText("￥" + buyList.get(position).getPrice());
        else viewHolder.infoView.setText("");
        viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time. The listener has no null check here,
                // so the constructor argument must be non-null for taps to work.
                listener.onBuyClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return buyList == null ? 0 : buyList.size();
    }

    class SheetBuyViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView = null;
        private TextView infoView = null;
        private TextView oldPriceView = null;
        private TextView buyButton = null;

        public SheetBuyViewHolder(View view) {
            super(view);
            titleView = (TextView)view.findViewById(R.id.item_sheet_buy_title);
            infoView = (TextView)view.findViewById(R.id.item_sheet_buy_info);
            oldPriceView = (TextView)view.findViewById(R.id.item_sheet_buy_old_price);
            buyButton = (TextView)view.findViewById(R.id.item_sheet_buy_buy);
        }
    }

    public void setBuyList(List<SheetBuyListBean> buyList) {
        this.buyList = buyList;
        notifyDataSetChanged();
    }

    public interface OnBuyClickListener {
        void onBuyClick(int position);
    }
}
