/*
 * Declares the bought product page's calls: reading the launch Intent, loading the product,
 * exposing its ProductBuyedDetailDataSupport, choosing a course index, switching between list and
 * calendar, and opening sub items, sub courses or privileges by position.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

import com.tortavex.xue.model.datasupport.ProductBuyedDetailDataSupport;

/**
 * Presenter of a bought product: its courses and privileges.
 */
public interface ProductBuyedDetailContract {
	public void readIntent(Intent intent);
	public void loadProductInfo();
	public ProductBuyedDetailDataSupport getDataSupport();
	public void setCourseIndex(int courseIndex);
	public void showCourses();
	public void switchListType(boolean isCalendar);
	public void onSubItemClick(int position);
	public void openSubCourse(int position, int subPosition);
	public void onPrivilegeClick(int position);
}
