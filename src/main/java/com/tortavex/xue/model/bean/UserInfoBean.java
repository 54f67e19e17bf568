/*
 * User profile record that extends LitePal's DataSupport, so it can be stored as a table row, and
 * that is Serializable, so it can also be passed whole between components. Each field marked
 * @Column maps to a column, and uid is the only one declared unique. The class adds no logic:
 * every getter and setter just reads or writes the matching public field, so direct field access
 * and the accessors are interchangeable.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * Description : 用户信息
 */

public class UserInfoBean extends DataSupport implements Serializable{

    /**
     * Score is kept as a String, not a number, so any comparison or arithmetic needs parsing
     * first, and an unset value reads as null.
     */
    @Column
    public String scores;
    /**
     * Declared unique, so LitePal creates the uid column with a unique constraint and storing a
     * second row with the same uid violates it; an unset int uid reads as 0.
     */
    @Column(unique = true)
    public int uid;
    @Column
    public String uname;
    @Column
    public int proid;
    /**
     * Year is a String while the other ids are ints; unset int fields read 0 and unset String
     * fields read null.
     */
    @Column
    public String year;
    @Column
    public int cityid;
    @Column
    public int schid;
    @Column
    public String schname;
    @Column
    public int speid;
    @Column
    public String spename;
    @Column
    public String subcity;
    /**
     * These plural-named fields are single String columns, not lists, so LitePal stores each as
     * one text value.
     */
    @Column
    public String schids;
    @Column
    public String subids;
    @Column
    public String schnames;
    @Column
    public String subnames;
    @Column
    public int preschid;
    @Column
    public String preschname;
    @Column
    public int isdone;
    @Column
    public String phone;
    @Column
    public String qq;
    @Column
    public String receiveaddress;
    @Column
    public String receiveName;
    @Column
    public String onpic;
    public List<GiveCouponBean> list;


    /**
     * The accessors below only copy values to and from the public fields with no checks, so null
     * or empty Strings pass through unchanged.
     */
    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }


    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public int getProid() {
        return proid;
    }

    public void setProid(int proid) {
        this.proid = proid;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public int getSchid() {
        return schid;
    }

    public void setSchid(int schid) {
        this.schid = schid;
    }

    public String getSchname() {
        return schname;
    }

    public void setSchname(String schname) {
        this.schname = schname;
    }

    public int getSpeid() {
        return speid;
    }

    public void setSpeid(int speid) {
        this.speid = speid;
    }

    public String getSpename() {
        return spename;
    }

    public void setSpename(String spename) {
        this.spename = spename;
    }

    public String getSubcity() {
        return subcity;
    }

    public void setSubcity(String subcity) {
        this.subcity = subcity;
    }

    public String getSchids() {
        return schids;
    }

    public void setSchids(String schids) {
        this.schids = schids;
    }

    public String getSchnames() {
        return schnames;
    }

    public void setSchnames(String schnames) {
        this.schnames = schnames;
    }

    public int getPreschid() {
        return preschid;
    }

    public void setPreschid(int preschid) {
        this.preschid = preschid;
    }

    public String getPreschname() {
        return preschname;
    }

    public void setPreschname(String preschname) {
        this.preschname = preschname;
    }

    public int getIsdone() {
        return isdone;
    }

    public void setIsdone(int isdone) {
        this.isdone = isdone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getReceiveaddress() {
        return receiveaddress;
    }

    public void setReceiveaddress(String receiveaddress) {
        this.receiveaddress = receiveaddress;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getOnpic() {
        return onpic;
    }

    public void setOnpic(String onpic) {
        this.onpic = onpic;
    }

    public String getSubids() {
        return subids;
    }

    public void setSubids(String subids) {
        this.subids = subids;
    }

    public String getSubnames() {
        return subnames;
    }

    public void setSubnames(String subnames) {
        this.subnames = subnames;
    }





}
