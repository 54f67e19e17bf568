/*
 * Declares loading the cart, edit mode, selecting one item or all, checkout, and opening a product
 * or the shop.
 */
package com.tortavex.xue.presenter.contract;

/**
 * Shopping cart presenter.
 */
public interface ShoppingCartContract {
	public void loadShoppingList();
	public void toggleEdit();
	public void toggleItemSelected(int position);
	public void toggleSelectAll();
	public void checkout();
	public void openProduct(int pos);
	public void openShop();
}
