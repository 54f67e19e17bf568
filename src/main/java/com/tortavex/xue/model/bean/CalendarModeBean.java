/*
 * Holds the calendar-mode response. It carries the inherited status fields, a version, an fz
 * value, and a result with purchase info and a CourseListBean list.
 */
package com.tortavex.xue.model.bean;

import java.util.List;

/**
 * 日历模式
 */

public class CalendarModeBean extends BaseResponseBean {

    /**
     * version : 1
     * res : {"info":{"isbuy":0,"pid":2},"list":[{"date":1},{"date":2},{"date":3},]}
     * fz : 0
     */

    private int version;
    private ResEntity res;
    private int fz;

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

    public int getFz() {
        return fz;
    }

    public void setFz(int fz) {
        this.fz = fz;
    }

    /**
     * Static nested, unlike the result class in AddCartBean, so it can be created without an outer
     * CalendarModeBean instance.
     */
    public static class ResEntity {
        /**
         * info : {"isbuy":0,"pid":2}
         * list : [{"date":1},{"date":2},{"date":3},]
         */

        private InfoEntity info;
        private List<CourseListBean> list;

        public InfoEntity getInfo() {
            return info;
        }

        public void setInfo(InfoEntity info) {
            this.info = info;
        }

        public List<CourseListBean> getList() {
            return list;
        }

        public void setList(List<CourseListBean> list) {
            this.list = list;
        }

        /**
         * Only isbuy is stored here. The pid key shown in the sample has no field, so reading pid
         * requires adding a field and accessors for it.
         */
        public static class InfoEntity {
            /**
             * isbuy : 0
             * pid : 2
             */

            private int isbuy;

            public int getIsbuy() {
                return isbuy;
            }

            public void setIsbuy(int isbuy) {
                this.isbuy = isbuy;
            }
        }

    }
}
