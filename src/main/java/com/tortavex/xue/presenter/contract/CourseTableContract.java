/*
 * Declares the course table presenter's calls: binding and releasing a BaseCallBack view, reading
 * the launch Intent, loading data, and a child-row click given by group and child position.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

import com.tortavex.xue.presenter.viewcallback.BaseCallBack;

/**
 * Course table presenter, configured from the launch Intent.
 */
public interface CourseTableContract {
	public void attachView(BaseCallBack callBack);
	public void detachView(BaseCallBack callBack);
	public void parseIntent(Intent intent);
	public void loadData();
	public void onSubItemClick(int pGroupPosition, int childPosition);
}
