package com.tortavex.xue.model.bean;

/**
 * Product detail entities still named by older screens: the teacher entry, the activity and the
 * service entry.
 */
public class ProductDetailBean {

    /**
     * Neither this ResEntity nor its outer class is a reply type. ProductDetailBean does not
     * extend BaseResponseBean and holds no res field.
     */
    public static class ResEntity {

        /**
         * Holds no fields, only a nested type, so it carries no reply data.
         */
        public static class ActivitysEntity {

            public static class NohitlbactivityEntity {
            }
        }

        public static class BodyEntity {

            public static class TeachersEntity {

                /**
                 * One teacher: name, introduction and avatar url.
                 */
                public static class ListEntity {
                    private String name;
                    private String intro;
                    private String img;

                    public String getName() {
                        return name;
                    }

                    public String getIntro() {
                        return intro;
                    }

                    public String getImg() {
                        return img;
                    }
                }
            }
        }

        /**
         * Holds no fields, so it carries no reply data.
         */
        public static class ServiceEntity {
        }
    }
}
