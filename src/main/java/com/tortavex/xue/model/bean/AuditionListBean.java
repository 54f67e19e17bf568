package com.tortavex.xue.model.bean;

import java.util.List;

/**
 * Free audition videos of a product.
 */
public class AuditionListBean extends BaseResponseBean {

    private ResEntity res;

    public ResEntity getRes() {
        return res;
    }

    public static class ResEntity {
        /**
         * No default is set, so the list is null when the reply omits it.
         */
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * ccid is the video id on the player service; num is the row number the client assigns.
         */
        public static class ListEntity {
            private String ccid;
            private String name;
            /**
             * num has a setter and no getter here; the client numbers rows after parsing,
             * overwriting any value sent.
             */
            private int num;

            public String getCcid() {
                return ccid;
            }

            public String getName() {
                return name;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }
    }
}
