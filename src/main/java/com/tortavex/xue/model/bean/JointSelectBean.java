/*
 * Holds a paged response of joint-select activities. It carries the inherited status fields, a
 * version, and a result with total, skip, psize and a JointSelectListBean list, where each item
 * carries its own goods.
 */
package com.tortavex.xue.model.bean;

import java.util.List;

public class JointSelectBean extends BaseResponseBean {


    /**
     * version : 1
     * res : {"total":"2","skip":0,"psize":10,"list":[{"id":"唯一标识符","type":"类型","title":"标题","info":"简介","pic":"图片","state":"状态","range":"范围","price":"参考价","adata":"动态数据","stock":"库存","snum":"销量","starttime":"开始时间戳","endtime":"结束时间戳","utime":"更新时间","ctime":"创建时间","goods":[{"id":"唯一标识符","aid":"活动id","gid":"商品id","gtype":"商品类型: 0课程，1班级，2单品，3服务，4专业","price":"价格","oprice":"原价格"}]}]}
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
     * Static nested, so it can be created without a JointSelectBean instance.
     */
    public static class ResEntity {
        /**
         * total : 2
         * skip : 0
         * psize : 10
         * list : [{"id":"唯一标识符","type":"类型","title":"标题","info":"简介","pic":"图片","state":"状态","range":"范围","price":"参考价","adata":"动态数据","stock":"库存","snum":"销量","starttime":"开始时间戳","endtime":"结束时间戳","utime":"更新时间","ctime":"创建时间","goods":[{"id":"唯一标识符","aid":"活动id","gid":"商品id","gtype":"商品类型: 0课程，1班级，2单品，3服务，4专业","price":"价格","oprice":"原价格"}]}]
         */

        private String total;
        private int skip;
        private int psize;
        private List<JointSelectListBean> list;

        public void setTotal(String total) {
            this.total = total;
        }

        public void setSkip(int skip) {
            this.skip = skip;
        }

        public void setPsize(int psize) {
            this.psize = psize;
        }

        public void setList(List<JointSelectListBean> list) {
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

        public List<JointSelectListBean> getList() {
            return list;
        }
    }
}
