/*
 * Declares reading the launch Intent, loading the joint data and submitting the selection.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Joint purchase selection presenter.
 */
public interface JointSelectPresenter {
	public void parseIntent(Intent intent);
	public void loadJointData();
	public void submitSelected();
}
