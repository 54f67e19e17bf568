/*
 * Shows a full-screen popup listing course types in a vertical RecyclerView over a translucent
 * black background. The constructor inflates the layout, installs the adapter, runs the empty
 * onPostInit hook and sets the background view to dismiss the window. Picking an item reports its
 * type and name to CourseTypeSelectListener and closes the window.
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
import com.tortavex.xue.view.adapter.CourseTypeAdapter;

import java.util.ArrayList;

public class SelectCourseTypeWindow extends PopupWindow implements View.OnClickListener{
	
	private Context context;
    private View contentView;
    private View background;
    private RecyclerView recyclerView;
    private CourseTypeSelectListener listener;
    private ArrayList<CourseCenterResponseBean.CourseCenterTemplteBean> courses;
    private CourseTypeAdapter adapter;

	public SelectCourseTypeWindow(Context context,CourseTypeSelectListener listener,ArrayList<CourseCenterResponseBean.CourseCenterTemplteBean> courses) {
		super(context);
		this.context = context;
        this.courses = courses;
        this.listener = listener;
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popupwindow_select_course, null);
        recyclerView = (RecyclerView)contentView.findViewById(R.id.rv_selectcourse_list);
        background = contentView.findViewById(R.id.view_bg);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// 0xb0 is the alpha byte, 176 of 255, so the backdrop is about 69% opaque black.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setupAdapter();
        // Runs after setupAdapter, so code placed in onPostInit can already reach the adapter and
        // the list.
        onPostInit();
        setupBackgroundClick();
	}

    void setupBackgroundClick() {
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    void setupAdapter() {
        adapter = new CourseTypeAdapter(courses);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The adapter's type string is passed as the listener's id argument; the window closes
        // even when no listener was given.
        adapter.setListener(new CourseTypeAdapter.OnItemClick() {
            @Override
            public void onClick(String type,String name) {
                if (listener!=null)
                    listener.onCourseTypeSelected(type, name);
                dismiss();
            }
        });
    }

    /**
     * Passes the position to CourseTypeAdapter.setSelectedPosition; does nothing while adapter is
     * still null.
     */
    public void selectItem(int position){
        if(adapter!=null){
            adapter.setSelectedPosition(position);
        }
    }

    void onPostInit(){

    }
    
    public interface CourseTypeSelectListener{
    	void onCourseTypeSelected(String id,String courseName);
    }

    @Override
    public void onClick(View v) {

    }
}
