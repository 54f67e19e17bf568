package com.tortavex.xue.model.bean;

import java.io.Serializable;

/**
 * A product in the cart or an order: id, prices and sid are strings, state "1" means it can be
 * bought, isaddress 1 means it needs a postal address, ctitle/curl name its protocol. isSelect is
 * local UI state. Serializable because lists of it travel between screens in a Bundle.
 */
public class ShoppingCartListBean implements Serializable {
    /**
     * id, the prices and sid stay strings as sent, so parse price before doing any arithmetic on
     * it.
     */
    private String id;
    private String name;
    private String price;
    private String oprice;
    /**
     * Only "1" can be bought; compare with equals, since == compares references.
     */
    private String state;
    private int template;
    private String sid;
    /**
     * 1 means a postal address must be given before the order can go on; other values need none.
     */
    private int isaddress;
    private String ctitle;
    private String curl;
    /**
     * Not sent by the server, only set locally. It is not transient, so it travels with the object
     * when a list is put into a Bundle.
     */
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOprice() {
        return oprice;
    }

    public void setOprice(String oprice) {
        this.oprice = oprice;
    }

    public String getState() {
        return state;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getIsaddress() {
        return isaddress;
    }

    public void setIsaddress(int isaddress) {
        this.isaddress = isaddress;
    }

    public String getCtitle() {
        return ctitle;
    }

    public void setCtitle(String ctitle) {
        this.ctitle = ctitle;
    }

    public String getCurl() {
        return curl;
    }

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
