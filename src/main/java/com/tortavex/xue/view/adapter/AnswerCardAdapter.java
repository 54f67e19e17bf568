/*
 * Lays out an answer sheet of question-number cells split into titled sections, and turns a tapped
 * cell into a page jump. Each AnswerCardNumBean is either a section header (type 1) or a numbered
 * cell whose content is one of the CARDITEMTYPE states. getItemViewType maps these to the two
 * holder kinds, and onBindViewHolder colors each row from its state and the current night-mode
 * setting. The listener from setListener receives the tapped cell's question index rather than its
 * adapter position, since headers take up positions too.
 */
package com.tortavex.xue.view.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.view.listener.OnPageSelectListener;

import java.util.ArrayList;

public class AnswerCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 题号内容种类
    public enum CARDITEMTYPE{
        /**
         * Each numbered cell's content must hold one of these constants; onBindViewHolder casts it
         * directly and applyCardStyle picks the background and text color from it.
         */
        COMPLETE,// 已完成
        RIGHT,//答对
        WRONG,// 答错
        UNCOMPLETE// 未完成
    }
    /**
     * View-type codes returned by getItemViewType; the header code 0 is not the same number as the
     * bean's header marker 1.
     */
    final int separatorType = 0;
    final int itemType = 1;
    /**
     * Held by reference from the constructor and never replaced; it must be non-null because
     * getItemCount reads its size without a check.
     */
    private ArrayList<AnswerCardNumBean> cards;

    private OnPageSelectListener listener;

    public AnswerCardAdapter(ArrayList<AnswerCardNumBean> list) {
        cards = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == itemType){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_answercard_item,parent,false);
            return new ItemHolder(itemView);
        }else if(viewType == separatorType){
            View sepView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_answercard_sep,parent,false);
            return new SeparatorHolder(sepView);
        }
        // Not reached in practice, since getItemViewType yields only the two codes handled above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  ItemHolder){
            ItemHolder itemHolder = (ItemHolder)holder;
            itemHolder.numberText.setText(cards.get(position).index+"");
            applyCardStyle(itemHolder.numberText,(CARDITEMTYPE)cards.get(position).content);
        }
        else if(holder instanceof SeparatorHolder){
            SeparatorHolder separatorHolder = (SeparatorHolder)holder;
            // Night mode is read on every bind, so headers that are rebound after a theme change
            // pick up the matching divider and label colors.
            if(ThemeManager.getInstance().isNightMode()) {
                separatorHolder.divider.setBackgroundResource(R.color.white_1Affffff);
                separatorHolder.label.setTextColor(ContextCompat.getColor(separatorHolder.label.getContext(),R.color.white_88ffffff));
            }
            else {
                separatorHolder.divider.setBackgroundResource(R.color.gray_e5e5e5);
                separatorHolder.label.setTextColor(ContextCompat.getColor(separatorHolder.label.getContext(),R.color.gray_333333));
            }
            separatorHolder.label.setText(cards.get(position).title);
        }
    }

    /**
     * 修改tv样式
     * @param tv
     * @param type
     */
    private void applyCardStyle(TextView tv ,CARDITEMTYPE type){
        // A null state would throw here, since switching on a null enum fails; every item row
        // therefore needs a non-null content.
        switch (type){
            case COMPLETE:
                tv.setBackgroundResource(R.drawable.selector_answercard_numstate_complete);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case UNCOMPLETE:
                tv.setBackgroundResource(ThemeManager.getInstance().isNightMode()?R.drawable.selector_answercard_numstate_uncomplete_night:R.drawable.selector_answercard_numstate_uncomplete);
                tv.setTextColor( ContextCompat.getColor(tv.getContext(),R.drawable.selector_option_textcolor));
                break;
            case RIGHT:
                tv.setBackgroundResource(R.drawable.selector_answercard_numstate_right);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case WRONG:
                tv.setBackgroundResource(R.drawable.selector_answercard_numstate_wrong);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a bean with type 1 becomes a header row (code 0); any other type, such as 0 or
        // 2, becomes a numbered cell (code 1).
        if(cards.get(position).type == 1){
            return separatorType;
        }
        return itemType;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Uses the same type-1 test as getItemViewType, so callers can tell header rows apart from a
     * position alone, without a holder.
     */
    public boolean isSeparator(int position) {
        return cards.get(position).type == 1;
    }

    public void setListener(OnPageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 答案题号
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        private TextView numberText;
        public ItemHolder(View itemView) {
            super(itemView);
            numberText = (TextView)itemView.findViewById(R.id.tv_answercarditem_num);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // Sends the bean's question index rather than the adapter position, so a
                        // cell at position 5 after two headers still reports its own number.
                        listener.onPageSelected2(cards.get(getAdapterPosition()).index);
                    }
                }
            });
        }
    }

    /**
     * 分割线
     */
    class SeparatorHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private View divider;
        public SeparatorHolder(View itemView){
            super(itemView);
            label = (TextView)itemView.findViewById(R.id.tv_answercard_sep);
            divider = itemView.findViewById(R.id.v_answercard_sep);
        }
    }
}
