package com.tortavex.xue.presenter.contract;

import android.os.Bundle;

/**
 * Splash presenter: the start-up ad, its skip, and a push that opened the app.
 */
public interface SplashContract {
	public void setPushUrl(String url);
	public void setPushBundle(Bundle data);
	public void requestStartUpdata();
	public void onAdClick();
	public void onSkipClick();
}
