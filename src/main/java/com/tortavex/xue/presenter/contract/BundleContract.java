/*
 * Lets a presenter restore its own state from a saved Bundle.
 */
package com.tortavex.xue.presenter.contract;

import android.os.Bundle;

public interface BundleContract {
	public void restoreState(Bundle savedState);
}
