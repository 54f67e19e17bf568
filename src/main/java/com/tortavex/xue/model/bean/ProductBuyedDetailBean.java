/*
 * Reply for a product the user owns, split into three blocks under res: info describes the
 * product, contents holds the course tree as CourseListBean chapters, and privileges lists extra
 * services with their links. The blocks share no state and are read separately through getters;
 * any of them can be null, so each needs its own check.
 */
package com.tortavex.xue.model.bean;

import java.util.List;

/**
 * Detail of a purchased product: its info, its course contents and its privileges (services).
 */
public class ProductBuyedDetailBean extends BaseResponseBean {

    private ResEntity res;

    public ResEntity getRes() {
        return res;
    }

    public static class ResEntity {
        private InfoEntity info;
        private ContentsEntity contents;
        private PrivilegesEntity privileges;

        public InfoEntity getInfo() {
            return info;
        }

        public ContentsEntity getContents() {
            return contents;
        }

        public PrivilegesEntity getPrivileges() {
            return privileges;
        }

        /**
         * isbuy is "0" when the user has not bought the product; sid is the subject code.
         */
        public static class InfoEntity {
            private String name;
            private String cover;
            /**
             * Kept as text exactly as received; this class neither parses nor formats it.
             */
            private String deadline;
            /**
             * A string, so the not-bought check is equality with "0".
             */
            private String isbuy;
            private String sid;

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getDeadline() {
                return deadline;
            }

            public String getIsbuy() {
                return isbuy;
            }

            public String getSid() {
                return sid;
            }
        }

        /**
         * The course tree; info.type selects its layout (5 is the expandable chapter list).
         */
        public static class ContentsEntity {
            /**
             * Its own InfoEntity, separate from the product's InfoEntity above; inside
             * ContentsEntity the simple name refers to this nested class, which shadows the outer
             * one.
             */
            private InfoEntity info;
            private List<CourseListBean> list;

            public InfoEntity getInfo() {
                return info;
            }

            public List<CourseListBean> getList() {
                return list;
            }

            public static class InfoEntity {
                private String name;
                /**
                 * An int, so a missing value reads 0 rather than 5 and the expandable layout is
                 * not chosen.
                 */
                private int type;

                public String getName() {
                    return name;
                }

                public int getType() {
                    return type;
                }
            }
        }

        public static class PrivilegesEntity {
            /**
             * The block's own name, separate from the name each entry in list carries.
             */
            private String name;
            private List<ListEntity> list;

            public String getName() {
                return name;
            }

            public List<ListEntity> getList() {
                return list;
            }

            /**
             * One privilege: its name, icon and the link it opens.
             */
            public static class ListEntity {
                private String name;
                private String img;
                private String url;

                public String getName() {
                    return name;
                }

                public String getImg() {
                    return img;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
