/*
 * Response for the video community list, holding a version and a ResEntity with paging values and
 * a list of VideoCommunityListBean items. All fields are private and are exposed only through
 * setters and getters.
 */
package com.tortavex.xue.model.bean;

import java.util.List;

public class VideoCommunityBean extends BaseResponseBean{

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
     * As a static nested class it can be built without an outer instance; total is a String while
     * skip and psize are ints, and unlike its list items it is not Serializable.
     */
    public static class ResEntity {
        private String total;
        private int skip;
        private int psize;
        private List<VideoCommunityListBean> list;

        public void setTotal(String total) {
            this.total = total;
        }

        public void setSkip(int skip) {
            this.skip = skip;
        }

        public void setPsize(int psize) {
            this.psize = psize;
        }

        public void setList(List<VideoCommunityListBean> list) {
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

        public List<VideoCommunityListBean> getList() {
            return list;
        }
    }
}
