/*
 * Pairs an int tid with a double price.
 */
package com.tortavex.xue.model.bean;

public class TidPriceBean {
    public double price;
    public int tid;
}
