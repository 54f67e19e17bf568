/*
 * Holds one coupon with its owner, type, validity days and price rules. It is the list item in
 * CouponBean and the single result in CouponAddBean, and it also keeps a selection flag.
 */
package com.tortavex.xue.model.bean;

public class CouponListBean {

    /**
     * id : id
     * uid : 用户id
     * phone : 用户手机号
     * tid : 规则id
     * type : 类型
     * title : 标题
     * state : 状态
     * sday : 有效开始时间
     * eday : 有效结束时间
     * full_price : 满钱
     * cut_price : 减钱
     * discount : 折扣
     * tname : 类型名称
     * info : 详情
     */

    private String id;
    private String uid;
    private String phone;
    private int tid;
    private int type;
    private String title;
    private int state;
    /**
     * sday and eday are kept as raw Strings, so any date comparison must parse them first.
     */
    private String sday;
    private String eday;
    /**
     * Both prices and the discount are doubles, whereas GiveCouponBean keeps full_price and
     * cut_price as Strings. Values moved between the two classes need parsing or formatting.
     */
    private double full_price;
    private double cut_price;
    private double discount;
    private String tname;
    private String info;

    /**
     * isSelect is not among the keys in the sample above. It starts false and is changed through
     * setSelect.
     */
    private boolean isSelect;

    /**
     * The getter is isSelect and the setter is setSelect, so java.beans tools see a property named
     * select, not isSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSday(String sday) {
        this.sday = sday;
    }

    public void setEday(String eday) {
        this.eday = eday;
    }

    public void setFull_price(double full_price) {
        this.full_price = full_price;
    }

    public void setCut_price(double cut_price) {
        this.cut_price = cut_price;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public int getTid() {
        return tid;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getState() {
        return state;
    }

    public String getSday() {
        return sday;
    }

    public String getEday() {
        return eday;
    }

    public double getFull_price() {
        return full_price;
    }

    public double getCut_price() {
        return cut_price;
    }

    public double getDiscount() {
        return discount;
    }

    public String getTname() {
        return tname;
    }

    public String getInfo() {
        return info;
    }
}
