/*
 * Backs a RecyclerView list of study entries that can begin with a scrolling reminder row.
 * updateData stores the entry list and the reminder list and sets hasRemind. getItemCount,
 * getItemViewType, onBindViewHolder and the click handlers all use hasRemind: when it is true,
 * adapter position 0 is the marquee row and every entry sits one position later. Each entry's
 * item_type picks a top, center or bottom layout, and each bind recolors the row for night or day
 * mode from ThemeManager before filling it from the matching StudyUseBean. Row taps go back
 * through ItemClickListener, and marquee taps post a Message carrying the reminder's url through
 * EventBusManager.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.StudyBean;
import com.tortavex.xue.model.bean.StudyUseBean;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.view.custom.UPMarqueeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each data row's view type is the entry's own item_type, so that value must equal TYPE_TOP,
 * TYPE_CENTER or TYPE_BOTTOM (1, 2 or 3). onCreateViewHolder builds a holder only for those values
 * or for TYPE_LIVE_NOW, and TYPE_LIVE_NOW is used only for position 0.
 */
public class StudyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 底部布局
     */
    private static final int TYPE_BOTTOM = 3;
    /**
     * 中间布局
     */
    private static final int TYPE_CENTER = 2;
    /**
     * 顶部布局
     */
    private static final int TYPE_TOP = 1;
    /**
     * 顶部滚动
     */
    private static final int TYPE_LIVE_NOW = 6;

    /**
     * Entries shown as rows; null until updateData runs, and getItemCount then reports 0 rows, or
     * 1 when reminders exist. Entry i is at adapter position i, or at i + 1 when hasRemind is
     * true.
     */
    private List<StudyUseBean> items = null;
    /**
     * Receives every row tap; it is set by the constructor and called without a null check, so
     * callers must pass a non-null listener.
     */
    private ItemClickListener listener = null;
    // When true, position 0 holds the live-now marquee and items are shifted by one
    private boolean hasRemind = false;
    /**
     * Reminders for the marquee row; each bind of that row builds one marquee page per entry in
     * this list.
     */
    private List<StudyBean.ResEntity.RemindEntity> remindList = null;
    /**
     * Used to resolve colors and to inflate the marquee pages during binding.
     */
    private Context context = null;

    /**
     * Implemented by the hosting screen; the adapter removes the marquee offset before calling it,
     * so values are data indexes or entry ids, never raw adapter positions.
     */
    public interface ItemClickListener {
        /**
         * @param position the clicked top item's id
         */
        void onTopItemClick(int position);

        /**
         * @param position index of the clicked item in the data list
         */
        void onItemClick(int position);
    }

    /**
     * Stores the context and listener only; the list stays empty until updateData supplies data.
     */
    public StudyAdapter(Context context, ItemClickListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Holder for a TYPE_TOP row: a title plus a bar whose drawable is chosen from the entry's
     * colorType at bind time.
     */
    class TopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title = null;
        private RelativeLayout colorBar = null;
        private View topView = null;

        public TopViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_study_title);
            colorBar = (RelativeLayout) itemView.findViewById(R.id.item_study_top_color);
            topView = itemView.findViewById(R.id.item_study_top);
            // The whole row is clickable, so a tap anywhere on it reports the entry's id.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition counts the marquee row, so one is subtracted to reach the entry;
            // e.g. with a marquee, layout position 3 reads items.get(2). The id string is parsed
            // with Integer.parseInt, so it must hold a decimal int or a NumberFormatException is
            // thrown.
            if (hasRemind) {
                listener.onTopItemClick(Integer.parseInt(items.get(getLayoutPosition() - 1).id));
            } else {
                listener.onTopItemClick(Integer.parseInt(items.get(getLayoutPosition()).id));
            }
        }
    }

    /**
     * Holder for TYPE_CENTER rows: a label with an icon above it, title and content text, a
     * live-now badge, and background views that each bind recolors.
     */
    class CenterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView label = null;
        private TextView title = null;
        private TextView content = null;
        private TextView liveNow = null;
        private View item = null;
        private View root = null;
        private View line = null;
        private View divider = null;

        public CenterViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.item_study_lable);
            title = (TextView) itemView.findViewById(R.id.item_study_title);
            content = (TextView) itemView.findViewById(R.id.item_study_content);
            liveNow = (TextView) itemView.findViewById(R.id.item_study_live_now);
            item = itemView.findViewById(R.id.item_study);
            root = itemView.findViewById(R.id.item_study_rl);
            line = itemView.findViewById(R.id.item_study_line);
            divider = itemView.findViewById(R.id.item_study_v);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Same shift as the top holder: with a marquee, layout position 1 reports data index 0
            // to onItemClick.
            if (hasRemind) {
                listener.onItemClick(getLayoutPosition() - 1);
            } else {
                listener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * Holder for TYPE_BOTTOM rows; it does not listen on itemView. Its click listener is set on
     * the container view during onBindViewHolder instead.
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {
        private TextView label = null;
        private TextView title = null;
        private TextView content = null;
        private RelativeLayout container = null;
        private TextView liveNow = null;
        private View root = null;
        private View line = null;

        public BottomViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.item_study_lable);
            title = (TextView) itemView.findViewById(R.id.item_study_title);
            content = (TextView) itemView.findViewById(R.id.item_study_content);
            container = (RelativeLayout) itemView.findViewById(R.id.item_study_container);
            liveNow = (TextView) itemView.findViewById(R.id.item_study_live_now);
            root = itemView.findViewById(R.id.item_study);
            line = itemView.findViewById(R.id.item_study_line);
        }
    }

    /**
     * Holder for the marquee row; the UPMarqueeView gets a fresh set of page views on each bind.
     */
    class LiveNowViewHolder extends RecyclerView.ViewHolder {
        private UPMarqueeView marqueeView = null;
        private View container = null;

        public LiveNowViewHolder(View itemView) {
            super(itemView);
            marqueeView = (UPMarqueeView) itemView.findViewById(R.id.item_study_upview);
            container = itemView.findViewById(R.id.item_study);
        }
    }

    /**
     * Inflates the layout for the type returned by getItemViewType with attachToRoot false,
     * because RecyclerView attaches the view itself and only the parent's layout params are
     * wanted. A type other than the four constants produces no holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case StudyAdapter.TYPE_TOP:
                View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_top, parent, false);
                return new TopViewHolder(viewItem);
            case StudyAdapter.TYPE_BOTTOM:
                View bottomView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_bottom, parent, false);
                return new BottomViewHolder(bottomView);
            case StudyAdapter.TYPE_CENTER:
                View centView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_center, parent, false);
                return new CenterViewHolder(centView);
            case StudyAdapter.TYPE_LIVE_NOW:
                View liveNowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_live_now, parent, false);
                return new LiveNowViewHolder(liveNowView);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is read from the holder, so the cast below always matches the layout that was
        // inflated for it.
        final int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case StudyAdapter.TYPE_TOP:
                final TopViewHolder topViewHolder = (TopViewHolder) holder;
                // Both theme branches set every color, because a recycled holder may still carry
                // colors from a bind done under the other theme.
                if (ThemeManager.getInstance().isNightMode()) {
                    topViewHolder.topView.setBackgroundResource(R.color.black_191a1e);
                    topViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.black_1d1f23));
                } else {
                    topViewHolder.topView.setBackgroundResource(R.color.gray_eeeeee);
                    topViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.white_ffffff));
                }
                // With a marquee the entry is at position - 1; every entry lookup below in this
                // method repeats that same shift.
                topViewHolder.title.setText(hasRemind ? items.get(position - 1).name : items.get(position).name);
                // colorType 0 to 3 selects one of four bar drawables, each with a night variant.
                // Any other value sets nothing, so the bar keeps the background it already had.
                if (hasRemind ? items.get(position - 1).colorType == 0 : items.get(position).colorType == 0) {
                    topViewHolder.colorBar.setBackgroundResource(ThemeManager.getInstance().isNightMode() ?
                            R.drawable.shape_buyed_1_night : R.drawable.shape_buyed_1);
                } else if (hasRemind ? items.get(position - 1).colorType == 1 : items.get(position).colorType == 1) {
                    topViewHolder.colorBar.setBackgroundResource(ThemeManager.getInstance().isNightMode() ?
                            R.drawable.shape_buyed_2_night : R.drawable.shape_buyed_2);
                } else if (hasRemind ? items.get(position - 1).colorType == 2 : items.get(position).colorType == 2) {
                    topViewHolder.colorBar.setBackgroundResource(ThemeManager.getInstance().isNightMode() ?
                            R.drawable.shape_buyed_3_night : R.drawable.shape_buyed_3);
                } else if (hasRemind ? items.get(position - 1).colorType == 3 : items.get(position).colorType == 3) {
                    topViewHolder.colorBar.setBackgroundResource(ThemeManager.getInstance().isNightMode() ?
                            R.drawable.shape_buyed_4_night : R.drawable.shape_buyed_4);
                }
                break;
            case StudyAdapter.TYPE_CENTER:
                final CenterViewHolder centerViewHolder = (CenterViewHolder) holder;
                if (ThemeManager.getInstance().isNightMode()) {
                    centerViewHolder.item.setBackgroundResource(R.color.black_191a1e);
                    centerViewHolder.label.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                    centerViewHolder.root.setBackgroundResource(R.drawable.selector_common_item_bg_night);
                    centerViewHolder.line.setBackgroundResource(R.color.black_191a1e);
                    centerViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
                    centerViewHolder.content.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                    centerViewHolder.divider.setBackgroundResource(R.color.black_191a1e);
                } else {
                    centerViewHolder.item.setBackgroundResource(R.color.gray_eeeeee);
                    centerViewHolder.label.setTextColor(ContextCompat.getColor(context, R.color.gray_888888));
                    centerViewHolder.root.setBackgroundResource(R.drawable.selector_common_item_bg);
                    centerViewHolder.line.setBackgroundResource(R.color.gray_eeeeee);
                    centerViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
                    centerViewHolder.content.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
                    centerViewHolder.divider.setBackgroundResource(R.color.gray_eeeeee);
                }
                // state == 1 shows the live-now badge. Any other value hides it with GONE, so it
                // takes no space in the row.
                if (hasRemind ? items.get(position - 1).state == 1 : items.get(position).state == 1) {
                    centerViewHolder.liveNow.setVisibility(View.VISIBLE);
                } else {
                    centerViewHolder.liveNow.setVisibility(View.GONE);
                }
                centerViewHolder.label.setText(hasRemind ? items.get(position - 1).tname : items.get(position).tname);
                centerViewHolder.title.setText(hasRemind ? items.get(position - 1).title : items.get(position).title);
                centerViewHolder.content.setText(hasRemind ? items.get(position - 1).info : items.get(position).info);
                // type 1, 2 and 3 each place a different mipmap icon above the label text. Any
                // other type leaves the label's current compound drawables as they are.
                if (hasRemind ? items.get(position - 1).type == 1 : items.get(position).type == 1) {
                    centerViewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(XApplication.getInstance(), R.mipmap.xuetang_study_test), null, null);
                } else if (hasRemind ? items.get(position - 1).type == 2 : items.get(position).type == 2) {
                    centerViewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(XApplication.getInstance(), R.mipmap.xuetang_study_live), null, null);
                } else if (hasRemind ? items.get(position - 1).type == 3 : items.get(position).type == 3) {
                    centerViewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(XApplication.getInstance(), R.mipmap.xuetang_study_video), null, null);
                }
                break;
            case StudyAdapter.TYPE_BOTTOM:
                final BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
                // Same theming scheme as the center row, but the container uses a selector
                // drawable, which is the view that takes the tap.
                if (ThemeManager.getInstance().isNightMode()) {
                    bottomViewHolder.root.setBackgroundResource(R.color.black_191a1e);
                    bottomViewHolder.container.setBackgroundResource(R.drawable.selector_study_bottom_night);
                    bottomViewHolder.label.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                    bottomViewHolder.line.setBackgroundResource(R.color.black_191a1e);
                    bottomViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
                    bottomViewHolder.content.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                } else {
                    bottomViewHolder.root.setBackgroundResource(R.color.gray_eeeeee);
                    bottomViewHolder.container.setBackgroundResource(R.drawable.selector_study_bottom);
                    bottomViewHolder.label.setTextColor(ContextCompat.getColor(context, R.color.gray_888888));
                    bottomViewHolder.line.setBackgroundResource(R.color.gray_eeeeee);
                    bottomViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
                    bottomViewHolder.content.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
                }
                // The badge rule is the same as in center rows: only state == 1 shows it.
                if (hasRemind ? items.get(position - 1).state == 1 : items.get(position).state == 1) {
                    bottomViewHolder.liveNow.setVisibility(View.VISIBLE);
                } else {
                    bottomViewHolder.liveNow.setVisibility(View.GONE);
                }
                bottomViewHolder.label.setText(hasRemind ? items.get(position - 1).tname : items.get(position).tname);
                bottomViewHolder.title.setText(hasRemind ? items.get(position - 1).title : items.get(position).title);
                bottomViewHolder.content.setText(hasRemind ? items.get(position - 1).info : items.get(position).info);
                if (hasRemind ? items.get(position - 1).type == 1 : items.get(position).type == 1) {
                    bottomViewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(XApplication.getInstance(), R.mipmap.xuetang_study_test), null, null);
                } else if (hasRemind ? items.get(position - 1).type == 2 : items.get(position).type == 2) {
                    bottomViewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(XApplication.getInstance(), R.mipmap.xuetang_study_live), null, null);
                } else if (hasRemind ? items.get(position - 1).type == 3 : items.get(position).type == 3) {
                    bottomViewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(XApplication.getInstance(), R.mipmap.xuetang_study_video), null, null);
                }
                // A new listener replaces the old one on each bind. It uses the position from this
                // bind and checks hasRemind when the tap happens, subtracting one when the marquee
                // row exists.
                bottomViewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasRemind) {
                            listener.onItemClick(position - 1);
                        } else {
                            listener.onItemClick(position);
                        }
                    }
                });
                break;
            case StudyAdapter.TYPE_LIVE_NOW:
                final LiveNowViewHolder liveNowViewHolder = (LiveNowViewHolder) holder;
                // Only the container is themed here; each marquee page is colored inside the loop
                // below.
                if (ThemeManager.getInstance().isNightMode()) {
                    liveNowViewHolder.container.setBackgroundResource(R.color.black_1d1f23);
                } else {
                    liveNowViewHolder.container.setBackgroundResource(R.color.white_ffffff);
                }
                // One page is inflated per reminder with a null root, so the layout params of
                // marquee_item's root element are not applied at this point. All pages are then
                // handed to the marquee together.
                List<View> list = new ArrayList<>();
                for (int i = 0; i < remindList.size(); i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.marquee_item, null, false);
                    TextView title = (TextView) view.findViewById(R.id.item_live_now_title);
                    TextView status = (TextView) view.findViewById(R.id.item_live_now_status);
                    TextView arrow = (TextView) view.findViewById(R.id.item_live_now_arrow);
                    // Uses getGname when it is non-null; otherwise the arrow shows a fixed
                    // fallback label.
                    arrow.setText(remindList.get(i).getGname() != null ? remindList.get(i).getGname() : "去上课");
                    status.setText(remindList.get(i).getTname());
                    if (ThemeManager.getInstance().isNightMode()) {
                        status.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
                        title.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
                        arrow.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                        arrow.setBackgroundResource(R.drawable.shape_gray_corner_night);
                        // The separator inside each page is recolored here as well, because pages
                        // are rebuilt on every bind and start from the layout's defaults.
                        view.findViewById(R.id.item_live_now_line).setBackgroundResource(R.color.white_1Affffff);
                    } else {
                        status.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
                        title.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
                        arrow.setTextColor(ContextCompat.getColor(context, R.color.gray_888888));
                        arrow.setBackgroundResource(R.drawable.shape_gray_corner);
                        view.findViewById(R.id.item_live_now_line).setBackgroundResource(R.color.rules_gray_e5e5e5);
                    }
                    title.setText(remindList.get(i).title);
                    // Copies the loop index into a final local, because the anonymous listener can
                    // only capture effectively final variables; each page keeps its own reminder
                    // index.
                    final int itemIndex = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Posts a Message with what = 48 and the reminder's url under the key
                            // "url" through EventBusManager. The adapter does nothing else with
                            // the url; any action depends on whatever code handles that message.
                            Message message = new Message();
                            message.what = 48;
                            Bundle bundle = new Bundle();
                            bundle.putString("url", remindList.get(itemIndex).url);
                            message.setData(bundle);
                            EventBusManager.getInstance().sendMessage(message);
                        }
                    });
                    list.add(view);
                }
                // Replaces the marquee's pages with this bind's list, so a rebind reflects the
                // current remindList.
                liveNowViewHolder.marqueeView.setViews(list);
                // A single reminder is shown as one still page, and two or more start flipping.
                // For example, 3 reminders build 3 pages and rotation starts, while 1 builds one
                // page that stays put.
                if (remindList.size() > 1) {
                    liveNowViewHolder.marqueeView.startFlipping();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // With reminders, the count is the entries plus one marquee row; e.g. 4 entries give 5
        // rows. With a null list only the marquee row is counted.
        if (hasRemind) {
            return items != null ? items.size() + 1 : 1;
        }
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the marquee only when reminders exist. Any other position reads item_type
        // from the shifted entry, so items must be non-null whenever the count includes data rows.
        if (hasRemind) {
            if (position == 0) {
                return StudyAdapter.TYPE_LIVE_NOW;
            } else {
                return items.get(position - 1).item_type;
            }
        } else {
            return items.get(position).item_type;
        }
    }

    /**
     * Stores both lists by reference, then sets hasRemind to true only when the reminder list is
     * non-null and non-empty; an empty list hides the marquee. hasRemind is set before
     * notifyDataSetChanged because the count, the types and the binding all read it during that
     * rebind. If the caller later changes either list in place, the screen shows it only after
     * another notify.
     */
    public void updateData(List<StudyUseBean> items, List<StudyBean.ResEntity.RemindEntity> remindList) {
        this.items = items;
        this.remindList = remindList;
        if (this.remindList != null && this.remindList.size() > 0) {
            hasRemind = true;
        } else {
            hasRemind = false;
        }
        notifyDataSetChanged();
    }
}
