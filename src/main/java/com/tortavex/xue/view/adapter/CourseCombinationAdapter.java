/*
 * Lists the courses of a product combination, one row each, showing name, price and market price.
 * setData swaps the whole list and redraws, and row taps go to the listener given at construction,
 * which receives the row's layout position.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ProductDetailBean_;

import java.util.List;

public class CourseCombinationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }


    private List<ProductDetailBean_.ResEntity.ListEntity.ListInfoEntity> goodsList = null;
    private OnItemClickListener listener = null;

    public CourseCombinationAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course_combination, parent, false);
        return new DataHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataHolder dataHolder = (DataHolder) holder;
        dataHolder.nameText.setText(goodsList.get(position).getName()+"");
        dataHolder.valueText.setText(goodsList.get(position).getPrice());
        // A null market price clears the text so a recycled row doesn't keep the previous value.
        // Otherwise the view shows 市场价:￥ followed by the value.
        if(goodsList.get(position).getOprice() == null){
            dataHolder.highValueText.setText("");
        }else{
            String price = "市场价:" + "￥" +goodsList.get(position).getOprice();
            dataHolder.highValueText.setText(price);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setData, yields no rows.
        return goodsList == null ? 0 : goodsList.size();
    }

    public void setData(List<ProductDetailBean_.ResEntity.ListEntity.ListInfoEntity> goods){
        this.goodsList = goods;
        notifyDataSetChanged();
    }

    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameText = null;
        private TextView valueText = null;
        private TextView highValueText = null;

        public DataHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_course_combination_name);
            valueText = (TextView) itemView.findViewById(R.id.tv_course_combination_value);
            highValueText=(TextView) itemView.findViewById(R.id.tv_course_combination_high_value);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // listener must be non-null, because it is called without a check.
            listener.onItemClick(getLayoutPosition());
        }
    }
}
