package com.tortavex.xue.presenter.contract;

import android.content.Intent;

/**
 * Audition list presenter, configured from the launch Intent.
 */
public interface AuditionListContract {
	/**
	 * Call before loadAuditions, which works from what is read here.
	 */
	public void handleIntent(Intent intent);
	public void loadAuditions();
	public void onItemClick(int position);
}
