package com.tortavex.xue.presenter.contract;

/**
 * Course center home presenter, told when its page resumes.
 */
public interface CourseCenterHomeContract {
	public void onResume();
}
