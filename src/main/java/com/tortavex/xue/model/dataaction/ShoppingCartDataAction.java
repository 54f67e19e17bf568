/*
 * Lists the shopping cart and deletes a product by a string id.
 */
package com.tortavex.xue.model.dataaction;

public interface  ShoppingCartDataAction {
    void getShoppingList();
    void deleteProduct(String id);
}
