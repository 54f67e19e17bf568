/*
 * Edits the user's chosen schools as a drag-reorderable list, with an add row after them while
 * fewer than three are chosen. getItemViewType and getItemCount both work from schools.size(), so
 * the add row sits at index schools.size() and disappears at three schools. A delete icon removes
 * its school unless it is the last one. A touch on a row starts a drag through
 * OnStartDragListener, moveItem swaps entries, and the add row calls onSearchCleared. The list is
 * the caller's ArrayList and is changed in place.
 */
package com.tortavex.xue.view.adapter;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.SchoolItemBean;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.view.listener.OnSearchListener;

import java.util.ArrayList;
import java.util.Collections;

public class SelectSchoolAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This list is shared with the caller, which sees every removal and swap.
     */
    ArrayList<SchoolItemBean> schools;
    OnSearchListener actionListener;
    private final OnStartDragListener dragStartListener;

    private final int schoolViewType = 0;
    private final int addViewType = 1;

    /**
     * Set as a side effect of getItemCount, so canAdd returns the value from the most recent
     * count.
     */
    private boolean canAddMore = true;

    // view holder
    class SchoolViewHolder extends RecyclerView.ViewHolder implements
            ItemHighlightable {
        public TextView titleView;
        public ImageView logoView;
        public RelativeLayout container;
        public ImageView deleteIcon;

        public SchoolViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView
                    .findViewById(R.id.tv_item_selectschool_title);
            logoView = (ImageView) itemView
                    .findViewById(R.id.sdv_item_selectschool_icon);
            container = (RelativeLayout) itemView
                    .findViewById(R.id.rl_item_selectschool_holder);
            deleteIcon = (ImageView) itemView
                    .findViewById(R.id.iv_item_selectschool_delete);
        }

        @Override
        public void highlight() {
            // Highlighting sets an opaque light grey background, and clearHighlight sets 0, which
            // is fully transparent.
            itemView.setBackgroundColor(0xFFCCCCCC);
        }

        @Override
        public void clearHighlight() {
            itemView.setBackgroundColor(0);
        }
    }

    class AddSchoolViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout addContainer;

        public AddSchoolViewHolder(View itemView) {
            super(itemView);
            addContainer = (RelativeLayout) itemView
                    .findViewById(R.id.rl_item_addschool_holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are schools and the next one is the add row. For example, with two
        // schools, position 2 is the add row.
        if (position < schools.size()) {
            return schoolViewType;
        } else {
            return addViewType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        if (viewType == schoolViewType) {
            View schoolView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_select_school, parent, false);
            return new SchoolViewHolder(schoolView);
        } else {
            View addView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_add_school, parent, false);
            return new AddSchoolViewHolder(addView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 int position) {
        if (holder instanceof SchoolViewHolder) {
            final SchoolViewHolder schoolViewHolder = (SchoolViewHolder) holder;
            schoolViewHolder.titleView.setText(schools.get(position).name);
            // The logo address is SCHOOL_LOGO, a slash, the school id and ".png", so id 15 ends in
            // "/15.png".
            String url = new UrlConstant().SCHOOL_LOGO + "/"
                    + schools.get(position).id + ".png";
            ImageLoader.getInstance().displayAvatar(
                    schoolViewHolder.logoView, url);
            schoolViewHolder.deleteIcon
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // When only one school is left, removal is refused and a fixed message
                            // goes to onSearchSubmit. actionListener has no null check, so
                            // setActionListener must be called before rows can be tapped.
                            if (schools.size() <= 1) {
                                actionListener.onSearchSubmit("至少选择一个学校");
                            } else if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                // Uses the holder's current position rather than the bound one, so
                                // removal stays correct after drags or earlier removals; a row
                                // already on its way out has none.
                                schools.remove(holder.getAdapterPosition());
                                notifyItemRemoved(holder.getAdapterPosition());
                                // Two left: the add row comes back after them.
                                if (schools.size() == 2) {
                                    notifyItemInserted(schools.size());
                                }
                            }
                        }
                    });
            schoolViewHolder.container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Dragging starts as soon as a finger goes down on the row. Returning false
                    // leaves the event unconsumed, so normal touch handling continues.
                    if (MotionEventCompat.getActionMasked(motionEvent) ==
                            MotionEvent.ACTION_DOWN) {
                        dragStartListener.onStartDrag(holder);
                    }
                    return false;
                }
            });
        } else if (holder instanceof AddSchoolViewHolder) {
            AddSchoolViewHolder addSchoolViewHolder = (AddSchoolViewHolder) holder;
            addSchoolViewHolder.addContainer
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionListener.onSearchCleared();
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        // Below three schools, one extra row is counted for the add row. Two schools give 3 rows,
        // and three schools also give 3 rows but with no add row.
        if (schools.size() < 3) {
            canAddMore = true;
            return schools.size() + 1;
        } else {
            canAddMore = false;
            return schools.size();
        }
        //schools上限设置为3个
    }

    public SelectSchoolAdapter(ArrayList<SchoolItemBean> schoolList,
                               OnStartDragListener dragListener) {
        super();
        schools = schoolList;
        dragStartListener = dragListener;
    }

    /**
     * Swaps the two entries in the shared list and sends no change notice, so telling RecyclerView
     * about the move is left to the caller.
     */
    public void moveItem(int from, int to) {
        Collections.swap(schools, from, to);
    }

    public void setActionListener(OnSearchListener listener) {
        actionListener = listener;
    }

    public boolean canAdd() {
        return canAddMore;
    }

    /**
     * Implemented by row holders that can show a highlighted state. SchoolViewHolder implements it
     * with a background colour.
     */
    public interface ItemHighlightable {
        public void highlight();

        public void clearHighlight();
    }

    /**
     * Receives the holder of a row whose container got ACTION_DOWN, so drag handling can begin for
     * that row.
     */
    public interface OnStartDragListener {
        public void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

}
