/*
 * Declares reading an index from a Bundle and one retry-or-open-product action.
 */
package com.tortavex.xue.presenter.contract;

import android.os.Bundle;

/**
 * Practice page presenter.
 */
public interface PracticeContract {
	public void readIndex(Bundle data);
	public void onRetryOrOpenProduct();
}
