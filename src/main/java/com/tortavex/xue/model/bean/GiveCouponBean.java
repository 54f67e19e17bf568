/*
 * Holds a granted coupon's title, end day, price rules and type name, all as Strings with plain
 * getters and setters.
 */
package com.tortavex.xue.model.bean;

public class GiveCouponBean {

    /**
     * title : string
     * eday : string
     * full_price : string
     * cut_price : string
     * tname : string
     */

    private String title;
    private String eday;
    /**
     * full_price and cut_price are Strings here but doubles in CouponListBean. Comparing or
     * summing them needs parsing, and the code doing so must handle null or non-numeric values.
     */
    private String full_price;
    private String cut_price;
    private String tname;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEday() {
        return eday;
    }

    public void setEday(String eday) {
        this.eday = eday;
    }

    public String getFull_price() {
        return full_price;
    }

    public void setFull_price(String full_price) {
        this.full_price = full_price;
    }

    public String getCut_price() {
        return cut_price;
    }

    public void setCut_price(String cut_price) {
        this.cut_price = cut_price;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }
}
