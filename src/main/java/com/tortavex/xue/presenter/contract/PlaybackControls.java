package com.tortavex.xue.presenter.contract;

/**
 * Transport commands for a player; the shown code declares the methods but does not say which
 * media or which view they drive.
 */
public interface PlaybackControls {
	public void play();
	public void pause();
	public void stop();
	public void next();
	public void previous();
	public void seekForward();
	public void seekBackward();
}
