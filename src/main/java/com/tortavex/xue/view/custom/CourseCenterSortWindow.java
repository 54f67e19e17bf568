/*
 * A popup that fills the screen with a list of sorts, shown through CourseSortAdapter. Choosing a
 * sort passes it to the CourseSortListener, if one is set, and then closes the window. Tapping the
 * view_bg area closes it without choosing. All wiring happens in the constructor, and the caller
 * only has to show the window.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseCenterResponseBean;
import com.tortavex.xue.view.adapter.CourseSortAdapter;

import java.util.ArrayList;

/**
 * Full-screen list of the course sorts; choosing one reports it and closes the window.
 */
public class CourseCenterSortWindow extends PopupWindow {

	private View contentView;
	private CourseSortAdapter adapter;
	private CourseSortListener listener;

	public CourseCenterSortWindow(Context context, CourseSortListener listener, ArrayList<CourseCenterResponseBean.Sort> sorts) {
		super(context);
		this.listener = listener;
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popupwindow_select_course, null);
		RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_selectcourse_list);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// Focusable, so the popup takes key input, such as the back key that closes it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));

		adapter = new CourseSortAdapter(sorts, 0);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setAdapter(adapter);
		adapter.setListener(new CourseSortAdapter.OnItemClick() {
			@Override
			public void onClick(CourseCenterResponseBean.Sort sort) {
				// A null listener is allowed; the window still closes.
				if (CourseCenterSortWindow.this.listener != null)
					CourseCenterSortWindow.this.listener.sortGoods(sort);
				// Called after the listener, so the sort is reported before the window goes away.
				dismiss();
			}
		});
		// A tap around the list closes the window without choosing.
		contentView.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Receives the sort the user chose from the list.
	 */
	public interface CourseSortListener {
		void sortGoods(CourseCenterResponseBean.Sort sort);
	}
}
