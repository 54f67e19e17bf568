/*
 * Callback that receives a result string together with a picture URL.
 */
package com.tortavex.xue.presenter.contract;

public interface ResultListener {
	public void onResult(String resultString,String picUrl);
}
