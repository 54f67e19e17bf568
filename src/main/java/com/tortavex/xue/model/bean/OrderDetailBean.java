package com.tortavex.xue.model.bean;

import java.util.List;

/**
 * Order detail reply: the order's info, its goods, and the points awarded for it (may be null).
 */
public class OrderDetailBean extends BaseResponseBean {

    private ResEntity res;

    public ResEntity getRes() {
        return res;
    }

    public static class ResEntity {
        private InfoEntity info;
        /**
         * Goods reuse ShoppingCartListBean, so changes to that bean affect this reply too.
         */
        private List<ShoppingCartListBean> list;
        /**
         * score may be null, so check it before calling getScores.
         */
        private ScoreEntity score;

        public InfoEntity getInfo() {
            return info;
        }

        public List<ShoppingCartListBean> getList() {
            return list;
        }

        public ScoreEntity getScore() {
            return score;
        }

        /**
         * state is a numeric string (1 paid, 2 unpaid, 9 cancelled, 10/11 finished); ctime is in
         * seconds; duration is the seconds left to pay while the order is unpaid. price is a
         * string, oprice and couponprice are numbers.
         */
        public static class InfoEntity {
            private String id;
            /**
             * state is a string, so compare it with "2" or "10" by equals, not as an int.
             */
            private String state;
            private String ordersn;
            /**
             * price is a string while oprice and couponprice are doubles; parse price before doing
             * arithmetic with them.
             */
            private String price;
            private double oprice;
            private double couponprice;
            private String ctime;
            private String paytype;
            private String realname;
            private String phone;
            private String qq;
            private String intro;
            private String address;
            /**
             * duration is seconds; a millisecond countdown needs it times 1000, e.g. 900 becomes
             * 900000.
             */
            private long duration;

            public String getId() {
                return id;
            }

            public String getState() {
                return state;
            }

            /**
             * setState lets the client change the shown state without reloading the order.
             */
            public void setState(String state) {
                this.state = state;
            }

            public String getOrdersn() {
                return ordersn;
            }

            public String getPrice() {
                return price;
            }

            public double getOprice() {
                return oprice;
            }

            public double getCouponprice() {
                return couponprice;
            }

            public String getCtime() {
                return ctime;
            }

            public String getPaytype() {
                return paytype;
            }

            public String getRealname() {
                return realname;
            }

            public String getPhone() {
                return phone;
            }

            public String getQq() {
                return qq;
            }

            public String getIntro() {
                return intro;
            }

            public String getAddress() {
                return address;
            }

            public long getDuration() {
                return duration;
            }
        }

        /**
         * Points the order earned and the message shown about them.
         */
        public static class ScoreEntity {
            private int scores;
            private String msg;

            public int getScores() {
                return scores;
            }

            public String getMsg() {
                return msg;
            }
        }
    }
}
