package com.tortavex.xue.presenter.contract;

import android.os.Bundle;

/**
 * Course center order presenter: the product list, its selection and the order.
 */
public interface CourseCenterOrderContract {
	public void loadArguments(Bundle args);
	public void loadData();
	public void onItemClick(int position);
	public void toggleSelect(int position);
	public void openH5();
	public void showCart();
	public void submitOrder();
}
