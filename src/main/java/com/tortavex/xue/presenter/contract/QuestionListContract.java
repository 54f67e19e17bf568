package com.tortavex.xue.presenter.contract;

import android.os.Bundle;

/**
 * Question list presenter, configured from the fragment arguments.
 */
public interface QuestionListContract {
	public void readArguments(Bundle arguments);
}
