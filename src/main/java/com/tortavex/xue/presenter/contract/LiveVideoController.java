/*
 * Declares full screen, content switching, opening an advertisement and a network-restored hook.
 */
package com.tortavex.xue.presenter.contract;

/**
 * Live video presenter.
 */
public interface LiveVideoController {
	public void fullScreen();
	public void switchContent();
	public void openAdvertisement();
	public void onNetworkRestored();
}
