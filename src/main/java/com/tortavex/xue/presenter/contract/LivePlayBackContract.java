package com.tortavex.xue.presenter.contract;

/**
 * Live playback list presenter.
 */
public interface LivePlayBackContract {
	public void sendCurrentIndex();
}
