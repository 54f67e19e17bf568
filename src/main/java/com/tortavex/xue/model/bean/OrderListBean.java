/*
 * Serializable order entry with private String fields behind getters and setters, plus a public
 * goods list of ShoppingCartListBean entries.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable {
    private String id;
    private String aid;
    private String state;
    private String price;
    private String ordersn;
    /**
     * Public with no accessor, unlike the other fields, so it is read and written directly; it is
     * the only collection in the class and starts null.
     */
    public List<ShoppingCartListBean> goods;

    public void setId(String id) {
        this.id = id;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public String getPrice() {
        return price;
    }

    public String getAid() {
        return aid;
    }

    public String getState() {
        return state;
    }
}
