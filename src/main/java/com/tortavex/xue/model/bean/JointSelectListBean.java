/*
 * Holds one joint-select activity: its text, picture, state, range, price, stock, sales and time
 * fields, all as Strings, plus a goods list of GoodsEntity entries. Two booleans, isSelect and
 * isConflict, sit beside the server fields and are set only through their own setters. This class
 * and GoodsEntity both implement Serializable, so an item and its goods can be serialized
 * together.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;
import java.util.List;

public class JointSelectListBean implements Serializable {

    /**
     * id : 唯一标识符
     * type : 类型
     * title : 标题
     * info : 简介
     * pic : 图片
     * state : 状态
     * range : 范围
     * price : 参考价
     * adata : 动态数据
     * stock : 库存
     * snum : 销量
     * starttime : 开始时间戳
     * endtime : 结束时间戳
     * utime : 更新时间
     * ctime : 创建时间
     * goods : [{"id":"唯一标识符","aid":"活动id","gid":"商品id","gtype":"商品类型: 0课程，1班级，2单品，3服务，4专业","price":"价格","oprice":"原价格"}]
     */
    private boolean isSelect;
    /*
    * 课程类型是否冲突
    * */
    private boolean isConflict;

    /**
     * Every server value here is a String, even numeric ones such as price, stock and snum.
     * Arithmetic or sorting needs parsing and must cope with null or non-numeric text.
     */
    private String id;
    private String type;
    private String title;
    private String info;
    private String pic;
    private String state;
    private String range;
    private String price;
    private String adata;
    private String stock;
    private String snum;
    /**
     * starttime and endtime are kept as Strings. Turning them into numbers means parsing them
     * first, for example with Long.parseLong, which throws NumberFormatException on empty or
     * non-numeric text.
     */
    private String starttime;
    private String endtime;
    private String utime;
    private String ctime;
    /**
     * goods starts null and stays null until setGoods or deserialization fills it, so check it
     * before iterating.
     */
    private List<GoodsEntity> goods;

    /**
     * As with isSelect in CouponListBean, java.beans tools see these flags as properties named
     * select and conflict, because the getters use the is prefix.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * isConflict starts false and changes only through setConflict. This class never compares
     * types itself, so whoever fills the list decides what counts as a conflict.
     */
    public boolean isConflict() {
        return isConflict;
    }

    public void setConflict(boolean conflict) {
        isConflict = conflict;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setAdata(String adata) {
        this.adata = adata;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setSnum(String snum) {
        this.snum = snum;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setGoods(List<GoodsEntity> goods) {
        this.goods = goods;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getPic() {
        return pic;
    }

    public String getState() {
        return state;
    }

    public String getRange() {
        return range;
    }

    public String getPrice() {
        return price;
    }

    public String getAdata() {
        return adata;
    }

    public String getStock() {
        return stock;
    }

    public String getSnum() {
        return snum;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getUtime() {
        return utime;
    }

    public String getCtime() {
        return ctime;
    }

    public List<GoodsEntity> getGoods() {
        return goods;
    }

    /**
     * Must stay Serializable, because the Serializable outer class holds a List of these. Without
     * it, serializing an item with a non-empty goods list would throw NotSerializableException.
     */
    public static class GoodsEntity implements Serializable {
        /**
         * id : 唯一标识符
         * aid : 活动id
         * gid : 商品id
         * gtype : 商品类型: 0课程，1班级，2单品，3服务，4专业
         * price : 价格
         * oprice : 原价格
         */

        private String id;
        private String aid;
        private String gid;
        /**
         * gtype is a String, so compare it as text, for example "0".equals(gtype), rather than as
         * an int.
         */
        private String gtype;
        private String price;
        private String oprice;

        public void setId(String id) {
            this.id = id;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setGtype(String gtype) {
            this.gtype = gtype;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setOprice(String oprice) {
            this.oprice = oprice;
        }

        public String getId() {
            return id;
        }

        public String getAid() {
            return aid;
        }

        public String getGid() {
            return gid;
        }

        public String getGtype() {
            return gtype;
        }

        public String getPrice() {
            return price;
        }

        public String getOprice() {
            return oprice;
        }
    }
}
