/*
 * Builds a full-width popup holding a horizontal RecyclerView of school items whose order the user
 * can change by dragging. The adapter starts a drag through onStartDrag, and dragCallback moves
 * items between positions. Whenever adapter.canAdd() is true, dragCallback keeps the last position
 * fixed. The commit button reports onConfirm and dismisses, and the cancel button only dismisses.
 * The adapter's action listener reports a cleared search as onCancel and shows a submitted name in
 * a toast.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SchoolItemBean;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.view.adapter.SelectSchoolAdapter;
import com.tortavex.xue.view.listener.OnSearchListener;

import java.util.ArrayList;

public class SelectSchoolPopupWindow extends PopupWindow implements SelectSchoolAdapter.OnStartDragListener {

    private Context context;
    private View contentView;
    private TextView commitButton, cancelButton;
    private RecyclerView recyclerView;
    private SelectSchoolAdapter adapter;
    OnSchoolSelectListener2 listener;
    private ItemTouchHelper itemTouchHelper;

    public SelectSchoolPopupWindow(Context context, ArrayList<SchoolItemBean> items, OnSchoolSelectListener2 listener) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popupwindow_select_school, null);
        this.setContentView(contentView);

        commitButton = (TextView) contentView.findViewById(R.id.tv_popupwindow_selectschool_commit);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_popupwindow_selectschool_cancle);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_popupwindow_selectshcool_list);

        this.listener = listener;

        adapter = new SelectSchoolAdapter(items, this);
        recyclerView.setAdapter(adapter);

        // item间的间隔。
        WindowManager wm = (WindowManager) XApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        // Screen width minus three dpToPx(80) widths, divided by 3 and halved. With a 1080 px
        // screen and dpToPx returning 240, this gives (1080-720)/3/2 = 60, which is used for both
        // the item decoration and the list's side margins.
        int space = (outSize.x - NetworkUtil.dpToPx(80.0F, XApplication.getInstance()) * 3) / 3 / 2;
        recyclerView.addItemDecoration(new HorizontalSpaceDecoration(space));

        // layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The cast requires the RecyclerView's parent in the layout to be a LinearLayout;
        // otherwise it throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        params.setMargins(space, 0, space, 0);
        recyclerView.setLayoutParams(params);

        // drag and drop。
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        // dragCallback is a field initializer, which runs before the constructor body, so the
        // helper created just above already holds a live callback.
        itemTouchHelper.attachToRecyclerView(recyclerView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));

        setUpListeners();
    }

    private void setUpListeners() {
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter.setActionListener(new OnSearchListener() {
            @Override
            public void onSearchCleared() {
                listener.onCancel();
            }

            @Override
            public void onSearchSubmit(String school) {
                Toast.makeText(context, school, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by the adapter, which received this popup as its OnStartDragListener, to begin
        // dragging the given holder.
        itemTouchHelper.startDrag(viewHolder);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Dragging is allowed left and right only; the swipe directions are 0, so onSwiped never runs.
     */
    private ItemTouchHelper.SimpleCallback dragCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

            // While canAdd() is true, a move onto or off the last position is refused, so the item
            // there stays at the end.
            if (adapter.canAdd()) {
                if (target.getAdapterPosition() == adapter.getItemCount() - 1) {
                    return false;
                }

                if (viewHolder.getAdapterPosition() == adapter.getItemCount() - 1) {
                    return false;
                }
            }
            // Both calls read the adapter positions from before the move, so they describe the
            // same from and to indices. moveItem swaps two items, so a step over several
            // positions is made of adjacent swaps, which add up to the same move.
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            adapter.notifyItemMoved(from, to);
            // Example: a move from 3 to 1 calls moveItem(3,2) and then moveItem(2,1), stopping
            // when i reaches 1. Returning true tells ItemTouchHelper that the move happened.
            for (int i = from; i != to; i += from < to ? 1 : -1) {
                adapter.moveItem(i, from < to ? i + 1 : i - 1);
            }
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // do nothing.
        }
    };

    /**
     * onConfirm follows the commit button, and onCancel follows a cleared search in the adapter,
     * not the cancel button.
     */
    public interface OnSchoolSelectListener2 {
        void onConfirm();
        void onCancel();
    }

}
