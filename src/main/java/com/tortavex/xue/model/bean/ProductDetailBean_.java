/*
 * Reply for a product page: res.info carries the product's own values and res.list the ordered
 * page sections, each tagged by an int type. Most flags, codes and prices are strings, so callers
 * compare them with string equality and parse prices before arithmetic. Only id, cartcount,
 * isaddress and the type and state codes are ints, which read 0 when missing. Among the nested
 * classes only ListInfoEntity implements Serializable, so it alone can be put whole into a Bundle.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Product detail reply: the product's info and its page sections.
 */
public class ProductDetailBean_ extends BaseResponseBean {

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
         * Flags and codes arrive as strings: isbuy "0" not bought, isjoint "1" only sold in a
         * bundle, state "1" on sale ("2", "4", "10" not buyable). Prices, stock, sold count and
         * endtime (seconds) are numeric strings; template is a numeric string too.
         */
        public static class InfoEntity {
            /**
             * An int, unlike sid and the other codes, so a missing id reads 0 and joining it into
             * text needs a conversion.
             */
            private int id;
            private String name;
            private String sid;
            /**
             * Only "1" means on sale; a null state equals none of the codes, and calling equals on
             * null throws, so compare with the literal first, as in "1".equals(state).
             */
            private String state;
            private String price;
            private String oprice;
            private String newprice;
            private String cover;
            /**
             * Seconds as text; for a Java millisecond clock parse it and multiply by 1000, e.g.
             * "100" gives 100,000 ms.
             */
            private String endtime;
            /**
             * Like unums, a count kept as text, so it must be parsed before it is compared with a
             * quantity, e.g. "0" against 1.
             */
            private String stock;
            private String unums;
            private String isbuy;
            private String isjoint;
            /**
             * An int count, unlike stock and unums, so it can be shown or compared without
             * parsing.
             */
            private int cartcount;
            /**
             * A string here but an int in CourseCenterProductBean, so the two values must be
             * converted before they are compared.
             */
            private String template;
            /**
             * The same int type as CourseCenterProductBean's isaddress, so the two can be compared
             * directly.
             */
            private int isaddress;
            private String ctitle;
            private String curl;
            /**
             * Wrapped in H5urlEntity, unlike ListEntity's plain h5url string, so reading the link
             * takes getH5url().getUrl() with a null check on the wrapper first.
             */
            private H5urlEntity h5url;
            private String audition;
            private String auditionname;
            /**
             * The getter returns this list itself, not a copy, and it may be null or empty.
             */
            private List<CidsEntity> cids;
            private String courseinfo;
            private String deadline;
            private String school;
            private String year;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSid() {
                return sid;
            }

            public String getState() {
                return state;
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

            public String getCover() {
                return cover;
            }

            public String getEndtime() {
                return endtime;
            }

            public String getStock() {
                return stock;
            }

            public String getUnums() {
                return unums;
            }

            public String getIsbuy() {
                return isbuy;
            }

            public String getIsjoint() {
                return isjoint;
            }

            public int getCartcount() {
                return cartcount;
            }

            public String getTemplate() {
                return template;
            }

            public int getIsaddress() {
                return isaddress;
            }

            public String getCtitle() {
                return ctitle;
            }

            public String getCurl() {
                return curl;
            }

            public H5urlEntity getH5url() {
                return h5url;
            }

            public String getAudition() {
                return audition;
            }

            public String getAuditionname() {
                return auditionname;
            }

            public List<CidsEntity> getCids() {
                return cids;
            }

            public String getCourseinfo() {
                return courseinfo;
            }

            public String getDeadline() {
                return deadline;
            }

            public String getSchool() {
                return school;
            }

            public String getYear() {
                return year;
            }

            public static class H5urlEntity {
                private String url;

                public String getUrl() {
                    return url;
                }
            }

            /**
             * A step of the course; state 0 is not yet reached.
             */
            public static class CidsEntity {
                private String name;
                /**
                 * An int, so a missing state reads 0 and the step counts as not yet reached.
                 */
                private int state;

                public String getName() {
                    return name;
                }

                public int getState() {
                    return state;
                }
            }
        }

        /**
         * A page section: type 1 rights, 2 teachers, 3 statement text, 4 bundle (joint)
         * offers, 5 price link in h5url.
         */
        public static class ListEntity {
            /**
             * Chooses which other fields apply: text for type 3, h5url for type 5, list for the
             * entry sections; a missing type reads 0, which matches no section.
             */
            private int type;
            private String title;
            private String text;
            /**
             * A plain string here, unlike the H5urlEntity wrapper on the product info.
             */
            private String h5url;
            private List<ListInfoEntity> list;

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getText() {
                return text;
            }

            public String getH5url() {
                return h5url;
            }

            public List<ListInfoEntity> getList() {
                return list;
            }

            /**
             * An entry of a section (right, teacher or offer); passed between screens in a
             * Bundle.
             */
            public static class ListInfoEntity implements Serializable {
                /**
                 * Only String fields, so the whole entry serialises with it; one class carries
                 * prices, link, image and intro for every kind of section entry.
                 */
                private String name;
                private String price;
                private String oprice;
                private String url;
                private String img;
                private String intro;

                public String getName() {
                    return name;
                }

                public String getPrice() {
                    return price;
                }

                public String getOprice() {
                    return oprice;
                }

                public String getUrl() {
                    return url;
                }

                public String getImg() {
                    return img;
                }

                public String getIntro() {
                    return intro;
                }
            }
        }
    }
}
