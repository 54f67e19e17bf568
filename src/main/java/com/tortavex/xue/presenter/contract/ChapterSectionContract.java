/*
 * Chapter list presenter that reads its section from the intent and reloads.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

public interface ChapterSectionContract {
	public void reload();
	public void readIntent(Intent intent);
}
