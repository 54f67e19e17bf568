/*
 * Shows messages through one reused Toast, so a new message replaces the text of the current one
 * instead of queuing another.
 */
package com.tortavex.xue.presenter.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * One shared Toast, created with the first caller's application context.
	 */
	private static Toast toast;
	
	/**
	 * containerId is a string resource id, resolved through the given context.
	 */
	public static void showToast(Context context, int containerId, int duration) {
		String value = context.getString(containerId);
		
		showToast(context, value, duration);
	}
	
	/**
	 * Only the first call's duration is used; later calls replace the text and show the same Toast
	 * again.
	 */
	public static void showToast(Context context, String value, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), value, duration);
		}else {
			toast.setText(value);
		}
		
		toast.show();
	}
}
