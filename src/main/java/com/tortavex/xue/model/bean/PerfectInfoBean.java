/*
 * Response holding a version number and res, whose list is typed as GiveCouponBean entries.
 * ResEntity also declares a nested ListEntity with title, eday, full_price, cut_price and tname;
 * every field in the file is private behind one getter and one setter.
 */
package com.tortavex.xue.model.bean;

import java.util.List;

public class PerfectInfoBean extends BaseResponseBean {

    private ResEntity res;
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ResEntity getRes() {
        return res;
    }

    public void setRes(ResEntity res) {
        this.res = res;
    }

    /**
     * Static, so it can be created without a PerfectInfoBean; list stays null until setList runs.
     */
    public static class ResEntity {
        /**
         * getList returns this same reference, so a caller that changes the returned list changes
         * this bean's list.
         */
        private List<GiveCouponBean> list;

        public List<GiveCouponBean> getList() {
            return list;
        }

        public void setList(List<GiveCouponBean> list) {
            this.list = list;
        }

        /**
         * Static nested type, so it needs no enclosing ResEntity; full_price and cut_price are
         * ints, while eday is a String.
         */
        public static class ListEntity {
            private String title;
            private String eday;
            private int full_price;
            private int cut_price;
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

            public int getFull_price() {
                return full_price;
            }

            public void setFull_price(int full_price) {
                this.full_price = full_price;
            }

            public int getCut_price() {
                return cut_price;
            }

            public void setCut_price(int cut_price) {
                this.cut_price = cut_price;
            }

            public String getTname() {
                return tname;
            }

            public void setTname(String tname) {
                this.tname = tname;
            }
        }
    }
}
