/*
 * Lists course-center products, with each item's type choosing one of two row styles. Items of
 * type "1" show the title with an appended blue tip and a fixed status icon, and their status area
 * takes no taps. All other items show a selectable status icon, class hours, intro and price, and
 * report status taps and row taps separately to OnItemActionListener. Colors follow ThemeManager's
 * night mode on every bind. setData replaces the list and redraws all rows, while refreshItem
 * rebinds a single row.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseCenterProductBean;
import com.tortavex.xue.presenter.manager.ThemeManager;

import java.util.List;

public class CourseNewDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemActionListener {
        public void onItemClick(int position);
        public void onStatusClick(int position);
    }


    private List<CourseCenterProductBean> items = null;
    private OnItemActionListener listener = null;
    private boolean enabled = false;
    /**
     * Context given at construction, used to resolve color resources during binding.
     */
    private Context context;

    public CourseNewDataAdapter(Context context, OnItemActionListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course_center_new_course, parent, false);
        return new DataHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataHolder dataHolder = (DataHolder) holder;

        // Theme colors are set first on all four text views. Both branches below set the title
        // color again, so only the other three keep these values.
        if (ThemeManager.getInstance().isNightMode()) {
            dataHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
            dataHolder.classHourText.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
            dataHolder.tipText.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
            dataHolder.priceText.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
        } else {
            dataHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
            dataHolder.classHourText.setTextColor(ContextCompat.getColor(context, R.color.gray_888888));
            dataHolder.tipText.setTextColor(ContextCompat.getColor(context, R.color.gray_888888));
            dataHolder.priceText.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
        }
	// The type "1" branch returns early, so it clears the class hours, tip, price, icon alpha and
	// status-click listener that a recycled holder may carry from the previous row.
	if (TextUtils.equals(items.get(position).getType(),"1")){
            // Type "1" titles use the muted color, #888888 by day and #b2ffffff at night.
            dataHolder.titleText.setTextColor(Color.parseColor(ThemeManager.getInstance().isNightMode() ? "#b2ffffff" : "#888888"));

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(items.get(position).getTitle());
	    // A non-empty tip is appended after the title and colored #3495e8 across its full length.
	    // For example, title "A" with tip "B" shows "AB" with only "B" colored.
	    if (!TextUtils.isEmpty(items.get(position).getTip())) {
		SpannableString text = new SpannableString(items.get(position).getTip());

		text.setSpan(new ForegroundColorSpan(Color.parseColor("#3495e8")),
		    0,
		    items.get(position).getTip().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		//标签
		spannableStringBuilder.append(text);
	    }
            dataHolder.titleText.setText(spannableStringBuilder);
            dataHolder.statusIcon.setBackgroundResource(R.mipmap.xuetang_video_scaned);
            dataHolder.arrowIcon.setVisibility(View.GONE);
            dataHolder.statusIcon.setAlpha(1f);
            dataHolder.classHourText.setText("");
            dataHolder.tipText.setText("");
            dataHolder.priceText.setText("");
            dataHolder.statusClickArea.setOnClickListener(null);
            return;
        }
        // The arrow is made visible again because a recycled type "1" holder has it hidden.
        dataHolder.arrowIcon.setVisibility(View.VISIBLE);

        dataHolder.titleText.setTextColor(Color.parseColor(ThemeManager.getInstance().isNightMode() ? "#b2ffffff" : "#333333"));
        dataHolder.titleText.setText(items.get(position).getTitle());

        // The icon follows the item's isSelect flag and is drawn at half opacity in night mode.
        dataHolder.statusIcon.setBackgroundResource(items.get(position).isSelect()?
                R.mipmap.xuetang_video_select : R.mipmap.xuetang_video_empty);
	if (ThemeManager.getInstance().isNightMode()) {
	    dataHolder.statusIcon.setAlpha(0.5f);
	} else {
            dataHolder.statusIcon.setAlpha(1f);
	}
        // Status taps report the position captured at bind time, and listener must be non-null.
        // refreshItem can then redraw the row so the icon matches the item's new state.
        dataHolder.statusClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStatusClick(position);
            }
        });

        // Null or empty class hours clear the text. Otherwise, for example, "12" becomes ( 12课时).
        if (items.get(position).getClasshour() == null || items.get(position).getClasshour().equals("")){
            dataHolder.classHourText.setText("");
        }else {
            String keshi = "( " + items.get(position).getClasshour() + "课时)";
            dataHolder.classHourText.setText(keshi);
        }

        // Intro and price are written on every bind, so no values from a recycled row remain.
        dataHolder.tipText.setText(items.get(position).getAdintro());
        dataHolder.priceText.setText("￥" + items.get(position).getPrice());
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setData, yields no rows.
        return items == null ? 0 : items.size();
    }

    public void setData(List<CourseCenterProductBean> newItems){
        this.items = newItems;
        notifyDataSetChanged();
    }

    /**
     * Rebinds just one row, which re-reads its item from the current list.
     */
    public void refreshItem(int position){
        notifyItemChanged(position);
    }

    /**
     * Row holder. The whole row reports taps through onItemClick with its layout position,
     * separately from the status area's listener that is set on each bind.
     */
    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView statusIcon = null;
        private TextView titleText = null;
        private TextView classHourText = null;
        private TextView tipText = null;
        private TextView priceText = null;
        private RelativeLayout statusClickArea = null;
        private ImageView arrowIcon;

        public DataHolder(View itemView) {
            super(itemView);
            statusIcon = (ImageView) itemView.findViewById(R.id.item_course_detail_status);
            titleText = (TextView) itemView.findViewById(R.id.item_course_detail_title);
            classHourText = (TextView) itemView.findViewById(R.id.item_course_detail_keshi);
            tipText = (TextView) itemView.findViewById(R.id.item_course_detail_tip);
            priceText = (TextView) itemView.findViewById(R.id.item_course_detail_price);
            arrowIcon = (ImageView) itemView.findViewById(R.id.item_course_detail_arrow);
            statusClickArea = (RelativeLayout) itemView.findViewById(R.id.item_course_detail_status_click);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onItemClick(getLayoutPosition());
        }
    }
}
