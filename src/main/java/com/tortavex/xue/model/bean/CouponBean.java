/*
 * Holds a paged coupon list response. It carries the inherited status fields, a version, and a
 * result with a String total, skip and psize counters, CouponListBean items and a notice link
 * object.
 */
package com.tortavex.xue.model.bean;

import java.util.List;

public class CouponBean extends BaseResponseBean {


    /**
     * version : 1
     * res : {"total":"2","skip":0,"psize":10,"list":[{"id":"id","title":"标题","info":"详情","type":"类型","tid":"类型多态","state":"状态","sday":"有效开始时间","eday":"有效结束时间","full_price":"满钱","cut_price":"减钱","discount":"折扣","tname":"类型名称"}]}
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

    public static class ResEntity {
        /**
         * total : 2
         * skip : 0
         * psize : 10
         * list : [{"id":"id","title":"标题","info":"详情","type":"类型","tid":"类型多态","state":"状态","sday":"有效开始时间","eday":"有效结束时间","full_price":"满钱","cut_price":"减钱","discount":"折扣","tname":"类型名称"}]
         */
        /**
         * name : 调用取代
         * url : https://www.baidu.com
         */

        private NoticeEntity h5url;
        /**
         * total is a String, matching the quoted count in the sample, while skip and psize are
         * ints. Callers must parse total before doing any arithmetic with it.
         */
        private String total;
        private int skip;
        private int psize;
        private List<CouponListBean> list;

        public void setTotal(String total) {
            this.total = total;
        }

        public void setSkip(int skip) {
            this.skip = skip;
        }

        public void setPsize(int psize) {
            this.psize = psize;
        }

        public void setList(List<CouponListBean> list) {
            this.list = list;
        }

        public String getTotal() {
            return total;
        }

        public int getSkip() {
            return skip;
        }

        public int getPsize() {
            return psize;
        }

        public List<CouponListBean> getList() {
            return list;
        }

        /**
         * These accessors are named Notice but write and read the h5url field. Code that maps JSON
         * by field name therefore fills it from the h5url key, following the name and url sample
         * above.
         */
        public void setNotice(NoticeEntity h5url) { this.h5url = h5url;}
        public NoticeEntity getNotice() { return h5url;}


        /**
         * Static nested, so it can be built without a CouponBean or ResEntity instance. It carries
         * only the name and url strings.
         */
        public static class NoticeEntity {
            private String name;
            private String url;

            public void setName(String name) {
                this.name = name;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }
        }
    }


}
