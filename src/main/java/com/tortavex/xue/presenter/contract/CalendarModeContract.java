/*
 * Presenter that handles its launching intent, exposes its CalendarModeDataSupport and loads the
 * calendar.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

import com.tortavex.xue.model.datasupport.CalendarModeDataSupport;

public interface CalendarModeContract{
	public void handleIntent(Intent intent);
	
	public CalendarModeDataSupport getDataSupport();
	
	public void loadCalendar();
}
