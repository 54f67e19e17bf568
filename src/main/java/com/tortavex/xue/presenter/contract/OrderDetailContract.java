/*
 * Declares reading the launch Intent, loading the order detail, paying, cancelling, and opening a
 * course by position or a ProtocolBean.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

import com.tortavex.xue.model.bean.ProtocolBean;

/**
 * Order detail presenter.
 */
public interface OrderDetailContract {
	public void readIntent(Intent intent);
	public void loadOrderDetail();
	public void goToPay();
	public void cancelOrder(boolean cancel);
	public void openCourse(int position);
	public void openProtocol(ProtocolBean protocol);
}
