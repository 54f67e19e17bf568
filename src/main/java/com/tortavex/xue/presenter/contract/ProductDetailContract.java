/*
 * Declares the product page's calls: reading the launch Intent, loading the product and exposing
 * its ProductDetailDataSupport, showing the intro, details, web page, tips and join list, a
 * countdown, adding to cart, buying, and a hidden hook.
 */
package com.tortavex.xue.presenter.contract;

import android.content.Intent;

import com.tortavex.xue.model.datasupport.ProductDetailDataSupport;

/**
 * Product detail presenter.
 */
public interface ProductDetailContract {
	public void readIntent(Intent intent);
	public void loadProductInfo();
	public ProductDetailDataSupport getDataSupport();
	public void showIntro(int stateScroll);
	public void openDetails();
	public void openH5Page();
	public void showTip(String id, int index);
	public void showJoinList();
	public void startCountdown();
	public void addToCart();
	public void buyNow();
	public void onHidden();
}
