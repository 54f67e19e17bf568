package com.tortavex.xue.presenter.contract;

import android.os.Bundle;

/**
 * Exam pager parts: the question pages read their arguments, the answer card builds its list and
 * checks before submitting. Each part overrides only what it does.
 */
public interface ExamPagerContract {
	public default void readArguments(Bundle arguments) {}
	public default void parseArguments(Bundle arguments) {}

	public default void buildAnswerCardList() {}
	public default void checkBeforeSubmit() {}
}
