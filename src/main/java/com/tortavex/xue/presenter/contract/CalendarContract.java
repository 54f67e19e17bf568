/*
 * Presenter for a course calendar: it loads or refreshes the course list, reacts to course and
 * sub-item selection, shows courses and toggles the loading display.
 */
package com.tortavex.xue.presenter.contract;

import com.tortavex.xue.model.bean.CourseListBean;

import java.util.List;

public interface CalendarContract {
	public void loadCourses();
	public void refresh();
	
	public void onCourseSelected(int position);
	public void onSubSelected(CourseListBean.SubEntity.SubSon son);
	
	public void showCourses(List<CourseListBean> course);
	
	public void showLoading();
	public void hideLoading();
}
