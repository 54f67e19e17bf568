package com.tortavex.xue.presenter.contract;

import android.os.Bundle;

/**
 * Order list presenter and the actions on one order.
 */
public interface OrderListAction {
	public void setArguments(Bundle bundle);
	public void loadData(boolean refresh);
	public void jumpToOrderDetail(int position);
	public void jumpToOrderDetailById(String id);
	public void cancelOrder(int position);
	public void deleteOrder(int position);
	public void payOrder(int position);
}
