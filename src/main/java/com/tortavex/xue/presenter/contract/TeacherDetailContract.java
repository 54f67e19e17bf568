/*
 * Declares a single call, loading a teacher's information by a string id.
 */
package com.tortavex.xue.presenter.contract;

/**
 * Teacher detail presenter.
 */
public interface TeacherDetailContract {
	public void loadTeacherInfo(String id);
}
