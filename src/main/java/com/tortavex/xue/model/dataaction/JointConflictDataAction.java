/*
 * Adds to the cart through a single call taking one product id string.
 */
package com.tortavex.xue.model.dataaction;

public interface JointConflictDataAction {
    void addToCart(String productId);
}
