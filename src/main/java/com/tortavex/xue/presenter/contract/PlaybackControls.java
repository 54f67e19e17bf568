/*
 * Player actions a presenter handles: play or pause, full screen, advertisement, content
 * switching, control visibility, resume and release.
 */
package com.tortavex.xue.presenter.contract;

public interface PlaybackControls {
	public void togglePlayPause();
	public void toggleFullScreen();
	public void openAdvertisement();
	public void switchContent();
	public void toggleControls();
	public void resumePlayback();
	public void release();
}
