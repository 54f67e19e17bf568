/*
 * Holds the reply for one bundle activity as nested plain fields: res carries an info block
 * describing the offer and a list of the goods it bundles. Every field is private and read only
 * through getters, and nothing in these classes assigns or checks a value. A missing value
 * therefore stays null or 0, so callers must null-check res, info and list before reading further.
 */
package com.tortavex.xue.model.bean;

import java.util.List;

/**
 * Activity (bundle offer) detail reply: the activity's info and the goods it bundles.
 */
public class ActivityDetailBean extends BaseResponseBean {

    /**
     * May be null, and then every nested getter call on the result must be guarded.
     */
    private ResEntity res;

    public ResEntity getRes() {
        return res;
    }

    public static class ResEntity {
        private InfoEntity info;
        private List<ListEntity> list;

        public InfoEntity getInfo() {
            return info;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Prices, stock, sold count and endtime (seconds) arrive as numeric strings; state 1 is
         * open, 2 to 4 closed.
         */
        public static class InfoEntity {
            /**
             * An int, unlike the neighbouring string fields, so a missing value reads as 0, which
             * matches none of the states 1 to 4.
             */
            private int state;
            private String title;
            /**
             * Kept as text, like oprice and newprice, so a caller that compares or sums prices
             * must parse it first.
             */
            private String price;
            private String oprice;
            private String newprice;
            private String intro;
            private String h5url;
            private String cover;
            private String stock;
            private String unums;
            /**
             * To use it with a Java millisecond clock, parse it and multiply by 1000; for example
             * "1500" becomes 1,500,000 ms.
             */
            private String endtime;

            public int getState() {
                return state;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getOprice() {
                return oprice;
            }

            public String getNewprice() {
                return newprice;
            }

            public String getIntro() {
                return intro;
            }

            public String getH5url() {
                return h5url;
            }

            public String getCover() {
                return cover;
            }

            public String getStock() {
                return stock;
            }

            public String getUnums() {
                return unums;
            }

            public String getEndtime() {
                return endtime;
            }
        }

        /**
         * One bundled goods item; its prices are text like the info block's, so the same parsing
         * applies.
         */
        public static class ListEntity {
            /**
             * The goods id.
             */
            private String id;
            private String name;
            private String price;
            private String oprice;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getOprice() {
                return oprice;
            }
        }
    }
}
