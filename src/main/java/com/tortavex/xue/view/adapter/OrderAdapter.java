/*
 * Lists orders inside a LoadMoreAdapter, which is given the same list and calls
 * createItemViewHolder and bindItemViewHolder for order rows. Each row shows the order number,
 * price, its goods through MutipleCourseLinear, a goods count and a status; the state string,
 * parsed to an int, picks the status label and which of the pay, cancel and delete buttons appear.
 * Every user action goes to OnOrderActionListener as an order position or a goods id. orders and
 * the base class data must stay the same list, which setOrders keeps in step.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.OrderListBean;
import com.tortavex.xue.view.custom.MutipleCourseLinear;

import java.util.List;

public class OrderAdapter extends LoadMoreAdapter {

    /**
     * Mirrors the list handed to LoadMoreAdapter; bind positions index it directly.
     */
    private List<OrderListBean> orders = null;
    private OnOrderActionListener listener = null;

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createItemViewHolder only builds ItemViewHolder.
        bindOrderViewHolder((ItemViewHolder) viewHolder, position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder2(parent, viewType);
    }

    public OrderAdapter(OnOrderActionListener listener, List<OrderListBean> beans, RecyclerView recyclerView) {
        super(beans, recyclerView);
        this.orders = beans;
        this.listener = listener;
    }

    /**
     * Updates this field and the base class data together, then redraws every row.
     */
    public void setOrders(List<OrderListBean> beans) {
        this.orders = beans;
        super.setData(orders);
        this.notifyDataSetChanged();
    }

    protected ItemViewHolder createItemViewHolder2(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        ItemViewHolder orderViewHolder = new ItemViewHolder(v);
        return orderViewHolder;
    }

    /**
     * position is final so the click listeners below capture the position seen at bind time.
     */
    protected void bindOrderViewHolder(ItemViewHolder holder, final int position) {
        try {
            // Only the first row shows its separator line.
            if (position == 0) {
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.lineView.setVisibility(View.GONE);
            }
            holder.orderNumberText.setText("订单号:" + orders.get(position).getOrdersn());
            holder.priceText.setText("￥" + orders.get(position).getPrice());
            // The order state is passed on with the goods; a course tap reports the order
            // position, while a course button reports the goods id.
            holder.productList.bindCourses(orders.get(position).goods, new MutipleCourseLinear.CourseActionListener() {
                @Override
                public void onCourseClick(int pos) {
                    listener.onItemClick(position);
                }

                @Override
                public void onCourseButtonClick(String goodId) {
                    listener.onProductClick(goodId);
                }
            }, orders.get(position).getState());
            holder.amountText.setText("共" + orders.get(position).goods.size() + "件商品,总计:");
            // State "2" parses to 2 and shows "待付款" with pay and cancel visible; a code outside 1,
            // 2, 4, 9, 10 and 11 matches no branch and leaves status text and buttons as the
            // holder last had them.
            int status = Integer.parseInt(orders.get(position).getState());
            if (status == 1) {
                holder.statusText.setText("已支付");
                holder.manageLayout.setVisibility(View.GONE);
            } else if (status == 2) {
                holder.statusText.setText("待付款");
                holder.manageLayout.setVisibility(View.VISIBLE);
                holder.payButton.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden button's space, so the visible
                // buttons stay in place.
                holder.deleteButton.setVisibility(View.INVISIBLE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPay(position);
                    }
                });
                holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCancel(position);
                    }
                });
            } else if (status == 9) {
                holder.statusText.setText("已关闭");
                holder.manageLayout.setVisibility(View.VISIBLE);
                holder.payButton.setVisibility(View.INVISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.INVISIBLE);
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDelete(position);
                    }
                });
            } else if (status == 10) {
                holder.statusText.setText("已退款");
                holder.manageLayout.setVisibility(View.GONE);
            } else if (status == 4){
                holder.statusText.setText("已删除");
                holder.manageLayout.setVisibility(View.GONE);
            } else if (status == 11) {
                holder.statusText.setText("退款中");
                holder.manageLayout.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A tap anywhere on the row reports its layout position to onItemClick.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView orderNumberText = null;
        private TextView statusText = null;
        private MutipleCourseLinear productList = null;
        private TextView priceText;
        private TextView amountText;
        private TextView payButton;
        private TextView deleteButton;
        private TextView cancelButton;
        private RelativeLayout manageLayout;
        private View lineView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            orderNumberText = (TextView) itemView.findViewById(R.id.item_order_number);
            statusText = (TextView) itemView.findViewById(R.id.item_order_sattus);
            productList = (MutipleCourseLinear) itemView.findViewById(R.id.item_order_product);
            priceText = (TextView) itemView.findViewById(R.id.item_order_price);
            amountText = (TextView) itemView.findViewById(R.id.item_order_mount);
            payButton = (TextView) itemView.findViewById(R.id.item_order_pay);
            deleteButton = (TextView) itemView.findViewById(R.id.item_order_delete);
            cancelButton = (TextView) itemView.findViewById(R.id.item_order_cancel);
            manageLayout = (RelativeLayout) itemView.findViewById(R.id.item_order_manage);
            lineView = itemView.findViewById(R.id.item_order_line);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(getLayoutPosition());
        }
    }


    /**
     * Positions are order-list indices; objId is the goods id from MutipleCourseLinear.
     */
    public interface OnOrderActionListener {
        abstract void onItemClick(int position);
        abstract void onProductClick(String objId);
        abstract void onCancel(int position);
        abstract void onDelete(int position);
        abstract void onPay(int position);
    }

}
