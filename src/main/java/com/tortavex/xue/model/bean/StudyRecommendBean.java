package com.tortavex.xue.model.bean;

import java.util.List;

/**
 * Recommended goods shown on the study page, in titled groups.
 */
public class StudyRecommendBean {

    /**
     * Has no fields of its own and only nests ListEntity.
     */
    public static class ResEntity {

        /**
         * A recommend group: its title, subtitle and goods.
         */
        public static class ListEntity {
            private String title;
            private String subtitle;
            private List<ListInfoEntity> list;

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public List<ListInfoEntity> getList() {
                return list;
            }

            /**
             * One recommended product. type 1 is a single product (isxs 1 when on a timed sale),
             * other types are bundle offers; atime is the sale's end in seconds.
             */
            public static class ListInfoEntity {
                /**
                 * 1 is a single product and any other value a bundle offer; isxs is meaningful for
                 * type 1.
                 */
                private int type;
                private int isxs;
                /**
                 * End of the sale in seconds, as a string. Time left is atime minus now in
                 * seconds, e.g. 1000600 - 1000000 = 600 s, ten minutes.
                 */
                private String atime;
                private String name;
                /**
                 * A string as sent, so parse it before any price comparison.
                 */
                private String price;
                /**
                 * The teachers of the product, each with a name and an avatar url.
                 */
                private List<TeachersEntity> teachers;

                public int getType() {
                    return type;
                }

                public int getIsxs() {
                    return isxs;
                }

                public String getAtime() {
                    return atime;
                }

                public String getName() {
                    return name;
                }

                public String getPrice() {
                    return price;
                }

                public List<TeachersEntity> getTeachers() {
                    return teachers;
                }

                public static class TeachersEntity {
                    private String name;
                    private String img;

                    public String getName() {
                        return name;
                    }

                    public String getImg() {
                        return img;
                    }
                }
            }
        }
    }
}
