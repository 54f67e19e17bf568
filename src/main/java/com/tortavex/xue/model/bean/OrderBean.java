/*
 * Order-list response: a version number plus res, which holds psize, skip, total, the
 * OrderListBean entries and an h5url name and url pair. Each private field has one matching getter
 * and setter, and nothing is computed, so total is whatever was set, not a count of the list.
 */
package com.tortavex.xue.model.bean;

import java.util.List;

public class OrderBean extends BaseResponseBean {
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
     * Static, so a ResEntity can be built without an OrderBean; total is a String while psize and
     * skip are int.
     */
    public static class ResEntity {
        private int psize;
        private int skip;
        private String total;
        /**
         * Null until setList runs; getList returns this same reference, so edits to the returned
         * list change the bean.
         */
        private List<OrderListBean> list;
        private UrlEntity h5url;

        public UrlEntity getH5url() {
            return h5url;
        }

        public void setH5url(UrlEntity h5url) {
            this.h5url = h5url;
        }

        public void setPsize(int psize) {
            this.psize = psize;
        }

        public void setSkip(int skip) {
            this.skip = skip;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setList(List<OrderListBean> list) {
            this.list = list;
        }

        public int getPsize() {
            return psize;
        }

        public int getSkip() {
            return skip;
        }

        public String getTotal() {
            return total;
        }

        public List<OrderListBean> getList() {
            return list;
        }

        /**
         * Non-static inner class, so a UrlEntity needs an enclosing ResEntity; it is a different
         * type from ShoppingCartBean.ResEntity.UrlEntity even though the fields match, and one
         * cannot be assigned to the other.
         */
        public class UrlEntity {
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
