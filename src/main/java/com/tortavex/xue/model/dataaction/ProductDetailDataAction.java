/*
 * Extends BaseDataAction with product fetch, intro, service, cart add, a boolean isBuy query and a
 * string product id getter.
 */
package com.tortavex.xue.model.dataaction;

public interface  ProductDetailDataAction extends  BaseDataAction {
    void addToCart();
    void getProductInfo(int id);
    boolean isBuy();
    void getIntro();
    void getService();
    String getProductId();
}
