package com.tortavex.xue.presenter.contract;

/**
 * Video catalog presenter: plays or caches the videos of a course.
 */
public interface VideoCatalogContract {
	public void loadVideoInfo();
	public void playVideo(String ccid, String fid, String url, boolean batch, String h5url);
	public void onPlayerState(int state);
	public void startCache();
}
