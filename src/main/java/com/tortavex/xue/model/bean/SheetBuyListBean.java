package com.tortavex.xue.model.bean;

/**
 * A product that unlocks a sheet; id is a numeric string, prices are strings.
 */
public class SheetBuyListBean {
    private String id;
    private String name;
    /**
     * Prices stay strings as sent, so parse them before comparing or adding them up.
     */
    private String price;
    private String oprice;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getOprice() {
        return oprice;
    }
}
