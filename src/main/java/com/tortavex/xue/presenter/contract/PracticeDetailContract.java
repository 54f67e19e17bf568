/*
 * Reads an index from a Bundle and opens the first or second module, or a module item by index.
 */
package com.tortavex.xue.presenter.contract;

import android.os.Bundle;

/**
 * Practice module presenter.
 */
public interface PracticeDetailContract {
	public void readIndex(Bundle data);
	public void openFirstTModule();
	public void openSecondTModule();
	public void openModuleItem(int moduleIndex);
}
