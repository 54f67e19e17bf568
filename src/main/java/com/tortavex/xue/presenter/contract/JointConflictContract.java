package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Presenter asking to confirm a joint purchase that conflicts with the cart.
 */
public interface JointConflictContract {
	public void readIntent(Intent intent);
	public void confirmAdd();
}
