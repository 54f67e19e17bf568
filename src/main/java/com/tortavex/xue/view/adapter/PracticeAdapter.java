/*
 * Builds a practice screen list from one PracticeSubjectBean. Position 0 is a header with optional
 * top modules, totals, a correct rate and a subject-colored bar; positions 1 onward show
 * subject.bmodule entries offset by one. The parent's context is stored when a holder is created
 * and reused during binding for colors and strings. Every bind reapplies day or night styling from
 * ThemeManager. Header module taps and item taps go to an optional OnIndexChangeListener, header
 * taps identified by view ID and item taps by adapter position.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.PracticeItemBean;
import com.tortavex.xue.model.bean.PracticeSubjectBean;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.view.listener.OnIndexChangeListener;

import java.util.ArrayList;

public class PracticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final int TYPE_HEADER = 0;  //顶部
    final int TYPE_ITEM = 1;  //科目
    /**
     * Single source for header and items; bmodule drives the row count and tmodule fills the
     * header's top slots.
     */
    private PracticeSubjectBean subject;
    /**
     * Optional; every click handler checks it for null before calling it.
     */
    private OnIndexChangeListener listener;
    /**
     * Set in onCreateViewHolder and used in onBindViewHolder, which RecyclerView calls only after
     * creating a holder.
     */
    private Context context;

    /**
     * The subject may be null; getItemCount then reports no rows, so binding never reads it.
     */
    public PracticeAdapter(PracticeSubjectBean subject) {
        this.subject = subject;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // getItemViewType maps position 0 to TYPE_HEADER, so the header layout is inflated only
        // for that position.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_header, parent, false);
            return new PracticeHeaderViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_recycler, parent, false);
        return new PracticeItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PracticeHeaderViewHolder) {
            // Both branches set every themed view, since recycled holders may keep the other
            // theme's look. The colorBar resource set here is later replaced by the subject color.
            if (ThemeManager.getInstance().isNightMode()) {
                ((PracticeHeaderViewHolder) holder).colorBar.setBackgroundResource(R.color.blue_3495E8);
                ((PracticeHeaderViewHolder) holder).everydayLayout.setBackgroundResource(R.drawable.selector_common_item_bg_night);
                ((PracticeHeaderViewHolder) holder).everydayName.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
                ((PracticeHeaderViewHolder) holder).lineView.setBackgroundResource(R.color.white_1Affffff);
                ((PracticeHeaderViewHolder) holder).smartLayout.setBackgroundResource(R.drawable.selector_common_item_bg_night);
                ((PracticeHeaderViewHolder) holder).smartName.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
                ((PracticeHeaderViewHolder) holder).areaLineView.setBackgroundResource(R.color.black_191a1e);
            } else {
                ((PracticeHeaderViewHolder) holder).colorBar.setBackgroundResource(R.color.black_1d1f23);
                ((PracticeHeaderViewHolder) holder).everydayLayout.setBackgroundResource(R.drawable.selector_common_item_bg);
                ((PracticeHeaderViewHolder) holder).everydayName.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
                ((PracticeHeaderViewHolder) holder).lineView.setBackgroundResource(R.color.gray_e5e5e5);
                ((PracticeHeaderViewHolder) holder).smartLayout.setBackgroundResource(R.drawable.selector_common_item_bg);
                ((PracticeHeaderViewHolder) holder).smartName.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
                ((PracticeHeaderViewHolder) holder).areaLineView.setBackgroundResource(R.color.gray_eeeeee);
            }
            // A missing or empty tmodule hides topContainer instead of filling the module slots.
            if(subject.tmodule == null || subject.tmodule.size() == 0){
                ((PracticeHeaderViewHolder) holder).topContainer.setVisibility(View.GONE);
            }else{
                // One module fills the everyday slot and hides the smart slot and its divider. Two
                // modules fill both slots in order. A longer list matches neither branch and sets
                // no text.
                if(subject.tmodule.size() == 1){
                    ((PracticeHeaderViewHolder) holder).everydayName.setText(subject.tmodule.get(0).name);
                    ((PracticeHeaderViewHolder) holder).everydaySubtitle.setText(subject.tmodule.get(0).subtitle);
                    ((PracticeHeaderViewHolder) holder).smartLayout.setVisibility(View.GONE);
                    ((PracticeHeaderViewHolder) holder).lineView.setVisibility(View.GONE);
                }else if(subject.tmodule.size() == 2){
                    ((PracticeHeaderViewHolder) holder).everydayName.setText(subject.tmodule.get(0).name);
                    ((PracticeHeaderViewHolder) holder).smartName.setText(subject.tmodule.get(1).name);
                    ((PracticeHeaderViewHolder) holder).everydaySubtitle.setText(subject.tmodule.get(0).subtitle);
                    ((PracticeHeaderViewHolder) holder).smartSubtitle.setText(subject.tmodule.get(1).subtitle);
                }
            }

            ((PracticeHeaderViewHolder) holder).numView.setText(subject.count.qtotals);
            ((PracticeHeaderViewHolder) holder).colorBar.setBackgroundColor(Color.parseColor("#" + subject.color));
            // Runs after setBackgroundColor(Color.parseColor("#" + subject.color)), which expects
            // bare hex digits such as 3495E8 and throws IllegalArgumentException for text it
            // cannot read. Night mode then halves the bar's opacity.
            if (ThemeManager.getInstance().isNightMode()) {
                ((PracticeHeaderViewHolder) holder).colorBar.setAlpha(0.5f);
            } else {
                ((PracticeHeaderViewHolder) holder).colorBar.setAlpha(1f);
            }
            // Strips the percent sign for display, so "85%" becomes "85". A rightrate without %
            // leaves rate empty and the view shows nothing.
            String rate = "";
            if (subject.count.rightrate.contains("%")) {
                rate = subject.count.rightrate.replace("%", "");
            }
            ((PracticeHeaderViewHolder) holder).rightRateView.setText(rate);
            ((PracticeHeaderViewHolder) holder).dayView.setText(String.valueOf(subject.count.dodays));
            ((PracticeHeaderViewHolder) holder).overRateView.setText(String.format(context.getString(R.string.over_user_num_string), subject.count.orightrate));
        } else if (holder instanceof PracticeItemViewHolder) {
            // Item rows reset their background and title color on every bind, for the same
            // recycling reason as the header.
            if (ThemeManager.getInstance().isNightMode()) {
                ((PracticeItemViewHolder) holder).rootView.setBackgroundResource(R.drawable.selector_common_item_bg_night);
                ((PracticeItemViewHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.white_88ffffff));
            } else {
                ((PracticeItemViewHolder) holder).rootView.setBackgroundResource(R.drawable.selector_common_item_bg);
                ((PracticeItemViewHolder) holder).titleView.setTextColor(context.getResources().getColor(R.color.gray_333333));
            }
            // Item rows are offset by the header: position 2 reads bmodule.get(1), both for the
            // name and for the image passed to displayBlankImage.
            ArrayList<PracticeItemBean> items = subject.bmodule;
            ((PracticeItemViewHolder) holder).titleView.setText(items.get(position - 1).name);
            ImageLoader.getInstance().displayBlankImage(((PracticeItemViewHolder) holder).iconView, subject.bmodule.get(position - 1).img);
        }
    }

    @Override
    public int getItemCount() {

        // Gives one row per bmodule entry plus the header, so 3 entries give 4 rows. An empty list
        // still gives the header alone, while a null subject or bmodule gives no rows at all.
        return (subject == null||subject.bmodule == null) ? 0 : subject.bmodule.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Drives onCreateViewHolder's choice between the header and item layouts.
        return isHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    public void setOnPracticeItemClickListener(OnIndexChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Position 0 is the only header position; every other index is an item.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    /**
     * Caches the header views once per inflated header. overRateView is hidden here, and the bind
     * code does not make it visible again.
     */
    class PracticeHeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout everydayLayout;
        LinearLayout smartLayout;
        TextView everydayName;
        TextView smartName;
        TextView everydaySubtitle;
        TextView smartSubtitle;
        TextView numView;
        TextView overRateView;
        TextView dayView;
        TextView rightRateView;
        RelativeLayout colorBar;
        LinearLayout topContainer;
        View lineView;
        View areaLineView;

        public PracticeHeaderViewHolder(View itemView) {
            super(itemView);
            this.everydayLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_practice_header_everydaytest);
            this.smartLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_practice_header_smarttest);
            this.everydayName = (TextView) itemView.findViewById(R.id.tv_item_practice_header_everydayname);
            this.smartName = (TextView) itemView.findViewById(R.id.tv_item_practice_header_smartname);
            this.everydaySubtitle = (TextView) itemView.findViewById(R.id.tv_item_practice_header_everyday_subtitle);
            this.smartSubtitle = (TextView) itemView.findViewById(R.id.tv_item_practice_header_smartsubtitle);
            this.numView = (TextView) itemView.findViewById(R.id.tv_item_practice_header_num);
            this.overRateView = (TextView) itemView.findViewById(R.id.tv_item_practice_header_overrate);
            overRateView.setVisibility(View.GONE);
            this.dayView = (TextView) itemView.findViewById(R.id.tv_item_practice_header_day);
            this.rightRateView = (TextView) itemView.findViewById(R.id.tv_item_practice_header_rightrate);
            this.colorBar = (RelativeLayout) itemView.findViewById(R.id.rl_item_practice_header_color);
            this.topContainer = (LinearLayout) itemView.findViewById(R.id.ll_top_container);
            lineView = itemView.findViewById(R.id.v_item_practice_header_line);
            areaLineView = itemView.findViewById(R.id.v_item_practice_header_area_line);
            // Each header slot reports its own layout ID through onIndexDeselected, so the
            // listener tells the two slots apart by ID rather than by position.
            everydayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    listener.onIndexDeselected(R.id.ll_item_practice_header_everydaytest);
                }
            });
            smartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    listener.onIndexDeselected(R.id.ll_item_practice_header_smarttest);
                }
            });
        }
    }

    /**
     * Holds one bmodule row. Its click reports getAdapterPosition, which counts the header, so
     * bmodule.get(0) reports 1 and the listener must subtract one to index bmodule.
     */
    class PracticeItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;
        View rootView;

        public PracticeItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIndexSelected(getAdapterPosition());
                    }
                }
            });
            titleView = (TextView) itemView.findViewById(R.id.item_practice_recycler_name);
            this.iconView = (ImageView) itemView.findViewById(R.id.item_practice_recycler_icon);
            this.rootView = itemView.findViewById(R.id.srl_item_root_layout);
        }
    }
}
