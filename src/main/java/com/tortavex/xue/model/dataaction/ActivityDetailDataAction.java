package com.tortavex.xue.model.dataaction;

public interface ActivityDetailDataAction {
    /**
     * Activity id is passed as a String, not parsed to a number here.
     */
    void getActivityData(String activityId);

    /**
     * Adds the goods (comma-joined ids) to the cart.
     */
    void addToCart(String goodsIds);
}
