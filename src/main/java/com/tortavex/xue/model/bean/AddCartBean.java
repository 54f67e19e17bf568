/*
 * Holds the response to an add-to-cart request. It carries the inherited state and error fields, a
 * version, and a paged result whose list holds ShoppingCartListBean items.
 */
package com.tortavex.xue.model.bean;

import java.util.List;

public class AddCartBean extends BaseResponseBean {

    /**
     * version : 1
     * res : {"psize":10,"skip":0,"total":3,"list":[{"id":"id","title":"标题","intro":"简介","type":"类型","tid":"类型多态","state":"状态","ctime":"创建时间","utime":"更新时间"}]}
     */

    private int version;
    private ResEntity res;

    public void setVersion(int version) {
        this.version = version;
    }

    public void setRes(ResEntity res) {
        this.res = res;
    }

    public int getVersion() {
        return version;
    }

    public ResEntity getRes() {
        return res;
    }

    /**
     * Declared as a non-static inner class, so any instance built in code needs an enclosing
     * AddCartBean. The result classes in CalendarModeBean and CouponBean are static nested
     * instead.
     */
    public class ResEntity {
        /**
         * psize : 10
         * skip : 0
         * total : 3
         * list : [{"id":"id","title":"标题","intro":"简介","type":"类型","tid":"类型多态","state":"状态","ctime":"创建时间","utime":"更新时间"}]
         */

        private int psize;
        /**
         * skip and psize repeat the paging pair in BaseListBean, but this class holds its own
         * copies instead of extending it.
         */
        private int skip;
        private int total;
        private List<ShoppingCartListBean> list;

        public void setPsize(int psize) {
            this.psize = psize;
        }

        public void setSkip(int skip) {
            this.skip = skip;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setList(List<ShoppingCartListBean> list) {
            this.list = list;
        }

        public int getPsize() {
            return psize;
        }

        public int getSkip() {
            return skip;
        }

        public int getTotal() {
            return total;
        }

        public List<ShoppingCartListBean> getList() {
            return list;
        }
    }
}
