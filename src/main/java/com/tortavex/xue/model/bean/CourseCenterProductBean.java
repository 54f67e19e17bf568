/*
 * Carries one product row of a course-center group, mixing values taken from the reply with one
 * piece of screen state. Every field except isSelect has only a getter, so this class offers no
 * way to change them once filled. isSelect starts false and is changed only through setSelect.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;

/**
 * A product inside a course-center group. type "1" is a link row (opens url) that cannot be
 * selected; id and price are numeric strings. isSelect is local UI state, not a server field.
 */
public class CourseCenterProductBean implements Serializable {
    private String id;
    private String name;
    private String title;
    private String tip;
    private String classhour;
    private String adintro;
    private String price;
    private String oprice;
    /**
     * A string, so the link-row check must be string equality with "1", not a numeric test.
     */
    private String type;
    /**
     * A double, unlike price and oprice, so it can be used in arithmetic without parsing.
     */
    private double weight;
    private String url;
    private String sid;
    /**
     * An int here, while ProductDetailBean_ keeps template as a string, so values from the two
     * beans need converting before they are compared.
     */
    private int template;
    private String ctitle;
    private String curl;
    private int isaddress;
    /**
     * Not transient, so it is part of the Java serialised form and a serialised copy keeps the
     * tick.
     */
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public String getClasshour() {
        return classhour;
    }

    public String getAdintro() {
        return adintro;
    }

    public String getPrice() {
        return price;
    }

    public String getOprice() {
        return oprice;
    }

    public String getType() {
        return type;
    }

    public double getWeight() {
        return weight;
    }

    public String getUrl() {
        return url;
    }

    public String getSid() {
        return sid;
    }

    public int getTemplate() {
        return template;
    }

    public String getCtitle() {
        return ctitle;
    }

    public String getCurl() {
        return curl;
    }

    public int getIsaddress() {
        return isaddress;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
